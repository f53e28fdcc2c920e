/*
 * Holds request endpoints and the shared timeout; WebServiceCommunicator implements this
 * interface, so CONNECTION_TIMEOUT seeds its CONNECTION_LOCAL_TIMEOUT, used as both connect and
 * socket timeout.
 */
package com.melvoto.servercommunication;

/**
@interface contain the url where the application want to send data.
*/

public interface WebServiceDetails 
{
     public static final String SERVER_URL_DELETE_NOTIFICATION = "https://admin.betting-host.example/delete_notification.php";
	 public static final String SERVER_URL_DELETE_NOTIFICATION_12 = "https://admin.betting-host.example/admin/app_cron_12hour.php";
	 public static final String SERVER_URL_MY_BOOKIE = "https://admin.betting-host.example/getbookmaker.php";
	 public static final String SERVER_URL_OFFERS = "https://admin.betting-host.example/getfreeoffers.php";
	public static final String SERVICENAMESPACE = "http://tempuri.org/";
	/**
	 * 30000 ms gives each connect or socket wait 30 seconds.
	 */
	public static final int CONNECTION_TIMEOUT = 30000;	//millisecond
}
