package ixdafen.lingxiu.com.ixdafen.view;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every open screen (BaseActivity adds itself in onCreate and removes itself in onDestroy),
 * so that logging out or being sent off line can close them all at once.
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every collected screen that is not already finishing and forgets them all.
     */
    public static void finishAll() {
        // a copy, because finishing may reach removeActivity while we walk the list
        List<Activity> open = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
