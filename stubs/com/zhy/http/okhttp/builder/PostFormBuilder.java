// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: a form POST, sent as
// multipart form data when files are added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {
    private String url;
    private final List<String[]> params = new ArrayList<>();
    private final List<FileInput> files = new ArrayList<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** okhttp3 refuses a null value when the request is made: the call then ends in onError. */
    public PostFormBuilder addParams(String key, String value) {
        // Each call adds another field, so a repeated key goes out twice; okhttputils keeps params
        // in a map, where the later value replaces the earlier.
        params.add(new String[]{key, value});
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    public RequestCall build() {
        final String target = url;
        final List<String[]> fields = new ArrayList<>(params);
        final List<FileInput> parts = new ArrayList<>(files);
        return new RequestCall(new RequestCall.RequestFactory() {
            @Override
            public Request create() {
                RequestBody body;
                if (parts.isEmpty()) {
                    FormBody.Builder form = new FormBody.Builder();
                    for (String[] field : fields) {
                        form.add(field[0], field[1]);
                    }
                    body = form.build();
                } else {
                    MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (String[] field : fields) {
                        multipart.addFormDataPart(field[0], field[1]);
                    }
                    for (FileInput part : parts) {
                        String type = URLConnection.guessContentTypeFromName(part.filename);
                        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                        multipart.addFormDataPart(part.name, part.filename, RequestBody.create(mediaType, part.file));
                    }
                    body = multipart.build();
                }
                return new Request.Builder().url(target).post(body).build();
            }
        });
    }

    private static class FileInput {
        final String name;
        final String filename;
        final File file;

        FileInput(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
