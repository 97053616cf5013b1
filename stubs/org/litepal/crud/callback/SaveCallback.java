// Stand-in for LitePal (org.litepal), which no registry serves: told on the main thread when an
// asynchronous save has finished.
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
