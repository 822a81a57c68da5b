/*
 * Stand-in for the SessionM SDK's Unity activity: a plain subclass of the Unity activity stand-in.
 */
package com.sessionm.unity;

import com.unity3d.player.UnityPlayerActivity;

public class BaseActivity extends UnityPlayerActivity {
}
