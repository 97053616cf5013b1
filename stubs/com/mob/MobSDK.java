// Stand-in for the share SDK's base (com.mob), which no registry serves: gives the running
// Application as the SDK's context.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
