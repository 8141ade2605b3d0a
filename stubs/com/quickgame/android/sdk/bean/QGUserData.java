// Stand-in for the QuickGame SDK (a sign-in and billing service, not rebuilt): the signed-in user.
package com.quickgame.android.sdk.bean;

public class QGUserData
{
	private final String uid, displayUid, token, openType;
	private final boolean guest;

	public QGUserData(String uid, String displayUid, String token, String openType, boolean guest)
	{
		this.uid = uid;
		this.displayUid = displayUid;
		this.token = token;
		this.openType = openType;
		this.guest = guest;
	}

	public String getUid() { return uid; }
	public String getdisplayUid() { return displayUid; }
	public String getToken() { return token; }
	public String getOpenType() { return openType; }
	public boolean isGuest() { return guest; }
}
