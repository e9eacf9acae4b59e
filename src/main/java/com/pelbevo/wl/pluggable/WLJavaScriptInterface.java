package com.pelbevo.wl.pluggable;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Added to the page as "JSInterface": the page shows a message dialog and closes it.
 */
public class WLJavaScriptInterface {

	private Context context;

	public WLJavaScriptInterface(Context context, WebView web) {
		this.context = context;
	}

	@JavascriptInterface
	public void show(String message) {
		context.sendBroadcast(new Intent("show").putExtra("message", message));
	}

	@JavascriptInterface
	public void close() {
		context.sendBroadcast(new Intent("close"));
	}
}
