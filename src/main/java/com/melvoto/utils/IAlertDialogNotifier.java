/*
 * Callback for dialog button clicks, passing the dialog type constant back.
 */
package com.melvoto.utils;

public interface IAlertDialogNotifier 
{
	public static final int TYPE_YES_NO = 2;
	public static final int TYPE_YES = 1;
	
	public void onDialogPositiveClick(int type);
	public void onDialogNegativeClick(int type);
}
