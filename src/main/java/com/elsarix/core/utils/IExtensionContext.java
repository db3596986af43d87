/*
 * A common contract for reaching the host Activity and for sending an event as a code and message
 * pair.
 */
package com.elsarix.core.utils;

import android.app.Activity;

/**
 * What the extensions' controllers and activities need of their context: the app's Activity and
 * a way to send events to the ActionScript side.
 */
public interface IExtensionContext
{
	Activity getActivity();

	void dispatchEvent(String code, String message);
}
