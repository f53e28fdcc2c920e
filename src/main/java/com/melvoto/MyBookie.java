/*
 * Shows the user's list of bookies, with favourites placed ahead of the rest. On each resume it
 * reads stored rows from the local database when there is no internet connection; otherwise it
 * asks the web service, and the reply goes through serverResponse to a Handler that merges it into
 * the database and reads it back. Every rebuild splits the rows by their bookie_favourate flag
 * into two shared lists, appends favourites then others, and hands the result to the adapter.
 * Ticking or unticking a row's checkbox writes the flag to the database and calls updateRow, which
 * refills the adapter's own list in place. Tapping a row or its browser icon opens the stored url
 * with an ACTION_VIEW intent.
 */
package com.melvoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvoto.database.DatabaseAdapter;
import com.melvoto.drawer.BaseAppActivity;
import com.melvoto.latestApp.LatestAppPref;
import com.melvoto.list.BookieItem;
import com.melvoto.list.Child;
import com.melvoto.list.Parent;
import com.melvoto.servercommunication.IServerResponse;
import com.melvoto.servercommunication.ServerRequestParams;
import com.melvoto.servercommunication.WebServiceCommunicator;
import com.melvoto.utils.NetworkAvailablity;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IServerResponse so that getMyBookie can register this activity as the listener that
 * receives the web-service reply.
 */
public class MyBookie extends BaseAppActivity implements IServerResponse {

