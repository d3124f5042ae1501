/*
 * Checks how the app behaves across its lifetime: the back key's exit question, a full teardown
 * followed by a fresh start, and opening a page before and after init.
 */
package com.mg.yourcompany;

import static com.mg.yourcompany.TestApp.sdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.alrano.android.h5.H5AppManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @After
    public void tearDown() {
        TestApp.end();
    }

    @Test
    public void backKeyAsksBeforeLeaving() {
        MainActivity activity = TestApp.start().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // Other keys are not consumed; back is consumed and shows the dialog.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dialog's click and dismissal finish before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endRemovesTheWindowsAndANewStartWorks() {
        ActivityController<MainActivity> controller = TestApp.start();
        TestApp.h5Bridge(controller.get()).showLogin();
        // The prefix file: matches any asset page, so this only waits for the SDK window to exist.
        TestApp.sdkPage(controller.get(), "file:");
        String token = sdk().getToken();

        // Destroying the activity tears down the SDK: both windows go, init is cleared and the
        // token becomes empty.
        controller.pause().stop().destroy();
        assertEquals(0, TestApp.windows(controller.get()).size());
        assertFalse(sdk().getIsInited());
        assertEquals("", sdk().getToken());

        MainActivity again = TestApp.start().get();
        // A new start inits again, so it gets a new token and the game window loads the channel
        // page again.
        assertNotEquals(token, sdk().getToken());
        assertEquals("https://api.channel.example/web/channel?id=YOUR_CHANNEL_ID&tag=MG",
                shadowOf(TestApp.h5WebView(again)).getLastLoadedUrl());
    }

    @Test
    public void openNeedsInit() {
        try {
            // No start has run yet in this test, so open throws before any window exists.
            H5AppManager.getInstance().open("https://game.example/next");
            throw new AssertionError("open before init");
        } catch (RuntimeException e) {
            assertEquals("Please init.", e.getMessage());
        }
        MainActivity activity = TestApp.start().get();
        H5AppManager.getInstance().open("https://game.example/next");
        // After init, open loads the url in the game window at index 0.
        assertEquals("https://game.example/next", shadowOf(TestApp.h5WebView(activity)).getLastLoadedUrl());
    }
}
