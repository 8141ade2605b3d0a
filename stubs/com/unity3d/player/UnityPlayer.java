// Stand-in for the Unity engine (not rebuilt): prints each message that the game's scripts would receive.
package com.unity3d.player;

public class UnityPlayer
{
	public static void UnitySendMessage(String gameObject, String methodName, String message)
	{
		// Only prints here; Unity itself calls the named method on the named GameObject in the
		// running scene.
		System.out.println("Unity " + gameObject + "." + methodName + ": " + message);
	}
}
