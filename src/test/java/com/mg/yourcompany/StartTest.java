/*
 * Checks the first start: full screen, the game window shown with the channel page, the init
 * request's URL and one init result. It then checks the two ways init can fail.
 */
package com.mg.yourcompany;

import static com.mg.yourcompany.TestApp.sdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.alrano.android.mgsdk.MgSdkConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    List<Object> results = new ArrayList<>();

    @After
    public void tearDown() {
        TestApp.end();
    }

    @Test
    public void startShowsTheGameAndInitsTheSdk() {
        // Added before start, so the init answer that start waits for is caught.
        sdk().EVENT_INIT_SDK_RESULT.add((source, data) -> results.add(data));
        Activity activity = TestApp.start().get();

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, TestApp.windows(activity).get(0).getVisibility());
        assertEquals("https://api.channel.example/web/channel?id=YOUR_CHANNEL_ID&tag=MG",
                shadowOf(TestApp.h5WebView(activity)).getLastLoadedUrl());
        assertTrue(sdk().getInitSDKURL().startsWith(System.getProperty("mgsdk.server") + "/h5init?key=YOUR_APP_KEY&"));
        assertTrue(sdk().getInitSDKURL().contains("&packagename=com.mg.yourcompany&"));
        // The token is a 36-character string, and the init result's JSON carries it.
        assertEquals(36, sdk().getToken().length());
        assertEquals(1, results.size());
        assertTrue(results.get(0).toString().startsWith("success,{\"token\":\"" + sdk().getToken()));
    }

    @Test
    public void initErrors() {
        // A config with no AppKey makes initSDK throw at once.
        sdk().configSDK(new MgSdkConfig());
        try {
            sdk().initSDK();
            throw new AssertionError("initSDK without an AppKey");
        } catch (RuntimeException e) {
            assertEquals("please config MgSdk", e.getMessage());
        }

        // initSDK with an empty argument instead answers asynchronously with a fail, an empty
        // token and code 1.
        sdk().init(Robolectric.buildActivity(Activity.class).setup().get());
        sdk().EVENT_INIT_SDK_RESULT.add((source, data) -> results.add(data));
        sdk().initSDK("");
        // The result is posted to the main thread, so the test has to idle until it arrives.
        TestApp.waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0).toString().startsWith("fail,{\"token\":\"\",\"code\":1"));
        assertFalse(sdk().getIsInited());
    }
}
