package standin;

import static org.robolectric.Shadows.shadowOf;

import com.alrano.android.mgsdk.MgAndroidSdkProcessor;
import com.mg.yourcompany.MainActivity;
import com.mg.yourcompany.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Stand-in for the Android device that hosts the app: runs MainActivity in Robolectric, against the
 * SdkServer stand-in (TestApp starts it), until the SDK's init has answered, and ends it. Run by the
 * README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() {
        // Added first: the app's start neither clears the SDK's handlers nor waits for its answer.
        MgAndroidSdkProcessor.getInstance().EVENT_INIT_SDK_RESULT.add(
                (source, data) -> System.out.println("AppStart: EVENT_INIT_SDK_RESULT " + data));
        ActivityController<MainActivity> controller = TestApp.start();
        System.out.println("AppStart: H5 webview shows " + shadowOf(TestApp.h5WebView(controller.get())).getLastLoadedUrl());
        System.out.println("AppStart: SDK inited " + MgAndroidSdkProcessor.getInstance().getIsInited()
                + ", token " + MgAndroidSdkProcessor.getInstance().getToken());
        controller.pause().stop().destroy();
    }
}
