/*
 * Builds and sends one multipart/form-data POST. The fluent setters fill url, the files map and
 * the multipart flag; then response() opens the connection, writes one part per file in insertion
 * order, closes the body and reads the answer. The status, status text and body go to
 * BelletecResponse.parse. Any I/O failure becomes a response with code "-1" instead of an
 * exception, so callers test the code rather than catch.
 */
package belletec.frame.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A small HTTP POST builder: create().url(u).add(name, file).multipart().response() uploads the files
 * as multipart/form-data fields and reads the answer (blocking: call it off the UI thread).
 */
public class BelletecHttp {
    private String url;
    /**
     * Insertion order sets the order of the parts; adding a name twice keeps its first position
     * but sends the later file.
     */
    private final Map<String, File> files = new LinkedHashMap<>();
    private boolean multipart;

    public static BelletecHttp create() {
        return new BelletecHttp();
    }

    public BelletecHttp url(String url) {
        this.url = url;
        return this;
    }

    public BelletecHttp add(String name, File file) {
        files.put(name, file);
        return this;
    }

    /** Sends the body as multipart/form-data, which files need. */
    public BelletecHttp multipart() {
        multipart = true;
        return this;
    }

    public BelletecResponse response() {
        HttpURLConnection conn = null;
        try {
            // Checked before connecting, so a forgotten multipart() costs no network call.
            if (!files.isEmpty() && !multipart) throw new IOException("files need multipart()");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // A random boundary for each request, so it is unlikely to appear inside any file's
            // bytes.
            String boundary = "----Belletec" + UUID.randomUUID().toString().replace("-", "");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            for (Map.Entry<String, File> e : files.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + e.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(e.getValue());
                copy(in, out);
                in.close();
                out.write("\r\n".getBytes("UTF-8"));
            }
            // With no files, the body is only this closing line.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            // Statuses of 400 and up read from the error stream, which can be null; the body then
            // stays empty.
            InputStream body = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (body != null) {
                copy(body, buf);
                body.close();
            }
            return BelletecResponse.parse(status, conn.getResponseMessage(), buf.toString("UTF-8"));
        } catch (IOException e) {
            // A null exception message becomes the text "null".
            return new BelletecResponse("-1", String.valueOf(e.getMessage()), "");
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
    }
}
