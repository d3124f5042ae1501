/*
 * Builds a window's views: a WebView with JavaScript and DOM storage turned on, scaled by the
 * proxy's initial factors and filling the custom view's container. Its WebViewClient turns page
 * start and finish into the proxy's URL events, and onClick_closeBtn passes a close to the proxy,
 * which hides the window.
 */
package com.alrano.android.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * The views of one MgWebViewProxy window: a WebView inside an MgWebviewCustomView, whose page
 * events and close button are reported to the proxy.
 */
public class MgWebview {

    public interface IJsNativeCallBack {
        void onCallInJs(String... params);

        void setID(String id);

        String getID();

        String getName();
    }

    final MgWebViewProxy proxy;
    final WebView webView;
    final MgWebviewCustomView customView;

    public MgWebview(Activity activity, final MgWebViewProxy proxy) {
        this.proxy = proxy;
        customView = new MgWebviewCustomView(activity);
        // Set first, so the custom view holds a link back to this object before anything else is
        // built.
        customView.mgWebview = this;

        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScaleX(proxy.initialScaleX);
        webView.setScaleY(proxy.initialScaleY);
        webView.setWebViewClient(new WebViewClient() {
            // WebViewClient callbacks arrive on the UI thread, so the proxy's URL listeners run
            // there too.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                proxy.EVENT_URL_BEGIN_LOAD.execute(proxy, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                proxy.EVENT_URL_LOADED.execute(proxy, url);
            }
        });
        customView.mgWebviewContainer.addView(webView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void onClick_closeBtn() {
        proxy.close();
    }
}
