package com.pelbevo.wl.pluggable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Shows load while a page loads; when it has finished, hides splash and load and broadcasts
 * "close". Either view may be null.
 */
public class WLWebClient<T> extends WebViewClient {

	private Context context;
	private ImageView splash;
	private ProgressBar load;

	/**
	 * splash and load may be null; each use below is guarded.
	 */
	public WLWebClient(Context context, WebView web, ImageView splash, ProgressBar load) {
		this.context = context;
		this.splash = splash;
		this.load = load;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (load != null)
			load.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs for every finished load, so "close" may be sent several times. Hiding an already hidden
	 * view changes nothing.
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		if (splash != null)
			splash.setVisibility(View.GONE);
		if (load != null)
			load.setVisibility(View.GONE);
		context.sendBroadcast(new Intent("close"));
	}
}
