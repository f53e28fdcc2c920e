/*
 * Fetches a list of bookie items from the server and shows them in a list view. onCreate sets up
 * the list and calls getMyBookie, which registers this activity with the shared
 * WebServiceCommunicator and sends a request tagged 2. The reply comes back through
 * serverResponse, which wraps it in a Message for _handler. The handler parses the JSON for tag 2
 * into BookieItem objects and passes them to loadHosts, which creates or refreshes the adapter.
 */
package com.melvoto;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.melvoto.drawer.BaseAppActivity;
import com.melvoto.list.BookieItem;
import com.melvoto.list.BookieItemAdapter;
import com.melvoto.list.Child;
import com.melvoto.list.Parent;
import com.melvoto.servercommunication.IServerResponse;
import com.melvoto.servercommunication.ServerRequestParams;
import com.melvoto.servercommunication.WebServiceCommunicator;
import com.melvoto.utils.NetworkAvailablity;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogActivity extends BaseAppActivity implements 
												IServerResponse {
	private int windowWidth, windowHeight;
	
	ListView listMyBookie;
	private ArrayList<BookieItem> listBookie;
	BookieItemAdapter mAdapter;
	
	/**
	 * Created while the activity is built, so it is bound to the looper of the thread that
	 * constructs the activity; responses posted here are parsed and shown on that thread.
	 */
	Handler _handler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			
			// arg1 carries the tag given to callWebService; only tag 2, the one getMyBookie sends,
			// is handled, and any other tag is dropped.
			switch (msg.arg1) {
			case 2:
				try{
					String response = (String) msg.obj;
					JSONObject jsonObj = new JSONObject(response);
					

					// optString gives an empty string for a missing key, so a reply without
					// "response" fails this check and shows the no-free-bets toast without
					// touching the list.
					String responseStatus = jsonObj.optString("response");
					String resultStr = jsonObj.optString("result");
					if(responseStatus!=null && responseStatus.length()>0 && responseStatus.equalsIgnoreCase("Success")){
					}else{
						Toast.makeText(DialogActivity.this, R.string.no_free_bets, Toast.LENGTH_LONG).show();						
						break;
					}

					// "result" must hold a JSON array written as a string, e.g.
					// "[{\"id\":\"1\",...}]"; an empty value means there is nothing to show.
					if(resultStr==null || resultStr.length()<=0){
						Toast.makeText(DialogActivity.this, R.string.no_free_bets, Toast.LENGTH_LONG).show();
						break;
					}				

					// If the result text is not a JSON array this throws, and the catch below
					// shows the no-response toast instead.
					JSONArray _jsonArray = new JSONArray(resultStr);
					ArrayList<BookieItem> list = new ArrayList<BookieItem>();
					// Each element maps id, name, imageurl and description onto one BookieItem; a
					// missing field becomes an empty string.
					for(int i=0;i<_jsonArray.length();i++){
						BookieItem lBookie = new BookieItem();
						JSONObject _jObj = _jsonArray.getJSONObject(i);
						String id = _jObj.optString("id");
						String name = _jObj.optString("name");
						String imgurl = _jObj.optString("imageurl");
						String description = _jObj.optString("description");

						lBookie.setId(id);					
						lBookie.setName(name);
						lBookie.setImage(imgurl);
						lBookie.setDesc(description);

						list.add(lBookie);
					}				
					loadHosts(list);
				}catch(Exception ex){
					// Catches JSON parse errors and a failed cast of msg.obj alike, so a bad reply
					// leaves the current list as it is.
					Toast.makeText(DialogActivity.this, R.string.no_response, Toast.LENGTH_LONG).show();
				}
				break;
			}
		
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_bets);
		listMyBookie = (ListView) findViewById(R.id.list_mybookie);
		listMyBookie.setDivider(null);
		listMyBookie.setScrollingCacheEnabled(false);					
		
		getMyBookie(DialogActivity.this);
		
	}
	
	/**
	 * The cast to IServerResponse holds because the caller passes this activity. The tag 2 given
	 * to callWebService is echoed back through serverResponse and selects the parsing branch in
	 * _handler.
	 */
	private void getMyBookie(Context ctx){
		try{
			if(NetworkAvailablity.chkStatus(ctx)){
				WebServiceCommunicator.getInstance().registerForServerResponse((IServerResponse)ctx);
				HashMap<String, String> nameValuePair = new HashMap<String, String>();
				nameValuePair.put("", "");

				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				ServerRequestParams params = new ServerRequestParams(ctx, nameValuePair, "", "https://admin.betserver.example/getbookie.php", "Loading Content...");		
				WebServiceCommunicator.getInstance().callWebService(ctx, nameValuePairs, params, 2, false);
			}else{
				// Offline, no request is made and no listener is registered.
				Toast.makeText(ctx, "Network unavailable. Please connect to the Internet.", Toast.LENGTH_LONG).show();
			}

		}catch(Exception ex){
			
		}
		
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
	 * A null list is ignored. The first call creates the adapter and attaches it to the list view;
	 * later calls only ask the existing adapter to redraw.
	 */
	private void loadHosts(ArrayList<BookieItem> listBookie) {
	    
		if (listBookie == null) {
			return;
		}
		
		this.listBookie = listBookie;
		if(mAdapter==null){
			mAdapter = new BookieItemAdapter(this, this.listBookie);
			listMyBookie.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
		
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
