/*
 * Fills the two identity strings and leaves loginMode at 0, so the server's login page is used.
 */
package com.alrano.mgh5webandroidsdkproject;

import com.alrano.android.mgsdk.MgSdkConfig;

/**
 * The configuration MainActivity.testMGSDK uses: the app's key, the server's login page.
 */
public class MgSdkConfig_Test extends MgSdkConfig {
    public MgSdkConfig_Test() {
        AppKey = "YOUR_APP_KEY";
        CallbackId = "YOUR_CALLBACK_ID";
    }
}
