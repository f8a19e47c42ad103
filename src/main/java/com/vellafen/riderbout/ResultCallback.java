/*
 * Callback that receives an integer result code together with a string.
 */
package com.vellafen.riderbout;

public interface ResultCallback
{
	public void onResult(int resultCode, String s);
}
