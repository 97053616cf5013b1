// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: one request with its
// timeouts. execute sends it through okhttp3 and hands the outcome to the callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    /** Builds the okhttp3 request when the call is executed. */
    public interface RequestFactory {
        Request create();
    }

    private final RequestFactory factory;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    public RequestCall(RequestFactory factory) {
        this.factory = factory;
    }

    public RequestCall connTimeOut(long millis) {
        connTimeOut = millis;
        return this;
    }

    public RequestCall readTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    public RequestCall writeTimeOut(long millis) {
        writeTimeOut = millis;
        return this;
    }

    /**
     * Unlike okhttputils, no onBefore, onAfter or inProgress hooks are called, and the call cannot
     * be cancelled.
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) {
                builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            if (readTimeOut > 0) {
                builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            if (writeTimeOut > 0) {
                builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        final Call call;
        try {
            // A request that cannot be built, such as one with a null URL or a null field value,
            // reaches onError with a null Call here; okhttputils throws it to the caller instead.
            call = client.newCall(factory.create());
        } catch (final RuntimeException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, e);
                }
            });
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(c, new IOException("request failed with HTTP " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    fail(c, e);
                } finally {
                    response.close();
                }
            }

            private void fail(final Call c, final Exception e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(c, e);
                    }
                });
            }
        });
    }
}
