// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: a plain GET.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public class GetBuilder {
    private String url;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Only the URL is sent: no params or headers.
     */
    public RequestCall build() {
        final String target = url;
        return new RequestCall(new RequestCall.RequestFactory() {
            @Override
            public Request create() {
                return new Request.Builder().url(target).get().build();
            }
        });
    }
}
