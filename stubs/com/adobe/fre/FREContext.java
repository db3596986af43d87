// Stand-in for the Adobe AIR runtime's extension context: the runtime, not this project, provides it.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

public abstract class FREContext
{
	private Activity activity;

	/** The host's receiver of status events, called in dispatch order. */
	public BiConsumer<String, String> statusListener;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return activity;
	}

	/** The host hands the context the app's Activity, as the runtime does. */
	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Calls the listener synchronously on the caller's thread, unlike AIR, which delivers the
	 * event asynchronously.
	 */
	public void dispatchStatusEventAsync(String code, String level)
	{
		if (statusListener != null)
			statusListener.accept(code, level);
	}
}
