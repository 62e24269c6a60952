package belletec.libraries;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * What the app supplies to LibCordovaHandler (setLibCordovaInterface): the views around a Cordova page
 * and the page's lifecycle callbacks.
 */
public interface LibCordovaInterface {
    /** A title bar added to root, or null for none. */
    View createTitleView(ViewGroup root);

    /** Whether a splash picture shows while the first page loads. */
    boolean isSplash();

    void setSplash(ImageView view);

    /** A view shown while a page loads, or null. */
    View createProgressView(ViewGroup layout);

    /** A view offering to reload after a failed load, or null. */
    View createReloadView(ViewGroup layout);

    void setWebSettings(WebSettings webSettings);

    void onPageCreate();

    void onPageStarted(WebView view, String url);

    void onPageProgress(WebView view, int newProgress);

    void onPageFinished(WebView view, String url);

    void onPageTimeout(WebView view, String url);

    void onPageError(WebView view, int errorCode, String description, String failingUrl);

    /** Whether the back key goes back in the page's history before leaving. */
    boolean isBackHistory();
}
