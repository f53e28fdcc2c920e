/*
 * Shows the special offers in an expandable list, where each offer is a group holding one child
 * with its description and link. When online, onResume asks the server for the offer list. The
 * reply reaches serverResponse, is posted to _handler as request type 1, replaces the local
 * database cache, and is then read back from the database to build the list. When offline, the
 * list is built from the cached rows instead. A "unique_special" broadcast, listened for between
 * onStart and onStop, starts a fresh fetch, and onCreate sends a type 6 request whose reply resets
 * the app badge.
 */
package com.melvoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvoto.badge.ShortcutBadger;
import com.melvoto.database.DatabaseAdapter;
import com.melvoto.drawer.BaseAppActivity;
import com.melvoto.latestApp.LatestAppPref;
import com.melvoto.list.Child;
import com.melvoto.list.MyExpandableListAdapter;
import com.melvoto.list.Parent;
import com.melvoto.servercommunication.IServerResponse;
import com.melvoto.servercommunication.ServerRequestParams;
import com.melvoto.servercommunication.WebServiceCommunicator;
import com.melvoto.utils.NetworkAvailablity;
import com.melvoto.utils.WebRequestTask;
import com.google.analytics.tracking.android.EasyTracker;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialBetsOffers extends BaseAppActivity implements
		IServerResponse {
	ExpandableListView expSpecialBets;
	private DatabaseAdapter db;
	private ArrayList<Parent> parents;
	/**
	 * Number of offer rows in the last cursor read; the online path also saves it in LatestAppPref
	 * under "count".
	 */
	public int count = 0;

	/**
	 * Scratch values for the cursor row being read; every loop below overwrites them row by row,
	 * and a value stays set until a later read replaces it.
	 */
	private String special_id;
	private String special_name;
	private String special_image_url;
	private String special_desc;
	private String special_bet_url;
	private String special_cust_type;
	private String special_cust_name;
	private Parent parent = null;
	/**
	 * Passed for the two insert arguments that the server reply does not supply.
	 */
	private String empty_String = "";

	// value for adapter
	MyExpandableListAdapter mAdapter;
	private ImageView toggleBtn;
	private ArrayList<Parent> newlist = new ArrayList<Parent>();
	ConnectionDetector cd;
	private ArrayList<Parent> notificationlist = new ArrayList<Parent>();
	SharedPreferences sharedpreferences;

	public static final String MY_PREFS_NAME = "MyPrefsFile";
	public static final String Name = "nameKey";
	/**
	 * Static, so the same receiver object is registered in onStart and removed in onStop; each
	 * broadcast starts a new fetch using the context it was delivered to.
	 */
	public static BroadcastReceiver mSpecialMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getSpecialOffersFromServer(context, false);
		}
	};

	/**
	 * Starts a type 1 request for the offer list and registers the context for the reply, so the
	 * context must implement IServerResponse; a failed cast or any other exception is caught and
	 * printed. With no network it only shows a toast.
	 */
	private static void getSpecialOffersFromServer(Context context, boolean fromNotification) {
		try {
			if (NetworkAvailablity.chkStatus(context)) {
				WebServiceCommunicator.getInstance().registerForServerResponse(
						(IServerResponse) context);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("", "");
				final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);

				// The form body carries a single field, isfree set to 0.
				nameValuePairs.add(new BasicNameValuePair("isfree", "0"));
				ServerRequestParams serverRequestParams = new ServerRequestParams(
						context, map, "",
						"https://admin.offerhub.example/getfreeoffers.php",
						"Loading Content...");
				// Both branches make the same call with request type 1, which the handler routes
				// to its offer-parsing case, so the flag does not change the request.
				if (fromNotification) {
					WebServiceCommunicator.getInstance().callWebService(
							context, nameValuePairs, serverRequestParams, 1,
							false);
				} else {
					WebServiceCommunicator.getInstance().callWebService(
							context, nameValuePairs, serverRequestParams, 1,
							false);
				}

			} else {

				Toast.makeText(context,
						"Network unavailable. Please connect to the Internet.",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	String device_id;

	/**
	 * Posts the TelephonyManager device identifier as device_token on a thread-pool executor; the
	 * reply comes back to _handler as type 6. With no network nothing is sent, and any exception,
	 * such as a missing phone-state permission, is caught and printed.
	 */
	private void getContents() {
		try {
			if (NetworkAvailablity.getInstance().chkStatus(this)) {

				TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				device_id = tm.getDeviceId();

				final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("device_token",
						device_id));

				final WebRequestTask _task = new WebRequestTask(this,
						nameValuePairs, _handler, 6, true,
						"https://admin.offerhub.example/delete_notification.php");
				// The thread-pool executor lets this task run alongside other AsyncTasks instead
				// of waiting in the default serial queue.
				_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		// Analytics start, matched by activityStop in onStop; the receiver registered below is
		// removed there too, and that pairing matters because unregistering a receiver that was
		// never registered throws.
		EasyTracker.getInstance(this).activityStart(this);

		// Register mSpecialMessageReceiver to receive messages.
		registerReceiver(
				mSpecialMessageReceiver,
				new IntentFilter("unique_special"));

	}

	Intent intent;

	@Override
	protected void onResume() {
		super.onResume();
		// The badge is cleared on every return to this screen.
		ShortcutBadger.with(getApplicationContext())
				.remove();
		try {
			intent = getIntent();
			// intentStr stays null when the launching intent has no such extra.
			intentStr = intent.getStringExtra("fromNotification");
		} catch (Exception e) {
			e.printStackTrace();
		}
		cd = new ConnectionDetector(getApplicationContext());
		// Offline path: build the list from cached rows instead of asking the server.
		if (!cd.isConnectingToInternet()) {
			try {
				// Opened here and closed in the finally block, even when reading fails.
				db = new DatabaseAdapter(this).open();
				list = new ArrayList<Parent>();
				Cursor cur = db.getAllSpecialOffers();
				if (cur != null) {
					count = cur.getCount();
					// An empty cache skips loadHosts, so the list keeps whatever adapter it
					// already has.
					if (count > 0) {
						if (cur.moveToFirst()) {
							do {

								try {
									special_id = cur.getString(cur
											.getColumnIndex("special_id"));
									special_name = cur.getString(cur
											.getColumnIndex("special_name"));
									special_image_url = cur.getString(cur
											.getColumnIndex("special_image_url"));
									special_desc = cur.getString(cur
											.getColumnIndex("special_description"));
									special_bet_url = cur.getString(cur
											.getColumnIndex("special_bat_url"));

								} catch (Exception e) {
									e.printStackTrace();
								}

								parent = new Parent();
								parent.setId(special_id);
								parent.setName(special_name);
								parent.setImage(special_image_url);
								parent.setChildren(new ArrayList<Child>());

								Child ch = new Child();
								ch.setDesc(special_desc);
								ch.setUrl(special_bet_url);

								parent.getChildren().add(ch);
								list.add(parent);

							} while (cur.moveToNext());

						}
						loadHosts(list);
					}

					cur.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null && db.isOpen())
					db.close();
			}
		} else {

			// Online: with no extra a fetch runs, with "fromNotification" in any letter case a
			// fetch runs, and with any other value no request is made.
			if (intentStr != null) {

				if (intentStr.equalsIgnoreCase("fromNotification")) {
					getSpecialOffersFromServer(this, true);
				}

			} else {

				getSpecialOffersFromServer(this, false);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);

		unregisterReceiver(
				 mSpecialMessageReceiver);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.special_bets);
		expSpecialBets = (ExpandableListView) findViewById(R.id.expandable_specialbet);
		// Group indicators and dividers are removed so the list shows only the adapter's own
		// views.
		expSpecialBets.setGroupIndicator(null);
		expSpecialBets.setDivider(null);
		expSpecialBets.setScrollingCacheEnabled(false);
		expSpecialBets.setChildDivider(null);

		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// The status bar colour call needs API 21, hence the runtime check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(ContextCompat.getColor(this,
					R.color.primary_dark));
		}

		toggleBtn = (ImageView) findViewById(R.id.toggle_button);
		toggleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerToggle();

			}
		});

		// A centred custom view replaces the default action bar title.
		ActionBar ab = getSupportActionBar();
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.actionbar_titletext_layout, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

		TextView text = (TextView) v.findViewById(R.id.txt_Message);
		text.setText("Special Offers");
		ab.setDisplayShowCustomEnabled(true);
		ab.setCustomView(v, params);

		// Runs once per creation, while the offer fetch in onResume runs on every resume.
		getContents();
	}

	// Add data for parents and children
	private ArrayList<Parent> buildDummyData() {
		// Builds three fixed sample offers, ids 1 to 3, each with one child holding a description
		// and link.
		ArrayList<Parent> list = new ArrayList<Parent>();
		for (int i = 1; i < 4; i++) {
			Parent dto = new Parent();
			if (i == 1) {
				dto.setId("" + i);
				dto.setName("$25 SIGNUP OFFER");
				dto.setImage("Parent 0");

				dto.setChildren(new ArrayList<Child>());

				Child ch = new Child();
				ch.setDesc("Register an account with Bet Victor and they will match your first stake up to $25!");
				ch.setUrl("https://www.yahoo.com");
				dto.getChildren().add(ch);
			} else if (i == 2) {
				dto.setId("" + i);
				dto.setName("$30 SIGNUP OFFER");
				dto.setImage("Parent 1");

				dto.setChildren(new ArrayList<Child>());

				Child ch = new Child();
				ch.setDesc("Register an account with Bet Victor and they will match your first stake up to $30!");
				ch.setUrl("https://www.google.co.in");

				dto.getChildren().add(ch);
			} else if (i == 3) {
				dto.setId("" + i);
				dto.setName("$35 SIGNUP OFFER");
				dto.setImage("Parent 2");

				dto.setChildren(new ArrayList<Child>());

				Child ch = new Child();
				ch.setDesc("Register an account with Bet Victor and they will match your first stake up to $35!");
				ch.setUrl("Child 2");
				dto.getChildren().add(ch);
			}
			list.add(dto);
		}
		return list;
	}

	/**
	 * Latest list built by onResume or by the type 1 handler and handed to loadHosts.
	 */
	private ArrayList<Parent> list;
	private String intentStr = "";

	/**
	 * Builds and sets a new adapter on each call; a null list returns early and leaves the current
	 * adapter in place.
	 */
	private void loadHosts(final ArrayList<Parent> newParents) {
		if (newParents == null)
			return;

		parents = newParents;

		mAdapter = new MyExpandableListAdapter(SpecialBetsOffers.this, parents,
				true);

		expSpecialBets.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * May be called off the main thread; the reply is wrapped with its request type in arg1 and
	 * handed to _handler.
	 */
	@Override
	public void serverResponse(String response, int reqTypeId) {
		Message msg = new Message();
		msg.arg1 = reqTypeId;
		msg.obj = response;
		_handler.sendMessage(msg);
	}

	/**
	 * Created with the activity on the main thread, so its work runs there; it overrides
	 * dispatchMessage and switches on the request type in arg1.
	 */
	Handler _handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				try {

					ShortcutBadger.with(getApplicationContext())
							.remove();
					// Opened for this reply and closed in the finally block on every outcome.
					db = new DatabaseAdapter(
							SpecialBetsOffers.this).open();

					String res = (String) msg.obj;
					Log.v("special offer", res);
					final JSONObject obj = new JSONObject(res);
					String response = obj.optString("response");
					String result = obj.optString("result");

					// Latest app version info
					// The stored apk and version values are overwritten on every type 1 reply
					// that carries both, before the response status is checked.
					String apk = obj.optString("apk", null);
					String ver = obj.optString("version", null);
					if (apk != null && ver != null) {
						try {
							LatestAppPref pref = LatestAppPref
									.getInstance(SpecialBetsOffers.this);
							pref.putString(LatestAppPref.LATEST_APK, apk);
							pref.putString(LatestAppPref.LATEST_VER, ver);
						} catch (Exception _ex) {
							_ex.printStackTrace();
						}
					}

					// A blank status, a status other than "Success" in any letter case, or a blank
					// result each show the no_special_bets toast and leave the cache untouched.
					if (response != null && response.length() > 0) {
						if (response.equalsIgnoreCase("Success")) {
							if (result != null && result.length() > 0) {
								// optString returns the array's text when result holds a JSON
								// array, so it is parsed again here. For a "success" reply whose
								// result holds two offers, two rows are inserted, the read-back
								// cursor gives count 2, that count is saved, and the list shows
								// two groups.
								JSONArray jsonArray = new JSONArray(result);
								// The cache is emptied only once the reply holds a list, so a
								// reply that fails to parse, or isn't "Success", keeps it.
								db.clearAllSpecialOffers();

								list = new ArrayList<Parent>();
								int length = jsonArray.length();
								for (int i = 0; i < length; i++) {

									JSONObject offer = jsonArray
											.getJSONObject(i);

									String id = offer.optString("id");
									String name = offer
											.optString("name");
									String imageurl = offer
											.optString("imageurl");
									String description = offer
											.optString("description");
									String baturl = offer
											.optString("baturl");
									String createdate = offer
											.optString("createdate");
									String cust_type = offer
											.optString("customer_type");
									String bookie_name = offer
											.optString("bookie_name");
									String bookie_img = offer
											.optString("bookie_image");
									// Argument order must match the insert method's column order;
									// the two empty strings fill columns the reply does not carry.
									db.insertSpecialOffersInfo(
											id,
											name,
											imageurl,
											description,
											baturl,
											empty_String,
											createdate,
											empty_String,
											cust_type,
											bookie_name,
											bookie_img);

								}

								// The list is rebuilt from the stored rows rather than the parsed
								// JSON, so the screen shows exactly what was cached.
								Cursor cur = db.getAllSpecialOffers();
								if (cur != null) {

									count = cur.getCount();
									LatestAppPref _pref = LatestAppPref
											.getInstance(SpecialBetsOffers.this);
									_pref.putInt("count", count);

									if (count > 0) {
										if (cur.moveToFirst()) {
											do {

												try {
													special_id = cur.getString(cur
															.getColumnIndex("special_id"));
													special_name = cur.getString(cur
															.getColumnIndex("special_name"));
													special_image_url = cur.getString(cur
															.getColumnIndex("special_image_url"));
													special_desc = cur.getString(cur
															.getColumnIndex("special_description"));
													special_bet_url = cur.getString(cur
															.getColumnIndex("special_bat_url"));
													// Unlike the offline path, this read also fills
													// customer type and bookie name on each group.
													special_cust_type = cur.getString(cur
															.getColumnIndex("customer_type"));
													special_cust_name = cur.getString(cur
															.getColumnIndex("bookie_name"));
												} catch (Exception e) {
													e.printStackTrace();
												}

												parent = new Parent();
												parent.setId(special_id);
												parent.setName(special_name);
												parent.setImage(special_image_url);
												parent.setCustType(special_cust_type);
												parent.setCustName(special_cust_name);
												parent.setChildren(new ArrayList<Child>());

												Child ch = new Child();
												ch.setDesc(special_desc);
												ch.setUrl(special_bet_url);

												parent.getChildren().add(ch);
												list.add(parent);

											} while (cur.moveToNext());

										}

									}

									cur.close();
								}
								loadHosts(list);
							} else {

								Toast.makeText(SpecialBetsOffers.this,
										R.string.no_special_bets,
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(SpecialBetsOffers.this,
									R.string.no_special_bets,
									Toast.LENGTH_LONG).show();
						}
					} else {

						Toast.makeText(SpecialBetsOffers.this,
								R.string.no_special_bets, Toast.LENGTH_LONG)
								.show();
					}
				} catch (Exception e) {
					// Any JSON or database exception in this case ends here with the no_response
					// toast.
					Toast.makeText(SpecialBetsOffers.this,
							R.string.no_response, Toast.LENGTH_LONG).show();
				} finally {
					if (db != null && db.isOpen())
						db.close();
				}
				break;
			case 6:
				// Any reply that parses as a JSON object sets the badge to 0; a parse failure is
				// ignored and leaves the badge as it is.
				String response1 = (String) msg.obj;
				System.out.println("" + response1);
				Log.v("response :", "" + response1);

				try {
					JSONObject obj = new JSONObject(response1);
					String res = obj.optString("success");

					if (res.equals(res)) {
						ShortcutBadger.setBadge(getApplicationContext(), 0);
					}

				} catch (Exception ex) {

				}
				break;
			}

		}

	};

	/**
	 * Needs db already open, since it does not open or close it; reads the same five columns as
	 * the offline path and returns an empty list when there are no rows.
	 */
	private ArrayList<Parent> getData() {
		ArrayList<Parent> list = new ArrayList<Parent>();

		Cursor cur = db.getAllSpecialOffers();
		if (cur != null) {

			if (cur.getCount() > 0) {

				if (cur.moveToFirst()) {
					do {

						try {
							special_id = cur.getString(cur
									.getColumnIndex("special_id"));
							special_name = cur.getString(cur
									.getColumnIndex("special_name"));
							special_image_url = cur.getString(cur
									.getColumnIndex("special_image_url"));
							special_desc = cur.getString(cur
									.getColumnIndex("special_description"));
							special_bet_url = cur.getString(cur
									.getColumnIndex("special_bat_url"));

						} catch (Exception e) {
							e.printStackTrace();
						}

						parent = new Parent();
						parent.setId(special_id);
						parent.setName(special_name);
						parent.setImage(special_image_url);
						parent.setChildren(new ArrayList<Child>());

						Child ch = new Child();
						ch.setDesc(special_desc);
						ch.setUrl(special_bet_url);

						parent.getChildren().add(ch);
						list.add(parent);

					} while (cur.moveToNext());
				}
			}

			cur.close();
		}

		return list;
	}

   @Override
	protected void onDestroy()
    {
		super.onDestroy();
		// Clears the badge again as the activity is destroyed.
		ShortcutBadger.with(getApplicationContext()).remove();
	}
}
