/*
 * Opens the game page: open(url) queues the load and then the reveal on the UI thread, so the
 * window shows while the page is loading.
 */
package com.alrano.android.h5;

import com.alrano.android.assi.ICurrentActivityResolver;
import com.alrano.android.webview.MgWebViewProxy;

/**
 * The window that shows the H5 game page, over the whole activity by default (-1 sizes).
 */
public class H5AppWebviewProxy extends MgWebViewProxy {

	public H5AppWebviewProxy(ICurrentActivityResolver currentActivityResolver, int widthCssPx, int heightCssPx) {
		super(widthCssPx, heightCssPx);
		setCurrentActivityResolver(currentActivityResolver);
	}

	public void open(String url) {
		load(url);
		open();
	}
}
