/*
 * Configures a supplied WebView and starts loading a URL as soon as it is constructed. The setup
 * turns on JavaScript and file access, keeps the default cache mode, consumes long presses, and
 * exposes a JavaScript bridge. A WLWebClient receives the splash image and progress bar. The URL
 * is logged after the load is issued.
 */
package com.pelbevo.wl.pluggable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelbevo.nuve.log.Foucault;

public class WLWebView {

	private Context context;
	private WebView web;
	private Foucault log;
	private String url;
	private ImageView splash;
	private ProgressBar load;
	
	public WLWebView(Context context, WebView web, ImageView splash, ProgressBar load, String url) {
		this.context = context;
		this.web = web;
		this.splash = splash;
		this.load = load;
		this.url = url;
		log = new Foucault(context);
		// Runs last in the constructor because it reads url, log, splash and load.
		initialize();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initialize(){
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setAllowFileAccess(true);
		web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		web.setOnLongClickListener(listener);
		// Page scripts reach the bridge object through the global name "JSInterface".
		web.addJavascriptInterface(new WLJavaScriptInterface(context, web), "JSInterface");
		web.setWebViewClient(new WLWebClient<>(context, web, splash, load));
		web.loadUrl(url);
		log.log("URL: " + url, 0);
	}
	
	// Consumes long clicks so the web view shows no default long-press behaviour
	private View.OnLongClickListener listener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			return true;
		}
	};
	
}
