/*
 * The two requests the game page can make of the SDK.
 */
package com.alrano.android.h5;

/**
 * What the H5 page's JavaScript asks of the SDK.
 */
public interface IH5JSCallbackMgSdk {
	void showLogin();

	void showPayment(String payPointId, String transactionId, String extData);
}
