package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alrano.android.mgsdk.MgAndroidSdkProcessor;
import com.alrano.android.webview.MgWebviewCustomView;
import com.mg.yourcompany.MainActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Stand-in for the Android device that hosts the app: starts the SdkServer stand-in, then runs
 * MainActivity in Robolectric until the SDK's init has answered, and ends it. Run by the README's
 * start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        HttpServer server = SdkServer.start();
        // Added first: the app's start neither clears the SDK's handlers nor waits for its answer.
        MgAndroidSdkProcessor.getInstance().EVENT_INIT_SDK_RESULT.add(
                (source, data) -> System.out.println("AppStart: EVENT_INIT_SDK_RESULT " + data));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 500 && !MgAndroidSdkProcessor.getInstance().getIsInited(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof MgWebviewCustomView) {
                WebView webView = (WebView) ((MgWebviewCustomView) child).mgWebviewContainer.getChildAt(0);
                System.out.println("AppStart: H5 webview shows " + shadowOf(webView).getLastLoadedUrl());
            }
        }
        System.out.println("AppStart: SDK inited " + MgAndroidSdkProcessor.getInstance().getIsInited()
                + ", token " + MgAndroidSdkProcessor.getInstance().getToken());
        controller.pause().stop().destroy();
        server.stop(0);
    }
}
