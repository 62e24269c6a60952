// Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK): holds the settings and one
// instance of each platform (WeChat friends and Moments), looked up by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareSDK {
    static Context context;
    static int connTimeout;
    static int readTimeout;
    private static final Map<String, Platform> platforms = new LinkedHashMap<>();

    static {
        platforms.put(Wechat.NAME, new Wechat());
        platforms.put(WechatMoments.NAME, new WechatMoments());
    }

    public static void initSDK(Context c) {
        context = c.getApplicationContext();
    }

    public static void setConnTimeout(int ms) {
        connTimeout = ms;
    }

    public static void setReadTimeout(int ms) {
        readTimeout = ms;
    }

    /** The platform of that name, or null when there is none. */
    public static Platform getPlatform(String name) {
        return platforms.get(name);
    }

    public static Platform[] getPlatformList() {
        return platforms.values().toArray(new Platform[0]);
    }
}
