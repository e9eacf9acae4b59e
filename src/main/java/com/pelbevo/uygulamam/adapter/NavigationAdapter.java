/*
 * Lists the drawer titles, with a boolean array parallel to the items holding each row's check
 * mark. setChecked and resetarCheck change that array and refresh the list, and getView reads it
 * per row. Row 1's counter is read from preferences each time it is drawn.
 */
package com.pelbevo.uygulamam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.pelbevo.nuve.prefs.Marx;
import com.pelbevo.uygulamam.R;

import java.util.List;

/**
 * Drawer rows: a title with its check mark, and on the app list row (1) the stored app count.
 */
public class NavigationAdapter extends ArrayAdapter<String> {

	private boolean[] checked;

	public NavigationAdapter(Context context, List<String> objects) {
		super(context, 0, objects);
		// The array is sized from the list here. An item added later has no slot, so setChecked or
		// getView at its position throws until resetarCheck resizes the array to getCount.
		this.checked = new boolean[objects.size()];
	}

	public void resetarCheck() {
		checked = new boolean[getCount()];
		notifyDataSetChanged();
	}

	public void setChecked(int position, boolean value) {
		checked[position] = value;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// A recycled row keeps its old contents, so every field is set again below, including an
		// empty counter on rows other than 1.
		if (view == null)
			view = LayoutInflater.from(getContext()).inflate(R.layout.cell_drawer,
					parent, false);

		CheckedTextView title = (CheckedTextView) view.findViewById(R.id.title);
		TextView counter = (TextView) view.findViewById(R.id.counter);

		title.setText(getItem(position));
		title.setChecked(checked[position]);
		counter.setText(position == 1 ? String.valueOf(new Marx(getContext()).getInteger("counter")) : "");

		return view;
	}
}
