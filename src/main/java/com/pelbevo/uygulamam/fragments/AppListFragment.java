/*
 * Shows the stored user's apps once the views are bound. afterViews reads the user id, and getApps
 * calls the REST client on a background thread, since network calls may not run on the main
 * thread. showApps then sets the adapter back on the UI thread, the only thread allowed to touch
 * the list. A tapped row opens its app's URL, passed as the "url" extra.
 */
package com.pelbevo.uygulamam.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.pelbevo.nuve.prefs.Marx;
import com.pelbevo.uygulamam.R;
import com.pelbevo.uygulamam.adapter.AppItemAdapter;
import com.pelbevo.uygulamam.adapter.AppListHelper;
import com.pelbevo.uygulamam.api.Constants;
import com.pelbevo.uygulamam.api.RestClient;
import com.pelbevo.wl.pluggable.WLWebActivity_;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * The logged-in user's apps; a tap opens the app's page in WLWebActivity_.
 */
@EFragment(R.layout.fragment_app_list)
public class AppListFragment extends Fragment {

	@RestService RestClient client;

	@ViewById ListView list;

	@AfterViews
	public void afterViews() {
		// Uses the id that a successful login stored under "user".
		getApps(new Marx(getActivity()).getInteger("user"));
	}

	@Background
	public void getApps(int user) {
		showApps(Arrays.asList(client.getApps(Constants.KEY, user)));
	}

	@UiThread
	public void showApps(List<AppItemAdapter> apps) {
		list.setAdapter(AppListHelper.getAppListAdapter(getActivity(), apps));
	}

	@ItemClick
	public void listItemClicked(AppItemAdapter item) {
		startActivity(new Intent(getActivity(), WLWebActivity_.class).putExtra("url",
				AppListHelper.getApplicationUrl(item.app)));
	}
}
