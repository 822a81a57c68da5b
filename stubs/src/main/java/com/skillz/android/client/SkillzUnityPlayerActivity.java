/*
 * Stand-in for the Skillz SDK's Unity activity: a plain subclass of the Unity activity stand-in.
 */
package com.skillz.android.client;

import com.unity3d.player.UnityPlayerActivity;

public class SkillzUnityPlayerActivity extends UnityPlayerActivity {
}
