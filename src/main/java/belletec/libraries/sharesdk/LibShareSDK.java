/*
 * Wraps ShareSDK's one-key share dialog. Each showOnekeyShare overload first initialises the SDK
 * with 20-second timeouts and builds an OnekeyShare in dialog mode with a default title and text.
 * It then installs a ShareContentCustomizeCallback that overrides the parameters for specific
 * platforms, picked by platform name. The first overload shares an image file to Wechat,
 * WechatMoments and SinaWeibo, and plain text by short message. The other two share a webpage link
 * with a bitmap icon to the Wechat platforms and append messageUrl for short messages; they differ
 * only in where the icon comes from and in the WechatMoments title. Platforms that no branch
 * matches keep the dialog's default title and text.
 */
package belletec.libraries.sharesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class LibShareSDK {

    /**
     * Every showOnekeyShare overload calls this before building its dialog, so callers do not have
     * to initialise ShareSDK themselves.
     */
    public static void initShareSDK(Context context) {
        ShareSDK.initSDK(context);
        // Connection and read timeouts are given in milliseconds, so 20000 means 20 seconds each.
        ShareSDK.setConnTimeout(20000);
        ShareSDK.setReadTimeout(20000);
    }

    /**
     * ShareSDK 分享测试，点击以后列出来可分享的列表
     * 
     * @param context
     */
    public static void showOnekeyShare(Context context, final String title, final String message, final String imagePath) {
        initShareSDK(context);

        OnekeyShare oks = new OnekeyShare();
        oks.setDialogMode();
        oks.setSilent(false);
        oks.setTitle(title);
        oks.setText(message);
        // Called for the platform the user picks, and it rewrites the share parameters for that
        // target only.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_IMAGE);
                    paramsToShare.setText(message);
                    paramsToShare.setImagePath(imagePath);
                } else if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_IMAGE);
                    paramsToShare.setText(message);
                    paramsToShare.setTitle(title);
                    paramsToShare.setImagePath(imagePath);
                } else if ("ShortMessage".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_TEXT);
                    paramsToShare.setText(message);
                }
                // This is a separate if, not part of the else-if chain above; because the platform
                // names differ, at most one branch runs.
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_IMAGE);
                    paramsToShare.setText(message);
                    paramsToShare.setImagePath(imagePath);
                }
            }
        });
        oks.show(context);
    }

    /**
     * Sharesdk 分享实例2
     * 
     * @param context
     * @param messageUrl
     * @param otherUrl
     * @param title
     * @param message
     * @param content
     */
    public static void showOnekeyShare(Context context, final String messageUrl, final String otherUrl, final String title, final String message, final String content) {
        initShareSDK(context);

        OnekeyShare oks = new OnekeyShare();
        oks.setDialogMode();
        oks.setSilent(false);
        oks.setTitle(title);
        // Default text for platforms without a branch below is message followed directly by
        // otherUrl, with no separator, so "Hi " and "u" give "Hi u".
        oks.setText(message + otherUrl);
        // The app's launcher icon is decoded once, before the dialog opens, and the same bitmap is
        // given to both Wechat branches.
        final Bitmap imageData = BitmapFactory.decodeResource(context.getResources(), context.getApplicationContext().getApplicationInfo().icon);

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setTitle(title);
                    paramsToShare.setImageData(imageData);
                    paramsToShare.setImageUrl(otherUrl);
                    paramsToShare.setText(content);
                    paramsToShare.setUrl(otherUrl);
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                } else if ("WechatMoments".equals(platform.getName())) {
                    // No text is set in this branch, so the content is joined onto the title, for
                    // example title "A" and content "B" give "AB".
                    paramsToShare.setTitle(title + content);
                    paramsToShare.setImageData(imageData);
                    paramsToShare.setImageUrl(otherUrl);
                    paramsToShare.setUrl(otherUrl);
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                } else if ("ShortMessage".equals(platform.getName())) {
                    // Short messages use messageUrl instead of otherUrl, so message "Hi " and
                    // messageUrl "m" give "Hi m".
                    paramsToShare.setText(message + messageUrl);
                }
            }
        });
        oks.show(context);
    }

    /**
     * Sharesdk 分享实例2
     * 
     * @param context
     * @param messageUrl
     * @param otherUrl
     * @param title
     * @param message
     * @param content
     * @param iconRes
     */
    public static void showOnekeyShare(Context context, final String messageUrl, final String otherUrl, final String title, final String message, final String content, int iconRes) {
        initShareSDK(context);

        OnekeyShare oks = new OnekeyShare();
        oks.setDialogMode();
        oks.setSilent(false);
        oks.setTitle(title);
        oks.setText(message + otherUrl);
        // Unlike the previous overload, the icon is decoded from the drawable resource id the
        // caller passes.
        final Bitmap imageData = BitmapFactory.decodeResource(context.getResources(), iconRes);

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setTitle(title);
                    paramsToShare.setImageData(imageData);
                    paramsToShare.setImageUrl(otherUrl);
                    paramsToShare.setText(content);
                    paramsToShare.setUrl(otherUrl);
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                } else if ("WechatMoments".equals(platform.getName())) {
                    // In this overload WechatMoments uses the content alone as its title.
                    paramsToShare.setTitle(content);
                    paramsToShare.setImageData(imageData);
                    paramsToShare.setImageUrl(otherUrl);
                    paramsToShare.setUrl(otherUrl);
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                } else if ("ShortMessage".equals(platform.getName())) {
                    paramsToShare.setText(message + messageUrl);
                }
            }
        });
        oks.show(context);
    }
}
