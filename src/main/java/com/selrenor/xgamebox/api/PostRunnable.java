package com.selrenor.xgamebox.api;

final class PostRunnable implements Runnable
{
  final ApiClient outer;
	private String type;
	private String param;
	public PostRunnable(ApiClient theOuter,String t, String str)
	{
		outer = theOuter;
		type = t;
		param = str;
	}
	public final void run()
	{
		try
		{
		 outer.sendRequest(type, param);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
