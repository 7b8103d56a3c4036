/*
 * Registers an unnamed receiver for ACTION_CLOSE_SYSTEM_DIALOGS and sorts the broadcast by its
 * "reason" extra. "homekey" goes to onHomePressed, "recentapps" goes to onHomeLongPressed, and any
 * other reason is ignored.
 */
package com.dm.apps.night.vision.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the home key, and a long press of it (the recent apps), from the system's
 * close-system-dialogs broadcast.
 */
public class HomeWatcher {

	private Context mContext;
	private OnHomePressedListener mListener;

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	public HomeWatcher(Context context) {
		mContext = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		// The receiver calls this listener without a null check, so set it before startWatch.
		mListener = listener;
	}

	public void startWatch() {
		mContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String reason = intent.getStringExtra("reason");
				// The constant comes first, so a broadcast with no reason extra falls through both
				// tests without throwing.
				if ("homekey".equals(reason)) {
					mListener.onHomePressed();
				} else if ("recentapps".equals(reason)) {
					mListener.onHomeLongPressed();
				}
			}
		}, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
}
