package com.melvoto.servercommunication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melvoto.utils.Constants;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.utils.HttpClientUtils;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
@class Communicate the server with webservice.
@It will call web services.
*/

public class WebServiceCommunicator implements WebServiceDetails 
{
	private static WebServiceCommunicator ref = null;
	private Context _context = null;
	private boolean _isFinishForFailResponse = false;
	
	public int CONNECTION_LOCAL_TIMEOUT = CONNECTION_TIMEOUT;

	/**
	 * Lazily creates the single shared instance on the first call.
	 */
	public static WebServiceCommunicator getInstance()
	{
		if(ref == null)
			ref = new WebServiceCommunicator();
		
		return ref;
	}
	Activity act =null;
	private Vector<IServerResponse> _iCallBack = new Vector<IServerResponse>();
	private ProgressDialog _progressDialog;
	public void callWebService(final Context context, final List<NameValuePair> nameValuePairs, final ServerRequestParams serverRequestParams, final int processId, final boolean isFinishForFailResponse)
	{
		{
			// Only one dialog is tracked, so a dialog from an earlier request that is still
			// showing is cancelled first.
			if (_progressDialog != null && _progressDialog.isShowing())
			{
				_progressDialog.cancel();
			}
			// The dialog uses the params' context, while the alerts for the outcome use the
			// context argument.
			_progressDialog = ProgressDialog.show(serverRequestParams.getContext(), "", serverRequestParams.getProgressMsg());
			final ProgressDialog progressDialog = _progressDialog;
			_context = context;
			// Both fields are shared across requests, so the response is handled with this call's
			// own context and flag instead.
			_isFinishForFailResponse = isFinishForFailResponse;


			Thread thread = new Thread(new Runnable() {
                public void run() {
                    // Stays empty on a non-200 status or an I/O failure, and handleResponse
                    // reports that as a communication failure.
                    String response = "";
                    // Post the request parameters to the server; only a 200 response body is kept.
                    HttpClient client = HttpClientBuilder.create().setDefaultRequestConfig(RequestConfig.custom()
                            .setConnectTimeout(CONNECTION_LOCAL_TIMEOUT).setSocketTimeout(CONNECTION_LOCAL_TIMEOUT).build()).build();
                    HttpResponse httpResponse;
                    try {
                        HttpPost post = new HttpPost(serverRequestParams.getUrl());
                        post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                        httpResponse = client.execute(post);
                        if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {
                            response = EntityUtils.toString(httpResponse.getEntity());
                        }

                    } catch (ClientProtocolException e) {
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    HttpClientUtils.closeQuietly(client);

                    // This request's own dialog is closed on every path before the outcome is dispatched.
                    progressDialog.cancel();
                    handleResponse(response, processId, context, isFinishForFailResponse);
                }
            });
			thread.start();
		}
	}
	
	/**
	 @Method callWebServiceForCrash
	 @Only stores the context and the fail behaviour; no request is sent.
	 @param context activity context.
	 @param serverRequestParams request parameters (unused).
	 @param processId id of the request (unused).
	 @param isFinishForFailResponse make true in case if context activity is supposed to finish. 
	*/
	public void callWebServiceForCrash(Context context, ServerRequestParams serverRequestParams, final int processId, boolean isFinishForFailResponse) {
		_context = context;
		_isFinishForFailResponse = isFinishForFailResponse;
	}
	
	public void deRegisterForServerResponse(IServerResponse iServerResponseCallBack)
	{
		_iCallBack.removeElement(iServerResponseCallBack);
	}
	
	protected void handleResponse(String response, int processId, Context context, boolean isFinishForFailResponse)
	{
		// obj and arg2 carry the request's own context and fail behaviour to the alert.
		final Message message = _handler.obtainMessage(0, 0, isFinishForFailResponse ? 1 : 0, context);
		
		// arg1 selects the alert: 0 for an empty response, 1 for a server error message.
		if(response.length() == 0)
		{
			message.arg1 = 0;
			_handler.sendMessage(message);
		}
		else if(response.contains("ErrorMessage"))
		{
			message.arg1 = 1;
			// Takes the text that starts one character after "ErrorMessage" and runs up to the
			// next "</" or the end, e.g. "<ErrorMessage>Bad</ErrorMessage>" gives "Bad".
			int start = response.indexOf("ErrorMessage") + "ErrorMessage".length() + 1;
			int end = response.indexOf("</", start);
			message.getData().putString("ErrorMessage", response.substring(start, end < 0 ? response.length() : end));
			_handler.sendMessage(message);
		}
		else
		{
			notifyRegisteredUser(response, processId);
		}
		// context must implement IServerResponse or the cast throws; it is deregistered after
		// every outcome.
		IServerResponse iCallBack = (IServerResponse) context;
		deRegisterForServerResponse(iCallBack);
	}
	
	/**
	 * Alerts go through this handler because handleResponse runs on the worker thread.
	 */
	public Handler _handler = new Handler()
	{
		public void handleMessage(Message message)
		{
			switch(message.arg1)	
			{
			// Only the communication-failure alert may finish the activity; server error alerts
			// never do.
			case 0: Constants.showAlertDialog("Error", "Server communication failed.", (Context) message.obj, message.arg2 == 1);
					break;
					
			case 1: Constants.showAlertDialog("Error", message.getData().getString("ErrorMessage"), (Context) message.obj, false);
					break;
					
			default:
					break;
			}
		}
	};
	
	private void notifyRegisteredUser(String response, int processId)
	{
		Enumeration<IServerResponse> enumeration = null;
		// A callback that throws stops delivery to the listeners after it.
		try
		{
			enumeration = _iCallBack.elements();
				
			while(enumeration.hasMoreElements())
			{
				enumeration.nextElement().serverResponse(response, processId);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Duplicates are kept, and removeElement drops only the first match.
	 */
	public void registerForServerResponse(IServerResponse iServerResponseCallBack)
	{
		_iCallBack.addElement(iServerResponseCallBack);
	}

}
