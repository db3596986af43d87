// Stand-in for the Adobe AIR runtime's ActionScript value: the runtime, not this project, provides it.
package com.adobe.fre;

import java.util.Map;

public class FREObject
{
	/** A String, Number, Boolean, or for an object a Map of its properties. */
	protected final Object value;

	public FREObject(Object value)
	{
		this.value = value;
	}

	public static FREObject newObject(String value) { return new FREObject(value); }

	public static FREObject newObject(int value) { return new FREObject(value); }

	public static FREObject newObject(boolean value) { return new FREObject(value); }

	private <T> T as(Class<T> type)
	{
		// Throws an unchecked IllegalStateException here, unlike AIR, which throws a checked
		// FRETypeMismatchException.
		if (!type.isInstance(value))
			throw new IllegalStateException("FRETypeMismatchException: " + value + " is not a " + type.getSimpleName());
		return type.cast(value);
	}

	public String getAsString() { return as(String.class); }

	public boolean getAsBool() { return as(Boolean.class); }

	public int getAsInt() { return as(Number.class).intValue(); }

	public double getAsDouble() { return as(Number.class).doubleValue(); }

	public FREObject getProperty(String name)
	{
		Object property = as(Map.class).get(name);
		// A missing property gives an IllegalStateException here, unlike AIR's checked
		// FRENoSuchNameException.
		if (property == null)
			throw new IllegalStateException("FRENoSuchNameException: " + name);
		return (FREObject) property;
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}
}
