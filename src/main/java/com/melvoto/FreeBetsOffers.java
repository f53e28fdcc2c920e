/*
 * Shows free-bet offers in an expandable list, where each offer is one group holding a single
 * child with its description and link. onResume chooses the source: when offline it reads the
 * offers cached in the local database, and when online it asks the server. The server's reply
 * comes back through serverResponse into _handler, which replaces the cached table, reads it back
 * and rebinds the list. The reply may also carry a newer app download link and version, which are
 * saved to preferences. While the activity is started, a "unique_free" broadcast triggers a fresh
 * request.
 */
package com.melvoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.analytics.tracking.android.EasyTracker;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The free_* and parent fields are scratch values overwritten on each cursor row, and the mapping
 * loops share them.
 */
public class FreeBetsOffers extends BaseAppActivity implements
		IServerResponse {
	private ArrayList<Parent> list;
	private Parent parent;
	private String free_id;
	private String free_name;
	private String free_image_url;
	private String free_desc;
	private String free_bet_url;
	private DatabaseAdapter db;
	ExpandableListView expFreeBets;
	MyExpandableListAdapter mAdapter;
	private ArrayList<Parent> parents;
	private ArrayList<Parent> notificationlist = new ArrayList<Parent>();
	private ArrayList<Parent> newlist = new ArrayList<Parent>();
	ConnectionDetector cd;
	private int windowWidth;
	private int windowHeight;
	private ImageView toggleBtn;
	Intent intent;
	private String intentStr = "";
	private String empty_String = "";

	/**
	 * Runs on the thread that built the activity, so the UI and database work below stays off the
	 * network callback. Only arg1 == 0 is handled, which matches the request code 0 that
	 * getFreeOffersFromServer sends.
	 */
	Handler _handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.arg1) {
			case 0: {
				try {
					// A new adapter is opened for each response, and the finally block closes it
					// whether parsing succeeds or throws.
					db = new DatabaseAdapter(FreeBetsOffers.this).open();
					String dataStr = (String) msg.obj;
					JSONObject mainJsonObj = new JSONObject(dataStr);
					String responseStatus = mainJsonObj.optString("response");
					String freeResult = mainJsonObj.optString("result");

					// The null defaults mean that when either key is missing, the saved update
					// info is left untouched.
					String latest_app_url = mainJsonObj.optString("apk", null);
					String latest_version = mainJsonObj.optString("version", null);

					// Kept separate so that a failure while saving the update info does not stop
					// the offer list from loading.
					try {
						if (latest_app_url != null && latest_version != null) {
							LatestAppPref appPref = LatestAppPref
									.getInstance(FreeBetsOffers.this);
							appPref.putString(LatestAppPref.LATEST_APK,
									latest_app_url);
							appPref.putString(LatestAppPref.LATEST_VER,
									latest_version);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Only a "Success" status, in any letter case, goes on; any other status, or a
					// missing key, shows the no-free-bets toast.
					if (responseStatus != null && responseStatus.length() > 0
							&& responseStatus.equalsIgnoreCase("Success")) {
						if (freeResult != null && freeResult.length() > 0) {
							// "result" holds the array's JSON text, so it is parsed again here as
							// an array.
							JSONArray freeResultArray = new JSONArray(
									freeResult);
							list = new ArrayList<Parent>();
							// The table is emptied first, so after the loop it holds just the
							// offers from this reply.
							db.clearAllFreeBets();
							for (int index = 0; index < freeResultArray
									.length(); index++) {
								JSONObject freeObj = freeResultArray
										.getJSONObject(index);
								String free_bet_id = freeObj.optString("id");
								String free_bet_name = freeObj.optString("name");
								String free_bet_image = freeObj
										.optString("imageurl");
								String free_bet_desc = freeObj
										.optString("description");
								String free_bet_url = freeObj
										.optString("baturl");
								String free_bet_date = freeObj
										.optString("createdate");
								String free_bet_rank = freeObj.optString("rank");
								// The trailing empty string fills the last column of the insert.
								db.insertFreeBetsInfo(free_bet_id,
										free_bet_name, free_bet_image,
										free_bet_desc, free_bet_url,
										free_bet_rank, free_bet_date, "");
							}
							// The list is built from the stored rows, not from the JSON, so its
							// order is whatever getAllFreeBets returns.
							Cursor freeCursor = db.getAllFreeBets();

							if (freeCursor != null) {

								if (freeCursor.getCount() > 0) {
									if (freeCursor.moveToFirst()) {
										do {
											try {

												free_id = freeCursor
														.getString(freeCursor
																.getColumnIndex("free_id"));
												free_name = freeCursor
														.getString(freeCursor
																.getColumnIndex("free_name"));
												free_image_url = freeCursor
														.getString(freeCursor
																.getColumnIndex("free_image_url"));
												free_desc = freeCursor
														.getString(freeCursor
																.getColumnIndex("free_description"));
												free_bet_url = freeCursor
														.getString(freeCursor
																.getColumnIndex("free_bat_url"));
											} catch (Exception e) {
												e.printStackTrace();
											}
											// Each row becomes one group with exactly one child,
											// which holds the description and link.
											parent = new Parent();
											parent.setId(free_id);
											parent.setName(free_name);
											parent.setImage(free_image_url);
											parent.setChildren(new ArrayList<Child>());
											Child free_bet_child = new Child();
											free_bet_child.setDesc(free_desc);
											free_bet_child.setUrl(free_bet_url);
											parent.getChildren().add(
													free_bet_child);
											list.add(parent);
										} while (freeCursor.moveToNext());
									}

								}
								freeCursor.close();

							}
							// This is reached even when the cursor is empty, so an empty result
							// array rebinds the list with no groups.
							loadHosts(list);
						} else {
							Toast.makeText(FreeBetsOffers.this,
									R.string.no_free_bets, Toast.LENGTH_LONG)
									.show();
						}

					} else {
						Toast.makeText(FreeBetsOffers.this,
								R.string.no_free_bets, Toast.LENGTH_LONG)
								.show();
					}

				} catch (Exception e) {
					Toast.makeText(FreeBetsOffers.this, R.string.no_response,
							Toast.LENGTH_LONG).show();
				} finally {
					if (db != null && db.isOpen())
						db.close();
				}
				break;
			}

			}

		}
	};

	/**
	 * Static so the static getFreeOffersFromServer can be reached without an instance. onStart
	 * registers it and onStop unregisters it, so it reacts only while the screen is started. The
	 * refresh runs with no loading screen.
	 */
	public static BroadcastReceiver mFreeMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getFreeOffersFromServer(context, false);

		}
	};

	@Override
	public void onStart() {
		super.onStart();
		// Starts analytics tracking for this screen, matched by activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
		// Listens for the action that GCMIntentService broadcasts when a pushed message contains
		// "Free Offer".
		registerReceiver(mFreeMessageReceiver, new IntentFilter("unique_free"));
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		unregisterReceiver(mFreeMessageReceiver);
	}

	/**
	 * The status-bar colour is only applied on Lollipop or later; the other view setup runs on
	 * every version.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_bets);
		expFreeBets = (ExpandableListView) findViewById(R.id.expandable_freebet);
		// Removes the default expand arrow and the dividers, so the adapter's own views draw each
		// row.
		expFreeBets.setGroupIndicator(null);
		expFreeBets.setDivider(null);
		expFreeBets.setScrollingCacheEnabled(false);
		expFreeBets.setChildDivider(null);
		Window window = getWindow();

		// clear FLAG_TRANSLUCENT_STATUS flag:
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		// finally change the color
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			window.setStatusBarColor(ContextCompat.getColor(this,R.color.primary_dark));

		}

		// The toggle button in the layout opens and closes the drawer that BaseAppActivity
		// provides.
		toggleBtn = (ImageView) findViewById(R.id.toggle_button);

		toggleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerToggle();
			}
		});
		// Replaces the action bar title with a custom centred view that shows a fixed heading.
		ActionBar actionBar = getSupportActionBar();
		LayoutInflater mInflater = getLayoutInflater();
		View actionbarMenu = mInflater.inflate(
				R.layout.actionbar_titletext_layout, null);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.MATCH_PARENT, Gravity.CENTER);

		TextView txt_Message = (TextView) actionbarMenu
				.findViewById(R.id.txt_Message);
		txt_Message.setText("Signup Bonuses");
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(actionbarMenu, layoutParams);
	}

	/**
	 * Runs on every return to the screen, so the list is reloaded each time, either from the cache
	 * or from the server.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The extra is read inside a try block, so a failure here leaves intentStr at its previous
		// value.
		try {

			intent = getIntent();
			intentStr = intent.getStringExtra("fromNotification");
		} catch (Exception e) {

		}
		// The connectivity check decides whether the cache or the server supplies the list.
		cd = new ConnectionDetector(getApplicationContext());
		if (!cd.isConnectingToInternet()) {
			// offline: show the offers cached in the database
			try {
				db = new DatabaseAdapter(FreeBetsOffers.this).open();
				list = new ArrayList<Parent>();
				Cursor freeCursor = db.getAllFreeBets();

				if (freeCursor != null) {

					if (freeCursor.getCount() > 0) {
						if (freeCursor.moveToFirst()) {
							do {
								try {

									free_id = freeCursor.getString(freeCursor
											.getColumnIndex("free_id"));
									free_name = freeCursor.getString(freeCursor
											.getColumnIndex("free_name"));
									free_image_url = freeCursor
											.getString(freeCursor
													.getColumnIndex("free_image_url"));
									free_desc = freeCursor
											.getString(freeCursor
													.getColumnIndex("free_description"));
									free_bet_url = freeCursor
											.getString(freeCursor
													.getColumnIndex("free_bat_url"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								parent = new Parent();
								parent.setId(free_id);
								parent.setName(free_name);
								parent.setImage(free_image_url);
								parent.setChildren(new ArrayList<Child>());
								Child free_bet_child = new Child();
								free_bet_child.setDesc(free_desc);
								free_bet_child.setUrl(free_bet_url);
								parent.getChildren().add(free_bet_child);
								list.add(parent);
							} while (freeCursor.moveToNext());
						}
						// Unlike the response handler, this rebinds only when the cache has rows,
						// so an empty cache leaves any earlier adapter in place.
						loadHosts(list);
					}
					freeCursor.close();

				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen())
					db.close();
			}
		} else {

			// A notification launch carries the extra with the value "fromNotification" and asks
			// for a loading screen. An extra with any other value makes no request, and with no
			// extra the request runs without a loading screen.
			if (intentStr != null) {
				if (intentStr.equalsIgnoreCase("fromNotification")) {
					getFreeOffersFromServer(FreeBetsOffers.this, true);
				}

			} else {
				getFreeOffersFromServer(FreeBetsOffers.this, false);

			}

		}

	}

	/**
	 * Builds three fixed sample offers, with ids "1" to "3" and one child each, in the same shape
	 * the cursor loops produce.
	 */
	private ArrayList<Parent> buildDummyData() {
		ArrayList<Parent> list = new ArrayList<Parent>();
		for (int i = 1; i < 4; i++) {
			Parent parent = new Parent();
			if (i == 1) {
				parent.setId(i + "");
				parent.setName("$25 SIGNUP OFFER");
				parent.setImage("Parent " + 0);
				parent.setChildren(new ArrayList<Child>());

				Child free_bet_child = new Child();
				free_bet_child
						.setDesc("Register an account with Bet Victor and they will match your first stake up to $25!");
				free_bet_child.setUrl("https://www.yahoo.com");
				parent.getChildren().add(free_bet_child);

			} else if (i == 2) {
				parent.setId(i + "");
				parent.setName("$30" + " SIGNUP OFFER");
				parent.setImage("Parent " + 1);
				parent.setChildren(new ArrayList<Child>());

				Child free_bet_child = new Child();
				free_bet_child
						.setDesc("Register an account with Bet Victor and they will match your first stake up to $30!");
				free_bet_child.setUrl("https://www.google.co.in");

				parent.getChildren().add(free_bet_child);
			} else if (i == 3) {
				parent.setId(i + "");
				parent.setName("$35" + " SIGNUP OFFER");
				parent.setImage("Parent " + 2);
				parent.setChildren(new ArrayList<Child>());

				Child free_bet_child = new Child();
				free_bet_child
						.setDesc("Register an account with Bet Victor and they will match your first stake up to $35!");
				free_bet_child.setUrl("Child " + 2);

				parent.getChildren().add(free_bet_child);

			}

			list.add(parent);
		}
		return list;
	}

	/**
	 * Builds a new adapter on each call instead of updating the old one, and keeps the list in
	 * parents.
	 */
	private void loadHosts(ArrayList<Parent> parents) {

		this.parents = parents;
		// Create an ExpandbleListAdapter
		mAdapter = new MyExpandableListAdapter(FreeBetsOffers.this, this.parents, false);
		// Set the adapter to the list
		expFreeBets.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Packs the response code and body into a Message, so that _handler parses them on its own
	 * thread.
	 */
	@Override
	public void serverResponse(String response, int responseCode) {
		Message msg = new Message();
		msg.arg1 = responseCode;
		msg.obj = response;
		_handler.sendMessage(msg);

	}

	/**
	 * The context is registered as the response listener, so it must implement IServerResponse.
	 * Otherwise the cast throws, and the catch below only prints it. The request posts isfree=1
	 * with request code 0, which the handler's case 0 expects.
	 */
	private static void getFreeOffersFromServer(Context mContext,
			boolean hasLoadingScreen) {
		try {
			if (NetworkAvailablity.chkStatus(mContext)) {
				WebServiceCommunicator.getInstance().registerForServerResponse(
						(IServerResponse) mContext);
				HashMap<String, String> headersData = new HashMap<String, String>();

				headersData.put("", "");

				List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
				pairs.add(new BasicNameValuePair("isfree", "1"));

				ServerRequestParams serverRequestParams = new ServerRequestParams(
						mContext, headersData, "",
						"https://admin.offers.example/getfreeoffers.php", "Loading Content...");
				// The only difference between the branches is the last argument, which carries
				// hasLoadingScreen through.
				if (hasLoadingScreen) {
					WebServiceCommunicator.getInstance().callWebService(
							mContext, pairs, serverRequestParams,
							0, true);
				} else {
					WebServiceCommunicator.getInstance().callWebService(
							mContext, pairs, serverRequestParams,
							0, false);
				}

			} else {
				// When the network check fails, no request is sent and only this toast appears.
				Toast.makeText(mContext,
						"Network unavailable. Please connect to the Internet.",
						Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses the same mapping as the loops above, but needs db to be open already, because it does
	 * not open or close it.
	 */
	private ArrayList<Parent> getFreeData() {
		ArrayList<Parent> freelist = new ArrayList<Parent>();
		Cursor freeCursor = db.getAllFreeBets();

		if (freeCursor != null) {

			if (freeCursor.getCount() > 0) {
				if (freeCursor.moveToFirst()) {
					do {
						try {

							free_id = freeCursor.getString(freeCursor
									.getColumnIndex("free_id"));
							free_name = freeCursor.getString(freeCursor
									.getColumnIndex("free_name"));
							free_image_url = freeCursor.getString(freeCursor
									.getColumnIndex("free_image_url"));
							free_desc = freeCursor.getString(freeCursor
									.getColumnIndex("free_description"));
							free_bet_url = freeCursor.getString(freeCursor
									.getColumnIndex("free_bat_url"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						parent = new Parent();
						parent.setId(free_id);
						parent.setName(free_name);
						parent.setImage(free_image_url);
						parent.setChildren(new ArrayList<Child>());
						Child free_bet_child = new Child();
						free_bet_child.setDesc(free_desc);
						free_bet_child.setUrl(free_bet_url);
						parent.getChildren().add(free_bet_child);
						freelist.add(parent);
					} while (freeCursor.moveToNext());
				}

			}
			freeCursor.close();

		}
		return freelist;

	}
}
