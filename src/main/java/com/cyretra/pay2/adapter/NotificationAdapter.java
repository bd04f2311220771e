/*
 * Shows a list of FcmMessage notifications in a RecyclerView, one row per message.
 * onCreateViewHolder inflates a row, and CustomViewHolder keeps its title, message, date and image
 * views. onBindViewHolder fills those views from the list entry at that position. The list given
 * to the constructor is held by reference and read on each bind, so changes to it appear only
 * after the RecyclerView is told to rebind.
 */
package com.cyretra.pay2.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.pay2.R;
import com.cyretra.pay2.model.FcmMessage;
import com.bumptech.glide.Glide;

import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.CustomViewHolder> {

    private String TAG = "NotificationAdapter";
    private Context mContext;

    Animation animFadein;
    ListView mRecyclerView;
    private String username, Message, mobilenumber, address, Status, email, city, website, clogo, apitype, uid,
            commission_url,getdeatilsOrderListUrl,ViewDeatisForSingleUser;
    private PopupMenu popup;
    private String remark;
    /**
     * Backing data for the rows; if it is null, getItemCount reports zero rows.
     */
    private List<FcmMessage> notificationList;
    private Dialog dialogViewMore;

    public NotificationAdapter(Activity mContext, List<FcmMessage> notificationList) {
        this.mContext = mContext;
        this.notificationList = notificationList;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {

        // Position indexes straight into notificationList, so the list must still hold at least
        // getItemCount entries when a row is bound.
        FcmMessage model = notificationList.get(position);

        holder.tv_msg.setText(model.getMessage());
        holder.tv_title.setText(model.getTitle());
        Log.e(TAG, "order Id" + model.getSender());

        // The date-time string is read as milliseconds since the epoch and shown with
        // Date.toString in the device's default time zone; for example "0" shows the epoch
        // instant. A non-numeric value makes Long.parseLong throw NumberFormatException.
        Date date = new Date(Long.parseLong(model.getDateTime()));
        holder.tv_date.setText("" + date.toString());

        try {
            Log.e(TAG, "model.getIcon()   " + model.getIcon());
        } catch (Exception e) {

        }
        // The text "N/A", in any letter case, means there is no icon, so the image is hidden;
        // otherwise the image is shown and Glide loads the icon value into it. Both branches set
        // visibility because a recycled row may still carry the state of an earlier message.
        if (model.getIcon().equalsIgnoreCase("N/A")) {

            holder.iv_notification.setVisibility(View.GONE);
        } else {
            Log.e(TAG, "ICON...." + model.getIcon());

            holder.iv_notification.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(model.getIcon()).into(holder.iv_notification);
        }
    }

    @Override
    public int getItemCount() {
        // Guards a null list so the RecyclerView sees an empty adapter instead of a
        // NullPointerException.
        return (null != notificationList ? notificationList.size() : 0);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_msg, tv_date, tv_viewmore;
        private ImageView iv_notification;


        /**
         * Looks up each child view once, when the row is created, so binding does not repeat
         * findViewById.
         */
        public CustomViewHolder(View view) {
            super(view);
            this.tv_title = (TextView) view.findViewById(R.id.productImage);
            this.tv_msg = (TextView) view.findViewById(R.id.t2);
            this.tv_date = (TextView) view.findViewById(R.id.t3);
            this.tv_viewmore = (TextView) view.findViewById(R.id.tv_viewmore);
            this.iv_notification = (ImageView) view.findViewById(R.id.image);
        }
    }
}
