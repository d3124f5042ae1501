/*
 * Manages one web window laid over an activity: setCurrentActivityResolver builds the MgWebview
 * and adds its view, hidden, to the activity, and every later call posts its view work through
 * runOnUiThread. That helper runs work at once when the caller is already on the UI thread and
 * queues it otherwise, so steps run in call order and the build always comes before any work that
 * reads mgWebview. Page and close events reach listeners through the three EventHandler fields.
 */
package com.alrano.android.webview;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.alrano.android.assi.ICurrentActivityResolver;
import com.alrano.event.EventHandler;
import com.alrano.util.android.AndroidUtil;

import org.json.JSONObject;

/**
 * A web window over the resolver's activity, hidden until open(). It may be called from any thread:
 * the view work runs on the activity's UI thread, in the order of the calls. A width or height of
 * -1 fills the screen that way.
 */
public class MgWebViewProxy {

    /**
     * MgWebview reads these once when the window is built, so later changes do not rescale an
     * existing WebView.
     */
    public float initialScaleX = 1f;
    public float initialScaleY = 1f;
    /** Raised with the url when a page starts loading. */
    public EventHandler<Object> EVENT_URL_BEGIN_LOAD = new EventHandler<Object>();
    /** Raised with the url when a page has loaded. */
    public EventHandler<Object> EVENT_URL_LOADED = new EventHandler<Object>();
    public EventHandler<Object> EVENT_WINDOW_CLOSED = new EventHandler<Object>();

    /**
     * Only the first layout uses these; resize changes the view's layout params and leaves these
     * fields as they were.
     */
    int width;
    int height;
    /**
     * Taken from the resolver once, so the window stays on that activity even if the resolver
     * later returns another one.
     */
    Activity activity;
    MgWebview mgWebview;

    public MgWebViewProxy(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Creates the hidden window over the resolver's current activity.
     */
    public void setCurrentActivityResolver(ICurrentActivityResolver currentActivityResolver) {
        // Must be the first call, because every other method posts work that reads mgWebview or
        // activity.
        activity = currentActivityResolver.getCurrentActivity();
        runOnUiThread(() -> {
            mgWebview = new MgWebview(activity, this);
            mgWebview.customView.setVisibility(View.INVISIBLE);
            activity.addContentView(mgWebview.customView, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        });
    }

    void runOnUiThread(Runnable work) {
        activity.runOnUiThread(work);
    }

    public void addJavascriptInterface(Object object, String name) {
        runOnUiThread(() -> mgWebview.webView.addJavascriptInterface(object, name));
    }

    public void setMultiWindowSupport(boolean isSupport) {
        runOnUiThread(() -> mgWebview.webView.getSettings().setSupportMultipleWindows(isSupport));
    }

    public void SetIsNeedCloseButton(boolean isNeedCloseButton) {
        runOnUiThread(() -> mgWebview.customView.SetIsNeedCloseButton(isNeedCloseButton));
    }

    /**
     * The casts truncate toward zero: on a 1080 by 1920 pixel display, 0.5 and 0.333 give 540 by
     * 639.
     */
    public void resizeByPercent(float widthPercent, float heightPercent) {
        DisplayMetrics displayMetrics = AndroidUtil.getDisplayMetrics(activity);
        resize((int) (displayMetrics.widthPixels * widthPercent), (int) (displayMetrics.heightPixels * heightPercent));
    }

    public void resizeFullScreen() {
        // MATCH_PARENT is -1, the same value the constructor treats as filling the activity.
        resize(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    void resize(int width, int height) {
        runOnUiThread(() -> {
            mgWebview.customView.getLayoutParams().width = width;
            mgWebview.customView.getLayoutParams().height = height;
            mgWebview.customView.requestLayout();
        });
    }

    public void load(String url) {
        Log.i("MgWebViewProxy", "load: " + url);
        runOnUiThread(() -> mgWebview.webView.loadUrl(url));
    }

    public void open() {
        runOnUiThread(() -> mgWebview.customView.setVisibility(View.VISIBLE));
    }

    public void close() {
        runOnUiThread(() -> {
            mgWebview.customView.setVisibility(View.INVISIBLE);
            // Raised on the UI thread after the hide, every time close runs, even if the window
            // was already hidden.
            EVENT_WINDOW_CLOSED.execute(this, null);
        });
    }

    /**
     * Takes the window off the activity and destroys its WebView.
     */
    public void dispose() {
        runOnUiThread(() -> {
            ((ViewGroup) mgWebview.customView.getParent()).removeView(mgWebview.customView);
            mgWebview.webView.destroy();
        });
    }

    public void executeJS(String js, ValueCallback<String> callback) {
        runOnUiThread(() -> mgWebview.webView.evaluateJavascript(js, callback));
    }

    /**
     * Shows the message in the page's own alert box.
     */
    public void html_window_alert(String msg) {
        // quote escapes the text into one string literal, so He said "hi" becomes window.alert("He
        // said \"hi\"");.
        executeJS("window.alert(" + JSONObject.quote(msg) + ");", null);
    }
}
