/*
 * Shows the splash layout for at most two seconds and then opens HomeActivity. A background thread
 * polls every 100 ms, and a touch clears the shared _active flag to end the wait early.
 */
package com.cyretra.pay2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.cyretra.pay2.R;

public class SplashScreen extends Activity {
 /**
  * Volatile, so the UI thread's write is seen by the polling thread.
  */
 protected volatile boolean _active = true;
 protected int _splashTime = 2000;
 private String TAG="SplashScreen";

public void onCreate(Bundle icicle) {
 super.onCreate(icicle);
 setContentView(R.layout.splash);
 Thread splashThread = new Thread() {
 @Override
 public void run() {
 int waited = 0;
 try {
 while (_active && (waited < _splashTime)) {
 sleep(100);
 if (_active) {
 waited += 100;
 }
 }
 } catch (InterruptedException e) {
 } finally {
	 // Runs even after an interrupt, so HomeActivity always opens.
	 finish();
     Intent homeScreenIntent = new Intent(SplashScreen.this, HomeActivity.class);
     startActivity(homeScreenIntent);
 }
 }
 };
 splashThread.start();
}
public boolean onTouchEvent(MotionEvent evt) {
 if (evt.getAction() == MotionEvent.ACTION_DOWN) //check if touched
 {
 _active = false;//disable the timer
 }
 return true;
}
}
