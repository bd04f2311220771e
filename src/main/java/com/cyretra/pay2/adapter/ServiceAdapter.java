/*
 * Adapts a list of ServiceNameModel entries for a spinner. The closed spinner uses the base
 * ArrayAdapter row with black text set to the service name. Each drop-down row uses its own layout
 * with the service name and an image that Picasso fetches from the entry's square image path. Both
 * views read the same list passed to the constructor.
 */
package com.cyretra.pay2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretra.pay2.R;
import com.cyretra.pay2.model.ServiceNameModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ServiceAdapter extends ArrayAdapter<ServiceNameModel> {
	private List<ServiceNameModel> data;
	private Context activity;
	LayoutInflater inflater;


	public ServiceAdapter(Context context, int textViewResourceId, List<ServiceNameModel> values){
		// we get our list in the constructor
		super(context, textViewResourceId,values);
		activity=context;
		data=values;
		inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public View getDropDownView(int position, View convertView,ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView inflates the layout given by textViewResourceId; that layout's root must
		// be a TextView for this cast to succeed.
		TextView v=(TextView) super.getView(position, convertView, parent);
		v.setTextColor(Color.parseColor("#000000"));
		String tempValues = data.get(position).getService();
		v.setText(tempValues);
		return v;
	}
	// Builds one drop-down row with the service name and its image
	public View getCustomView(int position, View convertView, ViewGroup parent) {
		// Inflating the layout for the custom Spinner
		View row=inflater.inflate(R.layout.spinnertitle, parent, false);
		// Each call inflates a fresh row and ignores convertView, so drop-down rows are not
		// recycled.
		String tempValues = data.get(position).getService();
		String path=data.get(position).getSqaure_Image();

		TextView label=(TextView)row.findViewById(R.id.spinnerTargetttl);
		ImageView iv_service=(ImageView)row.findViewById(R.id.iv_service);
		label.setText(tempValues);
		// The image path is appended to a fixed base address, so the path must already carry its
		// own leading separator.
		Picasso.with(activity).load("http://admin.service-panel.example"+path).into(iv_service);
		return row;
	}

}
