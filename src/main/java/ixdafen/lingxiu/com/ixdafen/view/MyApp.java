/*
 * Sets up services for the whole process when the app starts. It keeps itself in a static field
 * that getApplication and getInstance return, and it starts xUtils. It builds one OkHttp client,
 * which both OkHttpUtils and Glide's URL loading use. When the system property ixdafen.server is
 * set, that client and Picasso's singleton both send their requests to the property's scheme and
 * host.
 */
package ixdafen.lingxiu.com.ixdafen.view;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import org.xutils.x;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import ixdafen.lingxiu.com.ixdafen.utils.MyGroupInfoProvider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MyApp extends Application {
    private static MyApp instance;

    public static MyApp getApplication() {
        return instance;
    }

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        OkHttpClient client = buildClient();
        OkHttpUtils.initClient(client);
        // Glide is registered with the shared client, so its image loads get the same timeouts and
        // address rewrite as other requests.
        Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
        new MyGroupInfoProvider(this).initListener();
        final String server = System.getProperty("ixdafen.server");
        if (!TextUtils.isEmpty(server)) {
            final Uri target = Uri.parse(server);
            try { // the slider's pictures (Picasso) go to the same address
                // The Picasso transformer swaps only the scheme and authority (host and port) of
                // each request's uri and keeps the path and query; a request with no uri passes
                // through unchanged.
                Picasso.setSingletonInstance(new Picasso.Builder(this).requestTransformer(request -> request.uri == null ? request
                        : request.buildUpon().setUri(request.uri.buildUpon().scheme(target.getScheme())
                        .encodedAuthority(target.getEncodedAuthority()).build()).build()).build());
            } catch (IllegalStateException setBefore) {
                // by an earlier start of the app in this process (tests), to the same address
            }
        }
    }

    /**
     * The client of every request. Where the system property ixdafen.server is set
     * (e.g. http://127.0.0.1:8080), each request goes to that address, path and query kept.
     */
    private OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS);
        String server = System.getProperty("ixdafen.server");
        if (!TextUtils.isEmpty(server)) {
            // HttpUrl.get throws IllegalArgumentException for a value that is not an http or https
            // URL.
            final HttpUrl target = HttpUrl.get(server);
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                // Only the scheme, host and port are replaced. A request keeps its path, query,
                // method and form body when it goes to the new server.
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            });
        }
        return builder.build();
    }
}
