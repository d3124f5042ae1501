/*
 * Checks the payment window the game page opens: its URL, size, close button and visibility, the
 * page's exchange calls, and which results EVENT_PAYMENT_RESULT receives.
 */
package com.mg.yourcompany;

import static com.mg.yourcompany.TestApp.sdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alrano.android.webview.MgWebviewCustomView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    Activity activity;
    /**
     * Collects every payment result, so a duplicate would show up as a second entry.
     */
    List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = TestApp.start().get();
    }

    @After
    public void tearDown() {
        TestApp.end();
    }

    /**
     * Logs in, records results, maps gem60 to goods_60 and has the page ask to pay; returns the
     * SDK window once its payment URL has been requested.
     */
    WebView showPayment() throws Exception {
        TestApp.login(activity);
        sdk().EVENT_PAYMENT_RESULT.add((source, data) -> results.add(data));
        sdk().mgSdkConfig.productKeys.put("gem60", "goods_60");
        TestApp.h5Bridge(activity).showPayment("gem60", "order 1", "ext");
        return TestApp.sdkPage(activity, System.getProperty("mgsdk.server") + "/web/paymentListh4/");
    }

    @Test
    public void pagePaysAndTheResultIsRaisedOnce() throws Exception {
        WebView page = showPayment();
        // The token is appended to the path, the mapped key is sent, extData becomes callback, and
        // the space in the comment is form-encoded as a plus.
        assertEquals(System.getProperty("mgsdk.server") + "/web/paymentListh4/" + sdk().getToken()
                + "?goodskey=goods_60&callback=ext&comment=order+1&isonlymspay=2", shadowOf(page).getLastLoadedUrl());
        MgWebviewCustomView window = TestApp.windows(activity).get(1);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window.getLayoutParams().height);
        assertEquals(View.VISIBLE, window.findViewById(com.alrano.unityandroidinteropmodule.R.id.btnClose).getVisibility());
        assertEquals(View.INVISIBLE, window.getVisibility());
        TestApp.pageLoaded(page);
        assertEquals(View.VISIBLE, window.getVisibility());

        // maxStore answers success directly; openMsPay makes the page show an alert.
        assertEquals("success", TestApp.exchange(page, "maxStore", ""));
        TestApp.exchange(page, "openMsPay", "");
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("window.alert("));
        TestApp.exchange(page, "paymentResult", "success,order 1");
        // The same result sent twice still reaches the listeners once.
        TestApp.exchange(page, "paymentResult", "success,order 1");
        assertEquals(List.of("success,order 1"), results);
    }

    @Test
    public void closingWithNoResultFails() throws Exception {
        WebView page = showPayment();
        TestApp.pageLoaded(page);
        MgWebviewCustomView window = TestApp.windows(activity).get(1);
        // Closing before any result hides the window and raises a single fail result.
        window.findViewById(com.alrano.unityandroidinteropmodule.R.id.btnClose).performClick();
        assertEquals(View.INVISIBLE, window.getVisibility());
        assertEquals(List.of("fail,玩家还未完成支付，选择关闭支付窗口"), results);
    }

    @Test
    public void paymentBeforeLoginThrows() {
        try {
            // The bridge call throws at once when no user has logged in.
            TestApp.h5Bridge(activity).showPayment("gem60", "order 1", "ext");
            throw new AssertionError("payment before login");
        } catch (RuntimeException e) {
            assertEquals("User is not logined", e.getMessage());
        }
    }
}
