// Stand-in for the Adobe AIR runtime's extension entry point: the runtime, not this project, provides it.
package com.adobe.fre;

public interface FREExtension
{
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
