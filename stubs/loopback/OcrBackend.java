package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the OCR service (/ocr/) the MOcr plugin uploads to: takes a multipart/form-data POST
 * and answers {code, message, content}: code "0" with content {"file", "size"} of the "upfile" field
 * received, or code "1" with the reason when that field is missing or the body is not multipart.
 */
public class OcrBackend implements HttpHandler {
    private static final Pattern FILE_PART = Pattern.compile(
            "Content-Disposition: form-data; name=\"upfile\"; filename=\"([^\"]*)\"[^\\r]*\\r\\n(?:[^\\r]+\\r\\n)*\\r\\n");

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        String answer;
        if (!"POST".equals(ex.getRequestMethod()) || !type.startsWith("multipart/form-data") || at < 0) {
            answer = reply("1", "multipart/form-data POST expected", "");
        } else {
            // ISO-8859-1 keeps one char per byte, so lengths are byte counts.
            String body = new String(ex.getRequestBody().readAllBytes(), "ISO-8859-1");
            String boundary = "\r\n--" + type.substring(at + 9).replace("\"", "");
            Matcher m = FILE_PART.matcher(body);
            int end = m.find() ? body.indexOf(boundary, m.end()) : -1;
            answer = end < 0 ? reply("1", "upfile is missing", "")
                    : reply("0", "ok", "{\"file\":\"" + esc(new String(m.group(1).getBytes("ISO-8859-1"), "UTF-8"))
                            + "\",\"size\":" + (end - m.end()) + "}");
        }
        byte[] out = answer.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String reply(String code, String message, String content) {
        return "{\"code\":\"" + code + "\",\"message\":\"" + message + "\",\"content\":"
                + (content.isEmpty() ? "\"\"" : content) + "}";
    }

    private static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
