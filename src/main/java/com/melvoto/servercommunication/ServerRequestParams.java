/*
 * Carries the settings of one request: WebServiceCommunicator shows its progress dialog on
 * getContext() with getProgressMsg() and posts the form parameters to getUrl().
 */
package com.melvoto.servercommunication;

import android.content.Context;

import java.util.HashMap;

public class ServerRequestParams {
	
    private Context _context = null;
	private String _url = null;
    /**
     * The constructor always overwrites this default, even with null.
     */
    private String _progressMsg = "Please wait...";
	
	public ServerRequestParams(Context context, HashMap<String, String> req, String pageUrl, String url, String progressMsg) {
		_context = context;
		_url = url;
        _progressMsg = progressMsg;
	}

    public Context getContext() {
        return _context;
    }

    public String getProgressMsg() {
        return _progressMsg;
    }

    public String getUrl() {
		return _url;
	}
	
}
