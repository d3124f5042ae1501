/*
 * Runs the path where the game's activity calls the SDK itself: login on the server page, then a
 * payment, checked through the lines the activity prints to System.out.
 */
package com.mg.yourcompany;

import static com.mg.yourcompany.TestApp.sdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirectSdkTest {

    /**
     * Kept so tearDown can put the real stream back after the capture.
     */
    PrintStream out = System.out;

    @After
    public void tearDown() {
        System.setOut(out);
        TestApp.end();
    }

    @Test
    public void gameCallsTheSdkItself() throws Exception {
        MainActivity activity = TestApp.start().get();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        String server = System.getProperty("mgsdk.server");

        activity.testMGSDK();
        WebView page = TestApp.sdkPage(activity, server + "/web/indexh4/");
        assertEquals(server + "/web/indexh4/" + sdk().getToken(), shadowOf(page).getLastLoadedUrl());
        // This config uses the server login page, which leaves the orientation unset, unlike the
        // asset page.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        TestApp.pageLoaded(page);
        TestApp.exchange(page, "loginStatus", "success,8,tok-8,ann");

        sdk().showPayment("gem60", "p1");
        // The payment page loads in the same window, so the wait watches for its last URL to
        // change.
        TestApp.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith(server + "/web/paymentListh4/"));
        // With no productKeys entry the goods key passes through unchanged, and the callback comes
        // from the config's CallbackId.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("?goodskey=gem60&callback=YOUR_CALLBACK_ID&comment=p1&"));
        TestApp.pageLoaded(page);
        TestApp.exchange(page, "paymentResult", "success,p1");

        String lines = printed.toString("UTF-8");
        assertTrue(lines, lines.contains("初始化成功：success,{"));
        assertTrue(lines, lines.contains("登录成功:success,8,tok-8,ann"));
        assertTrue(lines, lines.contains("支付完成：success,p1"));
    }
}
