package com.melvoto.servercommunication;

/**
@When you want to communicate to sever then in calling class you have to implement this interface.
@This interface will work like CallBack.
@The calling class registers itself with the WebServiceCommunicator class before calling the webservice.
@If response will get from server then WebServiceCommunicator class callBack "serverResponse()" method to notify the calling class(From which class this interface will implement).
@param response response from server.
@param processId id of the request for which this response is get processed.
*/

public interface IServerResponse
{
	/**
	 * Runs on the request's worker thread, not the UI thread, and only for a non-empty response
	 * that lacks "ErrorMessage".
	 */
	public void serverResponse(String response, int processId);
}
