package com.zenlanor.blitzw.google;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: starts the QuickGame SDK bridge and takes the messages of the game's Unity
 * scripts, which call UnityMsgQuick on the current activity.
 */
public class MainActicity extends UnityPlayerActivity
{
	private final QuickSDKLogic _quickSDKLogic = new QuickSDKLogic();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Init is given this activity before InitSdk runs; the SDK ends up holding this activity.
		_quickSDKLogic.Init(this);
		_quickSDKLogic.InitSdk();
	}

	/**
	 * Takes one JSON message: funcType 1 logs in, 2 logs out, 3 pays, 4 submits the role, 5 opens
	 * the user centre.
	 */
	public void UnityMsgQuick(String msg)
	{
		_quickSDKLogic.UnityMsgQuick(msg);
	}
}
