/*
 * Shows stored notification messages in a vertical list. onCreateView inflates the layout and
 * binds the views. It then reads the messages GcmMessageDataSource returns for "1000" and hands
 * them to NotificationAdapter, or shows a toast when there are none.
 */
package com.cyretra.pay2.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyretra.pay2.R;
import com.cyretra.pay2.adapter.NotificationAdapter;
import com.cyretra.pay2.model.FcmMessage;
import com.cyretra.pay2.sqlite.GcmMessageDataSource;

import java.util.List;

public class NotificationFragment extends BaseFragment
{
    private RecyclerView rv_notification;
    private NotificationAdapter notificationAdapter;
    public GcmMessageDataSource gcmMessageDataSource;
    private String TAG = "NotificationFragment";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout relativeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(
                R.layout.fragment_notification, container, false);
        initComponent(view);
        // The source is opened, queried and closed on the main thread before anything is shown.
        // The returned list is used after close(), so the adapter relies on it already being in
        // memory.
        gcmMessageDataSource = new GcmMessageDataSource(getActivity());
        gcmMessageDataSource.open();
        List<FcmMessage> gMessagesList = gcmMessageDataSource.get("1000");
        gcmMessageDataSource.close();
        Log.e(TAG, "Size..." + gMessagesList.size());
        try
        {
            // An empty list leaves the RecyclerView with no adapter or layout manager, so the
            // screen shows only the toast.
            if (gMessagesList.size() <= 0)
            {
                Toast.makeText(getActivity(), "Data not Found",
                        Toast.LENGTH_SHORT).show();
            }
            else
            {
                notificationAdapter = new NotificationAdapter(getActivity(), gMessagesList);
                rv_notification.setLayoutManager(new LinearLayoutManager(rv_notification.getContext()));
                rv_notification.setAdapter(notificationAdapter);
                // Opens the list at its last item; with 5 messages that is position 4.
                rv_notification.scrollToPosition(gMessagesList.size() - 1);
            }
        }
        catch (Exception e1)
        {
            // Any exception while binding the list falls back to the same toast as an empty
            // result.
            e1.printStackTrace();
            Toast.makeText(getActivity(), "Data not Found",
                    Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void initComponent(View view)
    {
        rv_notification = view.findViewById(R.id.rv_notofication);
        relativeLayout = view.findViewById(R.id.line);
    }
}
