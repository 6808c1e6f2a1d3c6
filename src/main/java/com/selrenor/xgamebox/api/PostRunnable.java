/*
 * Wraps one ApiClient.sendRequest call so it can run on a new thread, printing any exception it
 * throws instead of passing it on.
 */
package com.selrenor.xgamebox.api;

final class PostRunnable implements Runnable
{
  final ApiClient client;
	private String type;
	private String param;
	public PostRunnable(ApiClient client,String type, String param)
	{
		this.client = client;
		this.type = type;
		this.param = param;
	}
	public final void run()
	{
		try
		{
		 client.sendRequest(type, param);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
