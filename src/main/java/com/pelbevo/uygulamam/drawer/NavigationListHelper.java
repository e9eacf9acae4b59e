package com.pelbevo.uygulamam.drawer;

import android.content.Context;

import com.pelbevo.nuve.resource.Heidegger;
import com.pelbevo.uygulamam.adapter.NavigationAdapter;

/**
 * Builds the drawer's adapter from the "nav" string array.
 */
public class NavigationListHelper {

	public static NavigationAdapter getNavigationAdapter(Context context) {
		// Row order follows the "nav" array. Row 1 is the one NavigationAdapter shows the count
		// on.
		return new NavigationAdapter(context, new Heidegger(context).getArrayResource("nav", String.class));
	}
}
