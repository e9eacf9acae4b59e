/*
 * Renders AppItemAdapter rows from the cell_list layout: a title, an icon loaded by URL through
 * the shared ImageLoader or a bundled default, a paid or unpaid status marker, and a divider
 * hidden under the last row. Even and odd rows are separate view types, so the ListView recycles
 * them in separate pools.
 */
package com.pelbevo.uygulamam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevo.uygulamam.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppListAdapter extends ArrayAdapter<AppItemAdapter> {

	private Context context;
	/**
	 * Only the three-argument constructor sets this; the one-argument form starts empty and is
	 * filled with add, as AppListHelper does.
	 */
	private List<AppItemAdapter> objects;

	public AppListAdapter(Context context) {
		super(context, 0);
		this.context = context;
	}

	public AppListAdapter(Context context, int textViewResourceId,
			List<AppItemAdapter> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.objects = objects;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		// Positions 0, 2, 4 get type 1 and a transparent background; 1, 3, 5 get type 0.
		return position % 2 == 0 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		AppItemAdapter item = getItem(position);

		// A recycled view comes from the same type pool, so an odd row never gets a view whose
		// background was made transparent.
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.cell_list,
					parent, false);

		if (getItemViewType(position) == 1) {

			view.setBackgroundColor(Color.TRANSPARENT);
		}

		// Hides the divider only on the last row.
		if (position + 1 == this.getCount())
			view.findViewById(R.id.split).setVisibility(View.GONE);
		else
			view.findViewById(R.id.split).setVisibility(View.VISIBLE);

		TextView title = (TextView) view.findViewById(R.id.title);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		ImageView status = (ImageView) view.findViewById(R.id.status);

		title.setText(item.title);
		// An empty icon skips loading and shows the layout's default image.
		if (!"".equals(item.icon)) {
			ImageLoader.getInstance().displayImage(item.icon, icon);
		} else {
			// Cancelling first stops a load still pending from the row's earlier item from
			// replacing the default image.
			ImageLoader.getInstance().cancelDisplayTask(icon);
			icon.setImageResource(R.drawable.icon);
		}

		// Any status other than 1 shows the unpaid marker; status 1 shows the paid one.
		if (item.status != 1) {
			status.setImageResource(R.drawable.list_status_unpaid);
		} else {
			status.setImageResource(R.drawable.list_status_paid);
		}

		return view;
	}
}
