// Stands in for the app's backend server: reads the app's form and multipart POSTs.
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The fields (query and body) and the files of one request. */
final class Form {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    /** A file part of a multipart body. */
    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private final Map<String, String> fields = new HashMap<>();
    final List<Upload> uploads = new ArrayList<>();

    Form(String rawQuery, String contentType, byte[] body) {
        readUrlEncoded(rawQuery);
        Matcher boundary = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (contentType != null && contentType.startsWith("multipart/") && boundary.find()) {
            readMultipart(body, boundary.group(1));
        } else {
            readUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The field's value, "" when absent. */
    String field(String name) {
        String v = fields.get(name);
        return v == null ? "" : v;
    }

    private void readUrlEncoded(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits the body at the boundary; bytes are kept as ISO-8859-1 chars, one char a byte. */
    private void readMultipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = all.indexOf(delimiter);
        while (start >= 0) {
            int partStart = start + delimiter.length();
            if (all.startsWith("--", partStart)) {
                break;
            }
            int next = all.indexOf("\r\n" + delimiter, partStart);
            if (next < 0) {
                break;
            }
            String part = all.substring(partStart, next);
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd >= 0) {
                String headers = part.substring(0, headersEnd);
                byte[] content = part.substring(headersEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
                Matcher name = NAME.matcher(headers);
                Matcher fileName = FILENAME.matcher(headers);
                if (fileName.find()) {
                    uploads.add(new Upload(fileName.group(1), content));
                } else if (name.find()) {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next + 2;
        }
    }
}
