// Stand-in for the QuickGame SDK (a sign-in and billing service, not rebuilt): a login's state; 1 is a signed-in user.
package com.quickgame.android.sdk.model;

public class QGUserHolder
{
	private final int stateCode;

	public QGUserHolder(int stateCode)
	{
		this.stateCode = stateCode;
	}

	public int getStateCode()
	{
		return stateCode;
	}
}
