package com.melvoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvoto.drawer.BaseAppActivity;
import com.google.android.gcm.GCMRegistrar;

/**
 * Home: registers the device for push messages and shows each message that
 * CommonUtilities.displayMessage broadcasts.
 */
public class GCMMainActivity extends BaseAppActivity {

	TextView lblMessage;

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Messages pile up one per line in arrival order, and a missing extra appends the text
			// null.
			lblMessage.append(intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE) + "\n");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		lblMessage = (TextView) findViewById(R.id.lblMessage);
		// drawerToggle works here only because setContentView above went through
		// BaseDrawerActivity, which set the drawer it opens.
		findViewById(R.id.toggle_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerToggle();
			}
		});

		// The receiver is in place before registration starts, so a message broadcast during
		// registration still reaches the label.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
		GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver in onCreate, since unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		unregisterReceiver(mHandleMessageReceiver);
		super.onDestroy();
	}
}
