// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: the answer of a request,
// delivered on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Reads the answer; runs off the main thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
