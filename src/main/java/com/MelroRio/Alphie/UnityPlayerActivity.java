/*
 * Adds nothing, so it behaves exactly like UnityPlayerNativeActivity.
 */
package com.MelroRio.Alphie;

public class UnityPlayerActivity extends UnityPlayerNativeActivity 
{

}
