/*
 * Wires FLAP services into a SkillzUnityPlayerActivity, mirroring the other Unity activities but
 * without gamepad support. Creation sets the SAX driver, records the root activity and registers
 * GCM with the notification icon, and post-create resets the swipe manager. Analytics is activated
 * on create, post-create and focus gain, and deactivated on pause, focus loss and destroy. Back
 * presses are reported to Unity before the default key handling runs.
 */
package com.belrofen.flap.unity;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.belrofen.flap.FLAPAnalytics;
import com.belrofen.flap.notify.FLAPNotificationsManager;
import com.belrofen.flap.swipe.FLAPSwipeManager;
import com.belrofen.flap.util.FLAPLog;
import com.belrofen.flap.util.FLAPUtil;
import com.belrofen.gcm.GCMUtil;
import com.google.android.gcm.GCMRegistrar;
import com.skillz.android.client.SkillzUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

public class FLAPUnitySkillzActivity extends SkillzUnityPlayerActivity implements FlapUnityConstants {
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        init();
        // init runs after super.onCreate, so the activity is fully created before FLAPUtil and GCM
        // receive it. Activation is first reported here with false.
        FLAPAnalytics.getInstance().appHandleActivate(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        FLAPSwipeManager.getInstance().resetActivity(this);
        // This second activation uses true; focus gains later report true again.
        FLAPAnalytics.getInstance().appHandleActivate(true);
    }

    private void init() {
        // XML SAX: this needs to be set here before any XmlReader is
        // instantiated
        System.setProperty("org.xml.sax.driver",
                "org.xmlpull.v1.sax2.Driver");

        // Initialise the flap util with the activity
        FLAPUtil.setRootActivity(this);

        Resources res = getResources();
        int icon = res.getIdentifier("notification_icon",
                "drawable", FLAPUtil.getPackageName());

        // getIdentifier returns 0 for a missing drawable. That only produces a warning, and
        // registration below still receives 0.
        if (icon == 0) {
            FLAPLog.warn(FLAPNotificationsManager.class,
                    "Missing resource 'drawable.notification_icon'"
                    + " check you have one in Assets/Plugins/Android/res");
        }

        // Needs setRootActivity to have run first, because the icon lookup above already depends
        // on FLAPUtil.getPackageName.
        GCMUtil.Register(this, icon);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // GCM cleanup uses the application context, so it does not depend on this activity once
        // the activity is destroyed.
        GCMRegistrar.onDestroy(getApplicationContext());
        FLAPAnalytics.getInstance().appHandleDeactivate();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        FLAPAnalytics.getInstance().appHandleDeactivate();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            FLAPAnalytics.getInstance().appHandleActivate(true);
        } else {
            FLAPAnalytics.getInstance().appHandleDeactivate();
        }
    }

    @Override
    public void onBackPressed() {
        // Handled by Unity instead of the default behaviour
        Log.d(getClass().getSimpleName(), "Activity's BACK PRESSED");
        // Sends "false" to distinguish this callback from the key-down path, which sends "true".
        UnityPlayer.UnitySendMessage("FLIPCallbacks", "_HwBackButton", Boolean.FALSE.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first down event of a press is forwarded (repeat count 0), so a held key
            // sends a single message.
            UnityPlayer.UnitySendMessage("FLIPCallbacks", "_HwBackButton", Boolean.TRUE.toString());
        }

        // No gamepad manager is consulted here, so every key, back included, always reaches the
        // superclass.
        return super.onKeyDown(keyCode, event);
    }

    
}
