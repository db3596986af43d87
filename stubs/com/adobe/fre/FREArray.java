// Stand-in for the Adobe AIR runtime's ActionScript Array: the runtime, not this project, provides it.
package com.adobe.fre;

import java.util.List;

public class FREArray extends FREObject
{
	public FREArray(List<FREObject> items)
	{
		super(items);
	}

	public long getLength()
	{
		return ((List<?>) value).size();
	}

	public FREObject getObjectAt(long index)
	{
		return (FREObject) ((List<?>) value).get((int) index);
	}
}
