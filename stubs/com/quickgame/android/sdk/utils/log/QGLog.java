// Stand-in for the QuickGame SDK (a sign-in and billing service, not rebuilt): its log switch.
package com.quickgame.android.sdk.utils.log;

public class QGLog
{
	public static boolean debug;

	public static void setDebugMod(boolean debugMod)
	{
		debug = debugMod;
	}
}
