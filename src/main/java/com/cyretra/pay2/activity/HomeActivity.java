/*
 * Inflates the home layout and places FragmentHome on a fresh start. It also exposes itself and
 * its toolbar title view through static fields. The options menu is built in code with item ids 1
 * to 3, which onOptionsItemSelected matches. Id 1 swaps in the dashboard fragment, while ids 2 and
 * 3 leave this activity for another screen.
 */
package com.cyretra.pay2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.cyretra.pay2.R;
import com.cyretra.pay2.fragment.FragmentDashboard;
import com.cyretra.pay2.fragment.FragmentHome;

/**
 * The home screen: hosts the fragments in R.id.content_frame, starting with FragmentHome; its menu
 * reaches the dashboard, the load money screen and the top-up report.
 */
public class HomeActivity extends AppCompatActivity {
	/**
	 * Points to the most recently created HomeActivity; the login dialogs of other screens use it
	 * to finish the home screen.
	 */
	public static Activity contMain;
	/**
	 * Static so code outside this activity can reach the toolbar title view.
	 */
	public static TextView textViewToolBarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		contMain = this;
		textViewToolBarTitle = (TextView) findViewById(R.id.textViewToolBarTitle);
		// Skipped after a recreation, because the fragment manager already restores the previous
		// content.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FragmentHome()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "Dashboard");
		menu.add(0, 2, 0, "Load Money");
		menu.add(0, 3, 0, "Topup Report");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
			mTransaction.replace(R.id.content_frame, new FragmentDashboard());
			// The back-stack entry lets the back key return from the dashboard to the fragment
			// shown before it.
			mTransaction.addToBackStack(FragmentDashboard.class.getName());
			mTransaction.commit();
			return true;
		}
		if (item.getItemId() == 2 || item.getItemId() == 3) {
			// Home is finished first, so the new screen takes its place instead of stacking above
			// it.
			finish();
			startActivity(new Intent(this, item.getItemId() == 2 ? LoadmoneyActivity.class : TopupRptActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
