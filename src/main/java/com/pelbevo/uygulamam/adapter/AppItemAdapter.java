/*
 * Holds one app row, with Gson mapping the JSON keys status, appIcon, name and appCode onto its
 * fields.
 */
package com.pelbevo.uygulamam.adapter;

import com.google.gson.annotations.SerializedName;

public class AppItemAdapter {

	@SerializedName("status")
	public int status;

	@SerializedName("appIcon")
	String icon;

	@SerializedName("name")
	String title;

	/**
	 * No annotation, so Gson reads it from a "subtitle" key; the short constructors set it and
	 * icon to "".
	 */
	String subtitle;

	@SerializedName("appCode")
	public String app;

	public AppItemAdapter(String title, String app) {

		this(0, "", title, "", app);
	}

	public AppItemAdapter(int status, String title, String app) {

		this(status, "", title, "", app);
	}

	public AppItemAdapter(int status, String icon, String title,
			String subtitle, String app) {
		this.status = status;
		this.icon = icon;
		this.title = title;
		this.subtitle = subtitle;
		this.app = app;
	}
}
