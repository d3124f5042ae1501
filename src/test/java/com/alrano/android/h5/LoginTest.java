/*
 * Drives the login through the game page's bridge against the real asset login page. The tests
 * play the page's part by hand: onPageFinished shows the window and MgExchange calls report the
 * outcome. They then check the SDK's user state and the JavaScript sent back to the game window.
 */
package com.alrano.android.h5;

import static com.mg.yourcompany.TestApp.sdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;

import com.mg.yourcompany.TestApp;

import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static final String LOGIN_PAGE = "file:///android_asset/loginWindow/html/index.html";

    @After
    public void tearDown() {
        TestApp.end();
    }

    @Test
    public void pageAsksForLoginAndGetsTheUser() throws Exception {
        Activity activity = TestApp.start().get();
        TestApp.h5Bridge(activity).showLogin();

        WebView page = TestApp.sdkPage(activity, LOGIN_PAGE);
        // The SDK window loads the asset page with appkey and token in the query, and the activity
        // is locked to portrait.
        assertEquals(LOGIN_PAGE + "?appkey=YOUR_APP_KEY&token=" + sdk().getToken(), shadowOf(page).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Index 1 is the SDK window, added after the game window; it stays hidden until pageLoaded
        // fires onPageFinished.
        View window = TestApp.windows(activity).get(1);
        assertEquals(View.INVISIBLE, window.getVisibility());
        TestApp.pageLoaded(page);
        assertEquals(View.VISIBLE, window.getVisibility());
        // Checks that the shipped page really makes the loginStatus call that the next step makes
        // by hand.
        try (InputStream asset = activity.getAssets().open("loginWindow/html/index.html")) {
            assertTrue(new String(asset.readAllBytes(), "UTF-8").contains("external.MgExchange(\"loginStatus\""));
        }

        // The message fields are status, user id, login token and user name, as the getters below
        // show.
        TestApp.exchange(page, "loginStatus", "success,7,tok-7,bob");
        assertEquals(View.INVISIBLE, window.getVisibility());
        assertTrue(sdk().getIsLoginSuccess());
        assertEquals("7", sdk().getUserID());
        assertEquals("tok-7", sdk().getUserLoginID());
        assertEquals("bob", sdk().getUserLoginName());
        // The fields go back to the game page in another order: name, id, token.
        assertEquals("onLoginSuccess(\"bob\",\"7\",\"tok-7\");", shadowOf(TestApp.h5WebView(activity)).getLastEvaluatedJavascript());
    }

    @Test
    public void loginShowsOnceBothHaveHappened() {
        Activity activity = TestApp.start().get();
        MgSdkConfigH5 config = new MgSdkConfigH5();
        config.AppKey = "YOUR_APP_KEY";
        config.loginMode = 2;
        // The page asks before the init answer has come: the login waits for it.
        H5AppManager.getInstance().startup(activity, config.AppKey, "https://game.example/", config);
        TestApp.h5Bridge(activity).showLogin();
        // startup has reset the SDK, so init stays pending until its answer comes back.
        assertFalse(sdk().getIsInited());
        TestApp.sdkPage(activity, LOGIN_PAGE);

        // Shown on the init answer, with no request of the page.
        config.loginShowType = MgSdkConfigH5.LOGIN_SHOW_TYPE.SHOW_ON_INIT_SUCCESS;
        H5AppManager.getInstance().startup(activity, config.AppKey, "https://game.example/", config);
        // The second startup leaves only the game window; the login window comes back with the
        // init answer alone.
        assertEquals(1, TestApp.windows(activity).size());
        TestApp.sdkPage(activity, LOGIN_PAGE);
    }

    @Test
    public void failedLoginLeavesTheUserLoggedOut() throws Exception {
        Activity activity = TestApp.start().get();
        TestApp.h5Bridge(activity).showLogin();
        WebView page = TestApp.sdkPage(activity, LOGIN_PAGE);
        TestApp.pageLoaded(page);

        // Neither a fail with all its fields nor a bare fail logs in, hides the window or calls
        // the game page.
        TestApp.exchange(page, "loginStatus", "fail,0,0,bob");
        TestApp.exchange(page, "loginStatus", "fail");
        assertFalse(sdk().getIsLoginSuccess());
        assertEquals(View.VISIBLE, TestApp.windows(activity).get(1).getVisibility());
        assertNull(shadowOf(TestApp.h5WebView(activity)).getLastEvaluatedJavascript());
    }
}
