/*
 * Hosts a navigation drawer whose list picks what the screen does: position 1 puts the app list
 * fragment in the content area, 3 asks to log out, 4 shows an about dialog, and 0 and 2 do
 * nothing. The AndroidAnnotations-generated subclass injects the views, then calls afterViews,
 * which builds the toggle, drawer adapter and action bar and either restores the saved position or
 * loads position 1. lastPosition is the shared state that drives the action bar title and the
 * checked drawer row. A receiver for the "drawer" action, registered in onCreate and unregistered
 * in onDestroy, re-applies that title and check when the item count it is sent changes.
 */
package com.pelbevo.uygulamam.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelbevo.nuve.prefs.Marx;
import com.pelbevo.nuve.resource.Heidegger;
import com.pelbevo.uygulamam.R;
import com.pelbevo.uygulamam.adapter.NavigationAdapter;
import com.pelbevo.uygulamam.drawer.NavigationListHelper;
import com.pelbevo.uygulamam.fragments.AppListFragment_;
import com.pelbevo.uygulamam.utils.DABActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends DABActivity {

	/**
	 * The four views are injected by id before afterViews runs; drawableLinear is the panel that
	 * opens and closes inside layoutDrawer.
	 */
	@ViewById
	LinearLayout drawableLinear;
	@ViewById
	DrawerLayout layoutDrawer;
	@ViewById
	ListView listDrawer;
	@ViewById
	FrameLayout layoutContent;

	/**
	 * Created in afterViews; the receiver uses it to hold the last item count it saw.
	 */
	private Marx prefs;
	private ActionBarDrawerToggle toggle;
	private NavigationAdapter adapter;

	/**
	 * Drawer index of the current screen, starting at 1 (the app list); every caller of
	 * setFragmentList sets it first, so titles read it directly.
	 */
	private int lastPosition = 1;
	/**
	 * Kept because afterViews runs after onCreate and must know whether this is a restore.
	 */
	private Bundle savedInstanceState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;

		// The action matches the broadcast sent by AppListHelper each time it builds a list
		// adapter.
		registerReceiver(receiver, new IntentFilter("drawer"));
	}

	@AfterViews
	public void afterViews() {
		prefs = new Marx(this);

		toggle = new ActionBarDrawerToggleCompat(this, layoutDrawer);
		// syncState draws the indicator for the drawer's current state; registering the toggle as
		// listener lets it track slides and reach the open and close overrides.
		toggle.syncState();
		layoutDrawer.setDrawerListener(toggle);

		if (listDrawer != null)
			adapter = NavigationListHelper.getNavigationAdapter(this);

		listDrawer.setAdapter(adapter);
		listDrawer.setOnItemClickListener(new DrawerItemClickListener());

		getSupportActionBar().setIcon(R.drawable.splash_icon_m);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		ImageView i = (ImageView) findViewById(android.R.id.home);
		i.setPadding(i.getPaddingLeft() + 10, i.getPaddingTop(),
				i.getPaddingRight(), i.getPaddingBottom());

		// On a restore only the title and check are re-applied, since the fragment manager brings
		// back the fragment itself; onSaveInstanceState always stores 1, so this restores position
		// 1.
		if (savedInstanceState != null) {
			setLastPosition(savedInstanceState.getInt("last-position"));
			adapter.resetarCheck();
			setTitleFragments(lastPosition);
			adapter.setChecked(lastPosition, true);
		} else {
			// Fresh start: position 1 replaces the content area with the app list fragment.
			setLastPosition(lastPosition);
			setFragmentList(lastPosition);
		}
	}

	@Override
	public void onBackPressed() {
		// Back never closes the activity directly; only the positive button calls finish, and
		// setCancelable(false) keeps a back press or outside tap from dismissing the dialog.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Dikkat");
		alertDialogBuilder.setMessage("Uygulamayı kapatmak istiyor musunuz?")
				.setCancelable(false)
				.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})
				.setPositiveButton("Evet",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	/**
	 * Positions 3 and 4 open dialogs instead of swapping content, so those methods put the
	 * selection back on 1 themselves.
	 */
	private void setFragmentList(int posicaio) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		switch (posicaio) {
		case 0:
			break;
		case 1:
			fragmentManager.beginTransaction()
					.replace(R.id.layoutContent, new AppListFragment_())
					.commit();
			adapter.resetarCheck();
			// Clearing every check before setting one keeps a single drawer row marked.
			setTitleFragments(lastPosition);
			adapter.setChecked(posicaio, true);
			break;
		case 2:
			break;
		case 3:
			closeSession();
			break;
		case 4:
			try {
				showAbout();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			break;

		}
	}

	private void hideMenus(Menu menu) {
		if (layoutDrawer.isDrawerOpen(drawableLinear)) {

		}
	}

	/**
	 * Runs again after each supportInvalidateOptionsMenu call from the drawer callbacks.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		hideMenus(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.options, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		toggle.syncState();
	}

	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int posicao,
				long id) {

			// lastPosition must be set before setFragmentList, which reads it for the title.
			setLastPosition(posicao);
			setFragmentList(lastPosition);

			layoutDrawer.closeDrawer(drawableLinear);
		}
	}

	/**
	 * Opening the drawer refreshes the list so the current check shows; both callbacks rebuild the
	 * options menu.
	 */
	private class ActionBarDrawerToggleCompat extends ActionBarDrawerToggle {

		public ActionBarDrawerToggleCompat(Activity mActivity,
				DrawerLayout mDrawerLayout) {
			super(mActivity, mDrawerLayout, R.drawable.ic_action_navigation_drawer,
					R.string.drawer_open, R.string.drawer_close);
		}

		@Override
		public void onDrawerClosed(View view) {
			supportInvalidateOptionsMenu();
		}

		@Override
		public void onDrawerOpened(View drawerView) {
			adapter.notifyDataSetChanged();
			supportInvalidateOptionsMenu();
		}
	}

	/**
	 * show() does not block, so the selection reset at the end runs at once, whether or not the
	 * user later confirms.
	 */
	private void closeSession() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Dikkat");
		alertDialogBuilder
				.setMessage("Oturumu kapatmak istiyor musunuz?")
				.setCancelable(false)
				.setPositiveButton("Evet",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

                                Marx prefs = new Marx(MainActivity.this);
                                prefs.set("login", false);
                                prefs.commit();
								// CLEAR_TOP removes activities above an existing HomeActivity_ in
								// the task, and NO_HISTORY drops that screen from the back stack
								// once the user leaves it.
								startActivity(new Intent(MainActivity.this,
										HomeActivity_.class).setFlags(
										Intent.FLAG_ACTIVITY_NO_HISTORY
												| Intent.FLAG_ACTIVITY_CLEAR_TOP));
								finish();
							}
						})
				.setNegativeButton("Hayır",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();

		adapter.resetarCheck();
		setLastPosition(1);
		setTitleFragments(1);
		adapter.setChecked(1, true);
	}

	private void showAbout() throws PackageManager.NameNotFoundException {

		// A missing package entry throws NameNotFoundException, which setFragmentList catches and
		// prints.
		final int vCode = getPackageManager().getPackageInfo(getPackageName(),
				0).versionCode;
		final String vName = getPackageManager().getPackageInfo(
				getPackageName(), 0).versionName;

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// For example, versionCode 3 and versionName "1.2" give a title ending in "(3/1.2)".
		alertDialogBuilder.setTitle("Hakkında (" + vCode + "/" + vName + ")");
		alertDialogBuilder.setMessage("appsite.example\n" + "\u00a9 2014")
				.setCancelable(false)
				.setPositiveButton("Tamam",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						})
				.setNegativeButton("Puanla",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// Opens the market listing for this package; with no app to handle
								// that scheme startActivity throws ActivityNotFoundException.
								final String appPackageName = getPackageName();
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id="
												+ appPackageName)));
							}
						});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();

		adapter.resetarCheck();
		setLastPosition(1);
		setTitleFragments(1);
		adapter.setChecked(1, true);
	}

	private void setTitleFragments(int position) {
		// The position indexes the "nav" string array, so it must be below that array's length;
		// position 1 gives its second entry.
		Heidegger res = new Heidegger(this);
		setTitleActionBar(res.getArrayResource("nav", String.class).get(
				position));
	}

	protected BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only a change in count does anything: with 3 stored and a broadcast of 5, it stores
			// 5 and refreshes title and check; a repeated 5 is ignored.
			int def = (Integer) prefs.get(Integer.class, "counter");

			// A broadcast without the extra counts as 0.
			if (def != intent.getIntExtra("counter", 0)) {
				prefs.set("counter", intent.getIntExtra("counter", 0));
				prefs.commit();

				adapter.resetarCheck();
				setTitleFragments(lastPosition);
				adapter.setChecked(lastPosition, true);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(receiver);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Always 1 rather than lastPosition, so a recreated activity comes back on the app list
		// entry.
		outState.putInt("last-position", 1);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		// The toggle consumes the home tap when its indicator is on; otherwise home opens or
		// closes the drawer by hand and other items go to the superclass.
		if (!toggle.onOptionsItemSelected(item)) {
			switch (item.getItemId()) {
			case android.R.id.home:
				if (layoutDrawer.isDrawerOpen(drawableLinear))
					layoutDrawer.closeDrawer(drawableLinear);
				else
					layoutDrawer.openDrawer(drawableLinear);
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
			}
		}

		return result;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Lets the toggle redraw its indicator for the new configuration.
		toggle.onConfigurationChanged(newConfig);
	}

	public void setTitleActionBar(CharSequence informacao) {
		getSupportActionBar().setTitle(informacao);
	}

	public void setSubtitleActionBar(CharSequence informacao) {
		getSupportActionBar().setSubtitle(informacao);
	}

	public void setIconActionBar(int icon) {
		getSupportActionBar().setIcon(icon);
	}

	public void setLastPosition(int posicao) {
		this.lastPosition = posicao;
	}
}
