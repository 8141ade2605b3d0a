// Stand-in for the Unity engine (not rebuilt): the activity that hosts the Unity player, here a plain Activity.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty here; Unity's own activity creates and shows the Unity player when it starts.
 */
public class UnityPlayerActivity extends Activity
{
}
