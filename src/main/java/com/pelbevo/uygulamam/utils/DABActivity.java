package com.pelbevo.uygulamam.utils;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Drawer activity base: a support FragmentActivity whose action bar is the framework's.
 */
public class DABActivity extends FragmentActivity {

    /**
     * Has the support library's name but returns the framework ActionBar, which is null when the
     * theme has none.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
