package belletec.frame.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer {code, message, content}. A body that is not such JSON keeps the HTTP status as code,
 * the status text as message and the body as content; a failed request has code "-1".
 */
public class BelletecResponse {
    private final String code;
    private final String message;
    private final String content;

    BelletecResponse(String code, String message, String content) {
        this.code = code;
        this.message = message;
        this.content = content;
    }

    static BelletecResponse parse(int status, String statusText, String body) {
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("code"))
                return new BelletecResponse(json.getString("code"), json.optString("message"), json.optString("content"));
        } catch (JSONException e) {
            // not the {code, message, content} form
        }
        return new BelletecResponse(String.valueOf(status), statusText, body);
    }

    public String code() {
        return code;
    }

    public String message() {
        return message;
    }

    public String content() {
        return content;
    }
}
