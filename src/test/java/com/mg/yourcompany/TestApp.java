/*
 * Gives the tests one entry to the app: start builds MainActivity and waits for the SDK's init,
 * end destroys the H5 manager and the SDK, and the rest find the windows and play the pages' part.
 * The windows helper reads the activity's content children in the order they were added, so index
 * 0 is the game window and index 1 the SDK window. Work from other threads reaches the main looper
 * only when a test idles it, so waitFor is how every asynchronous step is awaited.
 */
package com.mg.yourcompany;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alrano.android.h5.H5AppManager;
import com.alrano.android.h5.H5JSCallbackProcessor;
import com.alrano.android.mgsdk.MgAndroidSdkProcessor;
import com.alrano.android.webview.MgWebviewCustomView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.SdkServer;

/**
 * Runs the app as its host does, against the SdkServer stand-in, and plays the pages' part.
 */
public class TestApp {

    static {
        try {
            // Runs once when the class is loaded, before any helper here runs.
            SdkServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static MgAndroidSdkProcessor sdk() {
        return MgAndroidSdkProcessor.getInstance();
    }

    /** Starts MainActivity and waits for the SDK's init answer. */
    public static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> sdk().getIsInited());
        return controller;
    }

    public static void end() {
        H5AppManager.getInstance().destroy();
        sdk().destroy();
    }

    /** Lets the main thread run what other threads post to it until done holds. */
    public static void waitFor(BooleanSupplier done) {
        // At most 500 rounds of 10 ms, about five seconds, before the final assert fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Runs whatever other threads have posted to the main looper, such as URLLoader's
            // results.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The web windows over the activity, in order: the H5 page first, then the SDK's. */
    public static List<MgWebviewCustomView> windows(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<MgWebviewCustomView> windows = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MgWebviewCustomView) {
                windows.add((MgWebviewCustomView) content.getChildAt(i));
            }
        }
        return windows;
    }

    public static WebView webView(MgWebviewCustomView window) {
        // The WebView is the first child of the container, as MgWebview adds it there.
        return (WebView) window.mgWebviewContainer.getChildAt(0);
    }

    public static WebView h5WebView(Activity activity) {
        return webView(windows(activity).get(0));
    }

    public static H5JSCallbackProcessor h5Bridge(Activity activity) {
        return (H5JSCallbackProcessor) shadowOf(h5WebView(activity)).getJavascriptInterface(H5JSCallbackProcessor.JAVASCRIPT_INTERFACE_NAME);
    }

    /** Waits until the SDK window has been asked to load a url that starts with prefix, and returns it. */
    public static WebView sdkPage(Activity activity, String prefix) {
        // String.valueOf turns a missing URL into the text null, so the check stays false instead
        // of throwing.
        waitFor(() -> windows(activity).size() == 2 && String.valueOf(shadowOf(webView(windows(activity).get(1))).getLastLoadedUrl()).startsWith(prefix));
        return webView(windows(activity).get(1));
    }

    public static void pageLoaded(WebView webView) {
        // Robolectric loads no page, so the finish callback is called by hand to raise
        // EVENT_URL_LOADED.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
    }

    /** The SDK page's call of external.MgExchange(action, msg). */
    public static Object exchange(WebView webView, String action, String msg) throws Exception {
        Object external = shadowOf(webView).getJavascriptInterface("external");
        // Found by reflection because the interface object's type is not known here; setAccessible
        // lets the call go through even when its class is not public.
        Method method = external.getClass().getMethod("MgExchange", String.class, String.class);
        method.setAccessible(true);
        return method.invoke(external, action, msg);
    }

    /** The H5 page asks for the login, and the login page reports a success. */
    public static WebView login(Activity activity) throws Exception {
        h5Bridge(activity).showLogin();
        WebView page = sdkPage(activity, "file:///android_asset/loginWindow/html/index.html");
        pageLoaded(page);
        exchange(page, "loginStatus", "success,7,tok-7,bob");
        return page;
    }
}
