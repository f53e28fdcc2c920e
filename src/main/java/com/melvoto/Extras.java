/*
 * Shows the Bet Tools list, fetched from the server and cached in a local database for offline
 * use. onResume either reads the cached rows when there is no connection, or calls getExtras to
 * request fresh data tagged 3. The reply goes through serverResponse into _handler, which saves
 * the latest apk and version values, replaces the cached rows with the new ones, reads them back
 * and shows them through loadHosts. A static receiver registered in onStart and removed in onStop
 * lets a "unique_tools" broadcast start a new fetch.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvoto.database.DatabaseAdapter;
import com.melvoto.drawer.BaseAppActivity;
import com.melvoto.latestApp.LatestAppPref;
import com.melvoto.list.Child;
import com.melvoto.list.ExtraItem;
import com.melvoto.list.ExtrasItemAdapter;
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

public class Extras extends BaseAppActivity implements IServerResponse {
	
	/**
	 * Static, so one instance is shared by every Extras activity; it passes the receiving context
	 * to getExtras, which casts that context to IServerResponse.
	 */
	public static BroadcastReceiver mBetToolsMessageReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        getExtras(context);
	    	
	    }
	  };

	private int windowWidth, windowHeight;
	ConnectionDetector cd;
	private String intentStr = "";
	/**
	 * Passed as the last argument of insertBetToolsInfo for every stored row.
	 */
	private String empty_String = "";
	Intent intent;
	
	ListView listMyExtras;
	private ArrayList<ExtraItem> listExtras;
	ExtrasItemAdapter mAdapter;
	private ExtraItem lExtras = null;
	
	private ImageView toggleBtn;
	
	/**
	 * Opened anew in both the handler and onResume, and closed in their finally blocks, so no
	 * connection outlives one pass.
	 */
	private DatabaseAdapter db;
	/**
	 * Hold the values of the cursor row being read; both read loops copy them into a new ExtraItem
	 * per row.
	 */
	private String bet_id,bet_name,bet_image_url,bet_url,bet_desc;
	private ArrayList<ExtraItem> list;
	
	Handler _handler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			
			// Only tag 3, the one getExtras sends, is handled; other tags are dropped.
			switch (msg.arg1) {
			case 3:
				try{
					// Opened before parsing so the finally block can close it whichever way the
					// parsing ends.
					db = new DatabaseAdapter(Extras.this);
					db = db.open();
					String response = (String) msg.obj;
					JSONObject jsonObj = new JSONObject(response);				

					String responseStatus = jsonObj.optString("response");
					String resultStr = jsonObj.optString("result");
					// The null default makes a missing key come back as null, so the preferences
					// are only written when both apk and version are present; a failure there is
					// printed and does not stop the list update.
					String apk = jsonObj.optString("apk", null);
					String version = jsonObj.optString("version", null);
					//Storing latest Apk & Version, when the response carries both
					if(apk != null && version != null){
						try{
						LatestAppPref pref = LatestAppPref.getInstance(Extras.this);
						pref.putString(LatestAppPref.LATEST_APK, apk);
						pref.putString(LatestAppPref.LATEST_VER, version);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}

					
					// A reply that does not report success leaves before the table is cleared, so
					// the cached rows stay for the next offline start.
					if(responseStatus!=null && responseStatus.length()>0 && responseStatus.equalsIgnoreCase("Success")){
					}else{
						Toast.makeText(Extras.this, R.string.no_extras, Toast.LENGTH_LONG).show();
						break;
					}					

					if(resultStr==null || resultStr.length()<=0){
						Toast.makeText(Extras.this, R.string.no_extras, Toast.LENGTH_LONG).show();
						break;
					}

					// Parsing happens before clearAllBetTools, so a malformed result throws here
					// and the cache is kept.
					JSONArray _jsonArray = new JSONArray(resultStr);
					list = new ArrayList<ExtraItem>();
					//clearing Bet Tools Data from database, once the reply holds a list
					db.clearAllBetTools();

					// rank and createdate are stored with each row but are not read back into
					// ExtraItem.
					for(int i=0;i<_jsonArray.length();i++){
						JSONObject _jObj = _jsonArray.getJSONObject(i);
						String id = _jObj.optString("id");
						String name = _jObj.optString("name");
						String imgurl = _jObj.optString("imageurl");
						String description = _jObj.optString("description");
						String url = _jObj.optString("baturl");
						String createdate = _jObj.optString("createdate");
						String rank = _jObj.optString("rank");

						//Inserting data to database						
						db.insertBetToolsInfo(id, name, imgurl, url, rank, description, createdate, empty_String);
					}					
					//Showing stored data from database
					Cursor showCur = db.getAllBetTools();
					// The list is built from the rows read back from the database, not from the
					// parsed JSON, so what is shown is exactly what was stored.
					if(showCur != null){
						if(showCur.getCount() > 0){
							if(showCur.moveToFirst()){
								do{
									try{
									bet_id = showCur.getString(showCur.getColumnIndex("bets_id"));
									bet_name = showCur.getString(showCur.getColumnIndex("bets_name"));
									bet_image_url = showCur.getString(showCur.getColumnIndex("bets_image_url"));
									bet_url = showCur.getString(showCur.getColumnIndex("bets_bat_url"));
									bet_desc = showCur.getString(showCur.getColumnIndex("bets_description"));
									}catch(Exception ex){
										ex.printStackTrace();
									}
									lExtras = new ExtraItem();
									lExtras.setId(bet_id);
									lExtras.setName(bet_name);
									lExtras.setImage(bet_image_url);
									lExtras.setUrl(bet_url);
									lExtras.setDesc(bet_desc);
									list.add(lExtras);
								}while(showCur.moveToNext());
							}
						}
						showCur.close();
					}
					// list is never null here, so an empty reply array or an empty cursor still
					// replaces the screen with an empty list.
					loadHosts(list);
				}catch(Exception ex){
					Toast.makeText(Extras.this, R.string.no_response, Toast.LENGTH_LONG).show();
				}finally{
					// Runs after the early breaks too, closing the database on every path through
					// this case.
					if(db != null && db.isOpen())
						db.close();
				}
				break;
			}
		
		}
		
	};

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
		// Registration here is paired with unregisterReceiver in onStop; because the receiver is
		// static, both calls must stay matched across activity instances.
		registerReceiver(mBetToolsMessageReceiver, new IntentFilter("unique_tools"));
	}

	/**
	 * Sets the layout, colours the status bar, puts a centred custom title into the action bar and
	 * wires the toggle image to drawerToggle.
	 */
	@Override
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extras);
		listMyExtras = (ListView) findViewById(R.id.list_extras);		
		listMyExtras.setScrollingCacheEnabled(false);
		
		getSupportActionBar();
		Window window = getWindow();

		// clear FLAG_TRANSLUCENT_STATUS flag:
	    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

	    // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
	    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		

		// finally change the color
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// setStatusBarColor needs API 21, hence the version check.
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.primary_dark));
	    }
    	//Title bar Custom view layout
	    LayoutInflater mInflater = getLayoutInflater();
	    // Inflated without a parent; the centred, full-height layout params are supplied
	    // separately to setCustomView below.
	    View mCustomView = mInflater.inflate(R.layout.actionbar_titletext_layout, null);
	    ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
	            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
	    TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.txt_Message);
	    mTitleTextView.setText("Bet Tools");
	    getSupportActionBar().setDisplayShowCustomEnabled(true);
	    getSupportActionBar().setCustomView(mCustomView, lp);
	    toggleBtn = (ImageView) findViewById(R.id.toggle_button);
	    toggleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				drawerToggle();
			}
		});
		
		
	}

	/**
	 * Static so the static receiver can call it. It registers ctx as the response listener and
	 * posts isfree=2 with tag 3, which _handler matches.
	 */
	private static void getExtras(Context ctx){
		try{
			if(NetworkAvailablity.chkStatus(ctx)){
				WebServiceCommunicator.getInstance().registerForServerResponse((IServerResponse)ctx);
				HashMap<String, String> nameValuePair = new HashMap<String, String>();
				nameValuePair.put("", "");

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("isfree", "2"));

				ServerRequestParams params = new ServerRequestParams(ctx, nameValuePair, "", "https://admin.betserver.example/getfreeoffers.php", "Loading Content...");		
				WebServiceCommunicator.getInstance().callWebService(ctx, nameValuePairs, params, 3, false);
			}else{
				// Offline, no request is sent and no listener is registered.
				Toast.makeText(ctx, "Network unavailable. Please connect to the Internet.", Toast.LENGTH_LONG).show();
			}

		}catch(Exception ex){
			
		}
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		try{
			intent = getIntent();
			// getStringExtra returns null when the activity was not started with this extra, which
			// selects the fetch branch further down.
			intentStr = intent.getStringExtra("fromNotification");
		}catch(Exception ex){
			
		}
		// Without a connection the cached rows are shown; with one, a server request may be made.
		cd = new ConnectionDetector(getApplicationContext());
		boolean isInternetPresent = cd.isConnectingToInternet();
		if(!isInternetPresent){
			try{
				db = new DatabaseAdapter(this);
				db = db.open();
				list = new ArrayList<ExtraItem>();

				
				//Showing stored data from database
				Cursor showCur = db.getAllBetTools();
				if(showCur != null){
					// Unlike the handler path, loadHosts is only called when the cache has rows,
					// so an empty cache leaves the list as it was.
					if(showCur.getCount() > 0){
						if(showCur.moveToFirst()){
							do{
								try{
								bet_id = showCur.getString(showCur.getColumnIndex("bets_id"));
								bet_name = showCur.getString(showCur.getColumnIndex("bets_name"));
								bet_image_url = showCur.getString(showCur.getColumnIndex("bets_image_url"));
								bet_url = showCur.getString(showCur.getColumnIndex("bets_bat_url"));
								bet_desc = showCur.getString(showCur.getColumnIndex("bets_description"));
								}catch(Exception ex){
									ex.printStackTrace();
								}
								lExtras = new ExtraItem();
								lExtras.setId(bet_id);
								lExtras.setName(bet_name);
								lExtras.setImage(bet_image_url);
								lExtras.setUrl(bet_url);
								lExtras.setDesc(bet_desc);
								list.add(lExtras);
							}while(showCur.moveToNext());
						}
						loadHosts(list);
					}
					showCur.close();
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}finally{
				if(db != null && db.isOpen())
					db.close();
			}
		}else{
			// A null extra always fetches; a present extra fetches only when it equals
			// "fromNotification" ignoring case, e.g. "FROMNOTIFICATION" fetches while "other" does
			// not.
			if(intentStr!=null){
				if(intentStr.equalsIgnoreCase("fromNotification")){
					getExtras(Extras.this);
				}
			}else{
				getExtras(Extras.this);
			}
		}
	}
		@Override
		public void onStop() {
			super.onStop();
			EasyTracker.getInstance(this).activityStop(this);
			// Stops analytics for this activity and removes the receiver added in onStart.
			unregisterReceiver(mBetToolsMessageReceiver);
		}
	
	// Just to show.
		private ArrayList<Parent> buildDummyData() {
		    // Builds three fixed Parent entries, i running from 1 to 3, each with a single Child
		    // holding a description and a url.
		    final int GROUPS = 3;
		    ArrayList<Parent> listP = new ArrayList<Parent>();
		    for (int i = 1; i < GROUPS+1; i++) {
		        Parent p = new Parent();
		        if(i == 1){
		        	p.setId(""+ i);
		        	p.setName("$25 SIGNUP OFFER");
			        p.setImage("Parent " + 0);
			        p.setChildren(new ArrayList<Child>());
			        
			        Child ch = new Child();
			    	ch.setDesc("Register an account with Bet Victor and they will match your first stake up to $25!");
			        ch.setUrl("https://www.yahoo.com");
			        p.getChildren().add(ch);

		        }else if(i == 2){
		        	p.setId(""+ i);
		        	p.setName("$30 SIGNUP OFFER");
			        p.setImage("Parent " + 1);
			        p.setChildren(new ArrayList<Child>());
			        
			        Child ch = new Child();
			    	ch.setDesc("Register an account with Bet Victor and they will match your first stake up to $30!");
			        ch.setUrl("https://www.google.co.in");
			        p.getChildren().add(ch);

		        }else if(i == 3){
		        	p.setId(""+ i);
		        	p.setName("$35 SIGNUP OFFER");
			        p.setImage("Parent " + 2);
			        p.setChildren(new ArrayList<Child>());
			        
			        Child ch = new Child();
			    	ch.setDesc("Register an account with Bet Victor and they will match your first stake up to $35!");
			        ch.setUrl("Child " + 2);
			        p.getChildren().add(ch);

		        }
		        
		        listP.add(p);
		    }
		    return listP;
		}
	 
		/**
		 * A null list is ignored; otherwise a new adapter is built around the list on every call
		 * and replaces the one on the list view.
		 */
		private void loadHosts(ArrayList<ExtraItem> listExtras) {
		    
			if (listExtras == null) {
				return;
			}
			
			this.listExtras = listExtras;
			mAdapter = new ExtrasItemAdapter(this, this.listExtras);
			listMyExtras.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			
		}
	@Override
	public void serverResponse(String response, int activityTag) {
		// Forwards the reply to _handler instead of touching views here; the tag travels in arg1
		// and the body in obj.
		Message msg = new Message();
		msg.arg1 = activityTag;
		msg.obj = response;
		_handler.sendMessage(msg);
	}

}
