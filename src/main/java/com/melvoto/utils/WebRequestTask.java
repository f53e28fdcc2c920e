package com.melvoto.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.util.List;

/**
 * Posts the pairs to the url off the main thread, then hands the body to the handler as a Message
 * with arg1 = the request id and obj = the body ("" when the server could not be reached).
 */
public class WebRequestTask extends AsyncTask<Void, Void, String> {

	private Context _context;
	private List<NameValuePair> _pairs;
	private Handler _handler;
	private int _requestId;
	private boolean _showProgress;
	private String _url;
	private ProgressDialog _progressDialog;

	public WebRequestTask(Context context, List<NameValuePair> pairs, Handler handler, int requestId,
			boolean showProgress, String url) {
		_context = context;
		_pairs = pairs;
		_handler = handler;
		_requestId = requestId;
		_showProgress = showProgress;
		_url = url;
	}

	/**
	 * Posts the pairs as a form; only a 200 answer's body is returned, any other answer gives "".
	 */
	public static String post(String url, List<NameValuePair> pairs) throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(pairs));
		HttpResponse httpResponse = HttpClientBuilder.create().build().execute(post);
		if (httpResponse.getStatusLine().getStatusCode() != 200)
			return "";
		return EntityUtils.toString(httpResponse.getEntity());
	}

	@Override
	protected void onPreExecute() {
		if (_showProgress)
			_progressDialog = ProgressDialog.show(_context, "", "Loading Content...");
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return post(_url, _pairs);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	protected void onPostExecute(String body) {
		if (_progressDialog != null)
			_progressDialog.dismiss();
		Message msg = _handler.obtainMessage();
		msg.arg1 = _requestId;
		msg.obj = body;
		_handler.sendMessage(msg);
	}
}
