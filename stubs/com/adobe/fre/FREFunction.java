// Stand-in for the Adobe AIR runtime's native function type: the runtime, not this project, provides it.
package com.adobe.fre;

public interface FREFunction
{
	FREObject call(FREContext context, FREObject[] args);
}
