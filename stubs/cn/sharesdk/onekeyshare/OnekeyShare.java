// Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare.OnekeyShare): a dialog listing the
// platforms; the chosen one gets the title and text, the customize callback's changes, then the share.
// Unless silent, the outcome is shown as a toast.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {
    private boolean dialogMode;
    private boolean silent;
    private String title;
    private String text;
    private ShareContentCustomizeCallback customizer;

    /** Shows the platform list as a centred dialog instead of a bottom sheet. */
    public void setDialogMode() {
        dialogMode = true;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback c) {
        customizer = c;
    }

    public void show(final Context context) {
        final Platform[] list = ShareSDK.getPlatformList();
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) names[i] = list[i].getName();
        // The platforms are listed by name in a plain AlertDialog, where ShareSDK's OnekeyShare
        // shows its own panel with each platform's icon.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setItems(names, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                share(context, list[which]);
            }
        }).create();
        if (!dialogMode) dialog.getWindow().setGravity(android.view.Gravity.BOTTOM);
        dialog.show();
    }

    private void share(final Context context, Platform platform) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_TEXT);
        sp.setTitle(title);
        sp.setText(text);
        if (customizer != null) customizer.onShare(platform, sp);
        platform.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                toast(context, "分享成功");
            }

            public void onError(Platform p, int action, Throwable t) {
                toast(context, "分享失败");
            }

            public void onCancel(Platform p, int action) {
                toast(context, "分享已取消");
            }
        });
        platform.share(sp);
    }

    private void toast(Context context, String word) {
        if (!silent) Toast.makeText(context, word, Toast.LENGTH_SHORT).show();
    }
}
