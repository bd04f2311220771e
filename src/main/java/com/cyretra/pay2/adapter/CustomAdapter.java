/*
 * Shows each string of a list or spinner with a matching drawable on its left. Both getView and
 * getDropDownView let ArrayAdapter inflate or reuse the row, cast that row to TextView, and then
 * set images[position] as its left compound drawable.
 */
package com.cyretra.pay2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomAdapter extends ArrayAdapter<String> {
	/**
	 * Indexed by the same position as the strings, so it needs at least as many entries; a shorter
	 * array throws ArrayIndexOutOfBoundsException once a later row is drawn.
	 */
	private Integer[] images;

	public CustomAdapter(Context context, int textViewResourceId, String[] objects, Integer[] imageIds) {
		super(context, textViewResourceId, objects);
		images = imageIds;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView((TextView) super.getDropDownView(position, convertView, parent), position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView((TextView) super.getView(position, convertView, parent), position);
	}

	// The layout's root TextView shows the name; an image id of 0 shows no image.
	private View getCustomView(TextView label, int position) {
		label.setCompoundDrawablesWithIntrinsicBounds(images[position], 0, 0, 0);
		return label;
	}
}