	ListView listMyBookie;
	BookieItemAdapter mAdapter;
	ConnectionDetector cd;
	String _favourite;
	ImageView imgOpenBrowser;
	private String bookie_id, bookie_name, bookie_logo, bookie_url;
	DatabaseAdapter db;
	private SQLiteDatabase database;
	String strRank, strBookieName, strBookieDesc, strBookieUrl;
	private ImageView toggleBtn;
	private int windowWidth;
	private int windowHeight;
	/**
	 * Filled only on the server path; once passed to loadHosts it becomes listBookie and the
	 * adapter's backing list.
	 */
	private ArrayList<BookieItem> list;
	/**
	 * The list object the adapter displays; updateRow clears and refills this same object, so the
	 * adapter sees the change without being rebuilt.
	 */
	private ArrayList<BookieItem> listBookie;
	String empty_String;
	boolean empty = true;
	private BookieItem lBookie = null;
	/**
	 * During a rebuild, rows whose flag is "1" collect here and the rest in otherBookies.
	 */
	private ArrayList<BookieItem> favouriteBookies = new ArrayList<BookieItem>();
	private ArrayList<BookieItem> otherBookies = new ArrayList<BookieItem>();
	
	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so analytics counts only the time this screen is
		// started.
		EasyTracker.getInstance(this).activityStart(this);
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_bookie);

		listMyBookie = (ListView) findViewById(R.id.list_mybookie);
		
		listMyBookie.setScrollingCacheEnabled(false);
		
		// Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
		// needed for setStatusBarColor to take effect.
		Window window = getWindow();
		 window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		 window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			 window.setStatusBarColor(ContextCompat.getColor(this, R.color.primary_dark));
		 }
		 
		 toggleBtn = (ImageView) findViewById(R.id.toggle_button);
		 
 
		 // Delegates to drawerToggle, inherited from BaseAppActivity.
		 toggleBtn.setOnClickListener(new View.OnClickListener() {
 
		 @Override
		 public void onClick(View v) {
			 drawerToggle();
		 }
			 });
		 
		ActionBar actionBar = getSupportActionBar();
		
		
		// Inflated with no parent, so the layout params built next decide its size and centring in
		// the action bar.
		View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_titletext_layout,null);
		
		 ActionBar.LayoutParams mLayoutParams = new ActionBar.LayoutParams(
				 ActionBar.LayoutParams.WRAP_CONTENT,
                 ActionBar.LayoutParams.MATCH_PARENT,
                 Gravity.CENTER);

		 TextView txtMessage = (TextView) mCustomView.findViewById(R.id.txt_Message);

		 txtMessage.setText(R.string.home_my_bookies);
		 // Without enabling custom display, setCustomView would have no visible effect.
		 actionBar.setDisplayShowCustomEnabled(true);
		 actionBar.setCustomView(mCustomView, mLayoutParams);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The connection check runs on every resume, so returning to the screen picks the data
		// source again.
		cd = new ConnectionDetector(getApplicationContext());

		if (!cd.isConnectingToInternet()) {
			try {

				// Opened here and closed in the finally block, even when reading the cursor
				// throws.
				db = new DatabaseAdapter(MyBookie.this).open();
				listBookie = new ArrayList<BookieItem>();
				Cursor myBookies = db.getAllMyBookies();
				// With a null or empty cursor, loadHosts is skipped and whatever the list showed
				// before stays on screen.
				if (myBookies != null && myBookies.getCount() > 0) {

					if (myBookies.moveToFirst()) {
						do {

							// The values are kept in fields, so if a column read throws, the item
							// is still built from the values left by the previous row or an
							// earlier rebuild.
							try {
								bookie_id = myBookies.getString(myBookies.getColumnIndex("bookie_id"));
								bookie_name = myBookies.getString(myBookies.getColumnIndex("bookie_name"));
								bookie_logo = myBookies.getString(myBookies.getColumnIndex("bookie_logo"));
								bookie_url = myBookies.getString(myBookies.getColumnIndex("bookie_url"));
								_favourite = myBookies.getString(myBookies.getColumnIndex("bookie_favourate"));
							} catch (Exception e) {
								e.printStackTrace();
							}


							lBookie = new BookieItem();
							lBookie.setId(bookie_id);
							lBookie.setName(bookie_name);
							lBookie.setImage(bookie_logo);
							lBookie.setDesc(bookie_url);
							lBookie.setFavourite(_favourite);
							// Only "1", in any case, counts as a favourite; any other value goes
							// to otherBookies. Example: rows A(0), B(1), C(1) produce the order B,
							// C, A.
							if (_favourite.equalsIgnoreCase("1")) {
								favouriteBookies.add(lBookie);
							} else {
								otherBookies.add(lBookie);
							}
						} while (myBookies.moveToNext());
					}
					listBookie.addAll(favouriteBookies);
					listBookie.addAll(otherBookies);
					// favouriteBookies and otherBookies are fields shared by onResume, the handler
					// and updateRow, so they must be emptied after each merge or the next rebuild
					// would repeat earlier rows.
					favouriteBookies.clear();
					otherBookies.clear();
					// Builds a fresh adapter over listBookie.
					loadHosts(listBookie);
				}
				if (myBookies != null)
					myBookies.close();
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				if (db != null && db.isOpen())
					db.close();
			}
		} else {

			getMyBookie(MyBookie.this);
		}
	}

	/**
	 * The context is cast to IServerResponse, so the caller must implement it; the reply arrives
	 * later in serverResponse, not as a return value.
	 */
	private void getMyBookie(final Context context){

		try {
			if (NetworkAvailablity.chkStatus(context)) {

				WebServiceCommunicator.getInstance().registerForServerResponse((IServerResponse) context);

				HashMap<String, String> headersData = new HashMap<String, String>();

				headersData.put("", "");
				// An empty parameter list; the capacity of 2 reserves room but adds no entries.
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

				final ServerRequestParams serverRequestParams = new ServerRequestParams(context, headersData, "", "https://admin.betting-service.example/getbookie.php","Loading Content...");
				// Action type 2 is the value the handler's dispatchMessage checks before
				// processing a reply.
				WebServiceCommunicator.getInstance().callWebService(context, nameValuePairs, serverRequestParams, 2,false);
			} else {
				Toast.makeText(context, "Network unavailable. Please connect to the Internet.", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	private ArrayList<Parent> buildDummyData() {
		final int COUNT = 3;
		ArrayList<Parent> contents = new ArrayList<Parent>();
		for (int i = 1; i <= COUNT; i++) {
			Parent s = new Parent();

			if (i == 1) {
				s.setId(i + "");
				s.setName("$25 SIGNUP OFFER");
				s.setImage("Parent 0");
				s.setChildren(new ArrayList<Child>());

				Child c = new Child();
				c.setDesc("Register an account with Bet Victor and they will match your first stake up to $25!");
				c.setUrl("https://www.yahoo.com");
				s.getChildren().add(c);
			} else if (i == 2) {
				s.setId(i + "");
				s.setName("$30 SIGNUP OFFER");
				s.setImage("Parent 1");
				s.setChildren(new ArrayList<Child>());

				Child c = new Child();
				c.setDesc("Register an account with Bet Victor and they will match your first stake up to $30!");
				c.setUrl("https://www.google.co.in");
				s.getChildren().add(c);
			} else if (i == 3) {
				s.setId(i + "");
				s.setName("$35 SIGNUP OFFER");
				s.setImage("Parent 2");
				s.setChildren(new ArrayList<Child>());

				Child c = new Child();
				c.setDesc("Register an account with Bet Victor and they will match your first stake up to $35!");
				c.setUrl("Child 2");
				s.getChildren().add(c);
			}

			contents.add(s);
		}

		return contents;
	}

	public class myWebClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);

			return true;
		}

	}

	/**
	 * A null list returns early and leaves the current adapter in place; otherwise the adapter
	 * wraps the given list object itself, so later in-place edits through listBookie show up after
	 * notifyDataSetChanged.
	 */
	private void loadHosts(ArrayList<BookieItem> tempList) {

		
		if(tempList == null)	return;
		listBookie = tempList;
		mAdapter = new BookieItemAdapter(this, listBookie);
		listMyBookie.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		
	}

	@Override
	public void serverResponse(String jsonString, int actionType) {
		
		// The reply is not parsed here; the action type travels in arg1 and the JSON text in obj,
		// so the database work and adapter updates happen in dispatchMessage.
		Message msg = new Message();
		msg.arg1 = actionType;
		msg.obj = jsonString;
		_handler.sendMessage(msg);
		
	}

	// Handles server responses on the UI thread
	 Handler _handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.arg1 == 2) {

				try {
					db = new DatabaseAdapter(MyBookie.this).open();
					String jsonString = (String) msg.obj;
					JSONObject jo = new JSONObject(jsonString);
					// optString returns an empty string for a missing key, which is why the length
					// check below comes before the "Success" test.
					String strResponse = jo.optString("response");
					String strValue = jo.optString("result");
					String _apk = jo.optString("apk", null);
					String _ver = jo.optString("version", null);

					// A missing key gives null, so both preferences are kept unless the response
					// carries both.
					if(_apk != null && _ver != null){
						try{
							LatestAppPref pref = LatestAppPref.getInstance(MyBookie.this);
							pref.putString(LatestAppPref.LATEST_APK, _apk);
							pref.putString(LatestAppPref.LATEST_VER, _ver);
						} catch (Exception e){
							e.printStackTrace();
						}
					}

					// Any response other than "Success", in any case, shows the no_bookie toast
					// and leaves the database untouched.
					if ((strResponse != null && strResponse.length() > 0)
							&& (strResponse.equalsIgnoreCase("Success"))) {
						if (strValue != null && strValue.length() > 0) {
							// optString turns a JSON array value into its text, so result parses
							// here whether the server sends it as an array or as a string holding
							// one.
							JSONArray ja = new JSONArray(strValue);
							list = new ArrayList<BookieItem>();
							// The element is read before i is incremented, so the element at index
							// 2 is stored with position 3.
							for (int i = 0; i < ja.length(); ) {
								JSONObject jo1 = ja.getJSONObject(i);
								// Stored rows are numbered from 1
								i++;
								String _BookieName = jo1.optString("name");
								String _BookieImg = jo1.optString("logo");
								String _BookieUrl = jo1.optString("url");
								String _BookieCrtDt = jo1.optString("createdate");
								String _BookieRank = jo1.optString("rank");
								// Names already stored as favourites keep their old logo and url.
								// Other known names are deleted and inserted again with the
								// server's data, and new names are inserted. Stored names that are
								// missing from the reply are not removed here.
								if (db.didExist(_BookieName)) {
									if (db.getFav(_BookieName).equalsIgnoreCase("1")) {
										// Favourites are kept as stored
									} else {
										db.deleteBookie(_BookieName);
										db.insertMyBookiesInfo(i, _BookieName, _BookieImg, _BookieUrl, _BookieRank, _BookieCrtDt, "");
									}
								} else {
									db.insertMyBookiesInfo(i, _BookieName, _BookieImg, _BookieUrl, _BookieRank, _BookieCrtDt, "");
								}
							}
							
							// Reads back the whole table, including rows not in this reply, and
							// orders it the same way as onResume: favourites first.
							Cursor myBookies = db.getAllMyBookies();
							if (myBookies != null) {
								if (myBookies.getCount() > 0) {
									if (myBookies.moveToFirst()) {
										do {

											try {
												bookie_id = myBookies.getString(myBookies.getColumnIndex("bookie_id"));
												bookie_name = myBookies.getString(myBookies.getColumnIndex("bookie_name"));
												bookie_logo = myBookies.getString(myBookies.getColumnIndex("bookie_logo"));
												bookie_url = myBookies.getString(myBookies.getColumnIndex("bookie_url"));
												_favourite = myBookies.getString(myBookies.getColumnIndex("bookie_favourate"));
											} catch (Exception e) {
												e.printStackTrace();
											}


											lBookie = new BookieItem();
											lBookie.setId(bookie_id);
											lBookie.setName(bookie_name);
											lBookie.setImage(bookie_logo);
											lBookie.setDesc(bookie_url);
											lBookie.setFavourite(_favourite);
											if (_favourite.equalsIgnoreCase("1")) {
												favouriteBookies.add(lBookie);
											} else {
												otherBookies.add(lBookie);
											}
										} while (myBookies.moveToNext());
									}
									list.addAll(favouriteBookies);
									list.addAll(otherBookies);
									favouriteBookies.clear();
									otherBookies.clear();
									
									loadHosts(list);
								}
								myBookies.close();
							}
							
							
						} else
							Toast.makeText(MyBookie.this, R.string.no_bookie, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(MyBookie.this, R.string.no_bookie, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(MyBookie.this, R.string.no_response, Toast.LENGTH_LONG).show();
				} finally {
					if (db != null && db.isOpen())
						db.close();
				}

			}
		}
	};
	
	/**
	 * Rebuilds the list after a favourite change. It relies on loadHosts having run earlier,
	 * because it writes into listBookie and notifies mAdapter.
	 */
	private void updateRow() {
		 DatabaseAdapter dbupdate = new DatabaseAdapter(MyBookie.this);
		    dbupdate.open();
			
		    // Reset so that, if reading the first row's flag throws, the row is sorted as a
		    // non-favourite rather than taking a flag left over from an earlier rebuild.
		    _favourite ="";
			// Emptying the shared list before the query means the adapter briefly holds no rows,
			// until the refill and the notify below.
			listBookie.clear();
			Cursor myBookies = dbupdate.getAllMyBookies();
			
			if (myBookies != null) {
				if (myBookies.getCount() > 0 && myBookies.moveToFirst()) {
					do {

						try {
							bookie_id = myBookies.getString(myBookies.getColumnIndex("bookie_id"));
							bookie_name = myBookies.getString(myBookies.getColumnIndex("bookie_name"));
							bookie_logo = myBookies.getString(myBookies.getColumnIndex("bookie_logo"));
							bookie_url = myBookies.getString(myBookies.getColumnIndex("bookie_url"));
							_favourite = myBookies.getString(myBookies.getColumnIndex("bookie_favourate"));
						} catch (Exception e) {
							e.printStackTrace();
						}


						lBookie = new BookieItem();
						lBookie.setId(bookie_id);
						lBookie.setName(bookie_name);
						lBookie.setImage(bookie_logo);
						lBookie.setDesc(bookie_url);
						lBookie.setFavourite(_favourite);
						if (_favourite.equalsIgnoreCase("1")) {
							favouriteBookies.add(lBookie);
						} else {
							otherBookies.add(lBookie);
						}
					} while (myBookies.moveToNext());
				}
				listBookie.addAll(favouriteBookies);
				listBookie.addAll(otherBookies);
				favouriteBookies.clear();
				otherBookies.clear();

				// Prompts getView to run again, so the checkboxes and the order reflect the stored
				// flags.
				mAdapter.notifyDataSetChanged();
				myBookies.close();
				dbupdate.close();
			}
			
	}

	public class BookieItemAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;
		private List<BookieItem> mItems;

		private ImageLoader imageLoader = null;
		private DisplayImageOptions options;
		private Activity activity;

		/**
		 * Keeps a reference to the caller's list rather than a copy, which is what lets updateRow
		 * change the displayed rows in place.
		 */
		public BookieItemAdapter(Context mContext, ArrayList<BookieItem> list) {
			this.mContext = mContext;
			if (mItems != null && mItems.size() > 0) {
				mItems.clear();
				mItems = null;
			}
			
			mItems = list;
			
			activity = (Activity) mContext;
			imageLoader = ImageLoader.getInstance();
			// Uses the launcher icon while loading, for an empty uri and on failure; images are
			// cached in memory and on disk and drawn with corners of radius 20.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_launcher)
					.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(20)).build();
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int pos) {
			return mItems.get(pos);
		}
		
		@Override
		public long getItemId(int pos) {
			// The id is the position, so it changes whenever the favourites order changes.
			return pos;
		}

		// Inflates a fresh row view for every position
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final BookieItem entry = mItems.get(position);

			mInflater = LayoutInflater.from(mContext);
			View view = mInflater.inflate(R.layout.item_bookie, null);
			final ViewHolder holder = new ViewHolder();			
			
			holder.layRow = (LinearLayout) view.findViewById(R.id.itemrow);
			holder.txt_itemName = (TextView) view.findViewById(R.id.name);
			holder.txt_itemDesc = (TextView) view.findViewById(R.id.desc);
			holder.itemImage = (ImageView) view.findViewById(R.id.photo);
			holder.imgOpenBrowser = (ImageView) view.findViewById(R.id.externalbrowser);

			holder.itemFav = (CheckBox) view.findViewById(R.id.favourate);
			view.setTag(holder);
			
			try{
				// The checked state is set before the listener is attached below, so showing a
				// stored favourite does not open the dialog. If reading the flag throws, the box
				// keeps its default state.
				if (entry.getFavourite().equals("1")) {
					holder.itemFav.setChecked(true);
				} else {
					holder.itemFav.setChecked(false);
				}
			} catch (Exception e){

			}
			

			holder.itemFav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Ticking asks for confirmation, and the flag is written only on OK; unticking
					// removes the favourite at once, with no dialog.
					if (isChecked) {

						 AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.CustomDialog);
						    
				         builder.setTitle("Moved up to Favourites.");
				         
						 builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									
									new DatabaseAdapter(MyBookie.this).updateFavourite(entry.getId());
									// Re-sorts the rows so the new favourite moves up with the
									// others.
									updateRow();
								}
							});
						 // Dismissed without OK, the box is unchecked again, as the stored flag is.
						 builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									buttonView.setChecked(false);
								}
							});
						
						  AlertDialog dialog = builder.create();
						    // The transparent window background lets the CustomDialog style draw
						    // the dialog's own shape.
						    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			                dialog.show();
												
					} else {

						db = new DatabaseAdapter(MyBookie.this).open();
						db.deleteFavourite(entry.getId());
						db.close();
						updateRow();
					}
				}
			});

			// Prefixing "" makes a null name or url show as the text null.
			holder.txt_itemName.setText(""+entry.getName());
			holder.txt_itemDesc.setText(""+entry.getDesc());

			imageLoader.displayImage(entry.getImage(), holder.itemImage, options, null);
			
			holder.layRow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						
							
						// Desc holds the bookie url, copied from bookie_url when the item was
						// built; a null or empty value shows the website_unavailable toast.
						String _url = entry.getDesc();
						if(	null != _url && _url.length() > 0){

							if(NetworkAvailablity.chkStatus(mContext)) {
								
								// Opens the url in whichever app handles it; if starting the
								// activity throws, the catch below shows the same
								// website_unavailable toast.
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
								mContext.startActivity(intent);
							} else {
								Toast.makeText(mContext, "Network unavailable. Please connect to the Internet.", Toast.LENGTH_LONG).show();
							}
							
						}else{
							Toast.makeText(mContext, R.string.website_unavailable, Toast.LENGTH_LONG).show();
						}
						
					} catch (Exception e) {
						Toast.makeText(mContext, R.string.website_unavailable, Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
			});
			
			holder.imgOpenBrowser.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						
						String _url = entry.getDesc();
						if(null != _url && _url.length() > 0){

							if(NetworkAvailablity.chkStatus(mContext)) {
								
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
								// Only the browser-icon path adds FLAG_ACTIVITY_CLEAR_TOP; a tap
								// on the row starts the intent without it.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								mContext.startActivity(intent);
							} else {
								Toast.makeText(mContext, "Network unavailable. Please connect to the Internet.", Toast.LENGTH_LONG).show();
							}

						}else{
							Toast.makeText(mContext, R.string.website_unavailable, Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Toast.makeText(mContext, R.string.website_unavailable, Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
			});
			
			return view;
		}
	}
	
	
	
	/**
	 * Groups one row's views; getView builds a new holder for every row and stores it as the
	 * view's tag.
	 */
	static class ViewHolder {
		public LinearLayout layRow;
		ImageView itemImage;
		TextView txt_itemName;
		TextView txt_itemDesc;
		CheckBox itemFav;
		public ImageView imgOpenBrowser;

	}
}
