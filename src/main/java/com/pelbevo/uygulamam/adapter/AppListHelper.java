/*
 * Turns parsed items into a list adapter and broadcasts the resulting row count on the "drawer"
 * action that MainActivity's receiver listens for.
 */
package com.pelbevo.uygulamam.adapter;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public class AppListHelper {

	public static AppListAdapter getAppListAdapter(Context context,
			List<AppItemAdapter> objects) {

		AppListAdapter adapter = new AppListAdapter(context);

		AppItemAdapter item;
		for (int i = 0; i < objects.size(); i++) {
			item = objects.get(i);
			
			// Items with a null app code are dropped, so the broadcast count can be lower than
			// objects.size().
			if(item.app != null){
				if (!"".equals(item.icon)) {
					adapter.add(new AppItemAdapter(item.status,
							getApplicationUrl(item.app) + "/img/" + item.icon, 
							item.title, "", item.app));
				} else {
					adapter.add(new AppItemAdapter(item.status, item.title, item.app));
				}
			}
		}
		
		context.sendBroadcast(new Intent("drawer").putExtra("counter",
				adapter.getCount()));

		return adapter;
	}

	public static String getApplicationUrl(String app) {
		// Needs an app code of at least four characters, or substring throws; code "abcd1234"
		// gives a path ending in "/abcd/abcd1234".
		return "http://s3-eu-west-1.amazonaws.com/app-users/"
				+ app.substring(0, 4) + "/" + app;
	}
}
