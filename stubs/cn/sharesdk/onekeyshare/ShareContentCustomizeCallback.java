// Stand-in for ShareSDK's one-key-share hook (cn.sharesdk.onekeyshare): adjusts the params per platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
