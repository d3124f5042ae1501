/*
 * Registers itself on the game window under the mgsdk name and forwards the page's login and
 * payment calls to h5JSCallbackMgSdk, which must be set before the page calls them. A login result
 * goes back the other way as JavaScript evaluated in the same window, so addJavascriptInterface
 * must have run first.
 */
package com.alrano.android.h5;

import android.webkit.JavascriptInterface;

import org.json.JSONObject;

/**
 * The bridge between the H5 page and the SDK: the page calls window.mgsdk.showLogin() and
 * window.mgsdk.showPayment(payPointId, transactionId, extData); after a login the page's
 * onLoginSuccess(username, userid, sign) is called.
 */
public class H5JSCallbackProcessor {

	public static final String JAVASCRIPT_INTERFACE_NAME = "mgsdk";

	public IH5JSCallbackMgSdk h5JSCallbackMgSdk;
	H5AppWebviewProxy h5AppWebview;

	public void addJavascriptInterface(H5AppWebviewProxy h5AppWebview) {
		this.h5AppWebview = h5AppWebview;
		h5AppWebview.addJavascriptInterface(this, JAVASCRIPT_INTERFACE_NAME);
	}

	@JavascriptInterface
	public void showLogin() {
		h5JSCallbackMgSdk.showLogin();
	}

	@JavascriptInterface
	public void showPayment(String payPointId, String transactionId, String extData) {
		h5JSCallbackMgSdk.showPayment(payPointId, transactionId, extData);
	}

	public void onLoginSuccess(String username, String userid, String sign) {
		// quote wraps each value in double quotes and escapes it, which gives
		// onLoginSuccess("bob","7","tok-7"); for example.
		h5AppWebview.executeJS("onLoginSuccess(" + JSONObject.quote(username) + "," + JSONObject.quote(userid) + ","
				+ JSONObject.quote(sign) + ");", null);
	}
}
