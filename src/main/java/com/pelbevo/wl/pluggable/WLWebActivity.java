/*
 * Hosts a WebView that loads the page named by the launching intent's "url" extra, with a progress
 * dialog shown from the start. While the activity is started, "show" and "close" broadcasts drive
 * the same dialog. "show" reopens it with a given message and dismisses it four seconds later.
 * "close" dismisses it after 700 ms and raises the web view. The back, refresh and open buttons go
 * back, reload, or hand the current page to an external viewer.
 */
package com.pelbevo.wl.pluggable;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.Button;

import com.pelbevo.nuve.activity.DefaultActivity;
import com.pelbevo.uygulamam.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pluggable_web)
public class WLWebActivity extends DefaultActivity{
	
	@ViewById WebView web;
	@ViewById Button back, refresh, open;
	ProgressDialog dialog;
	
	@AfterViews
	public void afterViews(){
		getActionBar().hide();
		dialog = new ProgressDialog(this);
		dialog.setMessage("Lütfen bekleyin..");
		dialog.show();
		// The client gets null for its splash and progress arguments because this screen has
		// neither view.
		web.setWebViewClient(new WLWebClient<>(this, web, null, null));
		web.getSettings().setJavaScriptEnabled(true);
		// Throws if the launching intent carries no extras, so callers must always supply "url".
		web.loadUrl(getIntent().getExtras().getString("url"));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Registered only between onStart and onStop, so broadcasts sent while the activity is
		// stopped never reach it.
		registerReceiver(webViewControl, new IntentFilter("show"));
		registerReceiver(webViewControl, new IntentFilter("close"));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Exceptions from unregistering are swallowed, such as when the receiver is not
		// registered.
		try {
			unregisterReceiver(webViewControl);
		} catch (Exception e) {}
	}
	
	private BroadcastReceiver webViewControl = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// With these bare intents, filterEquals reduces to comparing the action names.
			if (intent.filterEquals(new Intent("show"))) {
				show(intent.getExtras().getString("message"));
			} else if(intent.filterEquals(new Intent("close"))){
				close();
			}
		}
	};
	
	private void show(String message) {
		l("Dialog gösteriliyor", 0);
		// An already visible dialog keeps its old message.
		if (!dialog.isShowing()) {
			dialog.setCancelable(false);
			dialog.setMessage(message);
			dialog.show();
		}
		// Each call schedules its own dismissal 4000 ms later, so an earlier timer can close a
		// dialog shown again inside that window.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				dialog.dismiss();
			}
		}, 4 * 1000);
	}

	private void close() {
		l("Dialog saklanıyor", 0);
		if(dialog != null && dialog.isShowing()){	
			Handler h = new Handler();
			// After 700 ms the dialog is dismissed and the web view is drawn above its sibling
			// views.
			h.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					dialog.dismiss();
					web.bringToFront();
				}
			}, 700);
		}
	}
	
	@Click(R.id.back)
	public void onBackClicked(){
		onBackPressed();
	}
	
	@Click(R.id.refresh)
	public void onRefreshClicked(){
		web.reload();
	}
	
	@Click(R.id.open)
	public void onOpenClicked(){
		// Uses the page shown now, which can differ from the starting URL after navigation.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(web.getUrl()));
		startActivity(browserIntent);
	}
	
}
