// Stand-in for ShareSDK's platform (cn.sharesdk.framework.Platform): WeChat cannot be reached here, so
// share() checks the fields the share type needs and hands the params to the listener on the UI
// thread: onComplete with them, onError when a required field is missing, onCancel when the user is
// set to back out (userCancels).
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.text.TextUtils;

import m.framework.utils.UIHandler;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;
    /** Stands for the user backing out of WeChat: every share then ends in onCancel. */
    public static volatile boolean userCancels;

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void share(ShareParams sp) {
        final PlatformActionListener l = listener;
        if (l == null) return;
        final HashMap<String, Object> params = new HashMap<>(sp.map);
        final String missing = sp.missing();
        UIHandler.post(new Runnable() {
            public void run() {
                if (userCancels) l.onCancel(Platform.this, ACTION_SHARE);
                else if (missing != null) l.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException(missing + " is required"));
                else l.onComplete(Platform.this, ACTION_SHARE, params);
            }
        });
    }

    public static class ShareParams {
        final HashMap<String, Object> map = new HashMap<>();

        public void setShareType(int type) { map.put("shareType", type); }
        public void setTitle(String s) { map.put("title", s); }
        public void setText(String s) { map.put("text", s); }
        public void setImageData(Bitmap b) { map.put("imageData", b); }
        public void setImagePath(String s) { map.put("imagePath", s); }
        public void setImageUrl(String s) { map.put("imageUrl", s); }
        public void setUrl(String s) { map.put("url", s); }

        /** The first field the share type needs that is not set, or null. */
        String missing() {
            Object type = map.get("shareType");
            if (type == null) return "shareType";
            switch ((Integer) type) {
                case SHARE_TEXT:
                    return has("text") ? null : "text";
                case SHARE_IMAGE:
                    return has("imageData") || has("imagePath") || has("imageUrl") ? null : "imageData";
                case SHARE_WEBPAGE:
                    return !has("url") ? "url" : has("title") ? null : "title";
                default:
                    return "shareType";
            }
        }

        private boolean has(String key) {
            Object v = map.get(key);
            return v != null && !(v instanceof String && TextUtils.isEmpty((String) v));
        }
    }
}
