/*
 * Shows a NotificationFragment in R.id.container under a back arrow. Leaving by the arrow or the
 * system back key always finishes this activity and opens HomeActivity with a slide animation.
 */
package com.cyretra.pay2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.cyretra.pay2.R;
import com.cyretra.pay2.fragment.NotificationFragment;

public class FCMmessageActivity extends FragmentActivity
{
    private ImageView backarrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcmmessage);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        // After a recreation the fragment manager restores the fragment it already holds, so
        // adding only on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new NotificationFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent inte = new Intent(FCMmessageActivity.this, HomeActivity.class);
        startActivity(inte);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
