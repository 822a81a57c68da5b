/*
 * Runs every test once for each FLAP Unity activity class; hasGamepad marks the classes expected
 * to forward gamepad D-pad keys. The plug-in keeps its state in singletons, so setUp ends any open
 * session and removes any gamepad binding before it clears the log. Sessions are read from the
 * FLAPAnalytics tag, registration from GCMRegistrar and messages to the Unity side from Unity.
 */
package com.belrofen.flap.unity;

import static com.MelroRio.Alphie.AlphiemainActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.belrofen.flap.FLAPAnalytics;
import com.belrofen.flap.util.FLAPUtil;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** Jobs 7 to 12: the three FLAP activities, launched as a game launches them. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class FLAPUnityActivitiesTest {
	@Parameters(name = "{0}")
	public static Collection<Object[]> activities() {
		return Arrays.asList(new Object[][] {
				{ FLAPUnityActivity.class, true },
				{ FLAPUnitySMActivity.class, true },
				{ FLAPUnitySkillzActivity.class, false } });
	}

	private final Class<? extends Activity> activityClass;
	private final boolean hasGamepad;

	public FLAPUnityActivitiesTest(Class<? extends Activity> activityClass, boolean hasGamepad) {
		this.activityClass = activityClass;
		this.hasGamepad = hasGamepad;
	}

	@Before
	public void setUp() {
		// The plug-in's singletons outlive one test: start each with no session and no binding.
		FLAPAnalytics.getInstance().appHandleDeactivate();
		new FLAPGamepadBinding()._gamepadRemoveGestureRecognizer();
		ShadowLog.clear();
	}

	private static long countStarting(List<String> messages, String prefix) {
		// Matches by prefix because session messages end with varying details.
		return messages.stream().filter(m -> m.startsWith(prefix)).count();
	}

	@Test
	public void startRegistersPushOnceAndStartsOneSession() {
		ActivityController<? extends Activity> first = Robolectric.buildActivity(activityClass).setup();
		Activity activity = first.get();

		assertSame(activity, FLAPUtil.getRootActivity());
		assertEquals(List.of(), logs("FLAPNotificationsManager"));
		int senderId = activity.getResources().getIdentifier("gcm_sender_id", "string", activity.getPackageName());
		// The registrar here stores an id made of the sender id, a colon and a random UUID, so the
		// prefix shows which sender registered.
		assertTrue(GCMRegistrar.getRegistrationId(activity).startsWith(activity.getString(senderId) + ":"));
		assertTrue(logs("FLAPSwipeManager").contains("activity reset to " + activityClass.getSimpleName()));
		// Exactly one session may start, however many lifecycle steps setup runs.
		assertEquals(1, countStarting(logs("FLAPAnalytics"), "Session start"));

		first.pause().stop().destroy();
		// The second launch finds the id kept in preferences and must not register again.
		Robolectric.buildActivity(activityClass).setup();
		assertEquals(1, countStarting(logs("GCMRegistrar"), "registered"));
	}

	@Test
	public void lifecycleReportsEachSessionChangeOnce() {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass).setup();
		ShadowLog.clear();

		// pause ends the session. The focus loss that follows finds it inactive and logs nothing,
		// the focus gain starts a new session with activate(true), and the final pause ends it
		// again.
		controller.pause();
		controller.get().onWindowFocusChanged(false);
		controller.get().onWindowFocusChanged(true);
		controller.pause().stop().destroy();

		List<String> sessions = logs("FLAPAnalytics");
		assertEquals(3, sessions.size());
		assertTrue(sessions.get(0).startsWith("Session end"));
		assertEquals("Session start, activate(true)", sessions.get(1));
		assertTrue(sessions.get(2).startsWith("Session end"));
		// destroy is expected to reach GCMRegistrar.onDestroy.
		assertTrue(logs("GCMRegistrar").contains("onDestroy"));
	}

	@Test
	public void backKeyReachesUnityOncePerPressAndGoesOn() {
		Activity activity = Robolectric.setupActivity(activityClass);
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// A press, a repeat and a release: Unity must get true once for the press, nothing for the
		// repeat and false for the release.
		activity.dispatchKeyEvent(down);
		activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, 1, 1));
		// Not consumed: the activity's own handling of the press calls onBackPressed on release.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

		assertEquals(List.of("FLIPCallbacks._HwBackButton(true)", "FLIPCallbacks._HwBackButton(false)"), logs("Unity"));
	}

	private static KeyEvent key(int action, int keyCode, int source) {
		// Builds an event with a chosen input source, which the two-argument KeyEvent constructor
		// can't set.
		return new KeyEvent(0, 0, action, keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, source);
	}

	@Test
	public void gamepadDPadSendsTheHeldMaskToUnity() {
		Activity activity = Robolectric.setupActivity(activityClass);
		// Binds D-pad reports to Pad.OnDPad; the binding outlives the FLAPGamepadBinding instance
		// that made it.
		new FLAPGamepadBinding()._gamepadAddGestureRecognizer("Pad", "OnDPad");

		// Classes with gamepad support must consume the key; the other class must not.
		assertEquals(hasGamepad, activity.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, InputDevice.SOURCE_GAMEPAD)));
		activity.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, InputDevice.SOURCE_GAMEPAD));
		activity.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT, InputDevice.SOURCE_GAMEPAD));
		activity.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP, InputDevice.SOURCE_GAMEPAD));
		// A D-pad key from the keyboard source is never consumed and sends nothing.
		assertFalse(activity.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, InputDevice.SOURCE_KEYBOARD)));
		new FLAPGamepadBinding()._gamepadRemoveGestureRecognizer();
		// Once the binding is removed, gamepad D-pad keys send nothing.
		activity.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, InputDevice.SOURCE_GAMEPAD));
		activity.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN, InputDevice.SOURCE_GAMEPAD));

		// Each value is the mask of held directions. Left alone is 1 and left plus up is 5, so up
		// is 4; releasing left leaves 4, and releasing up gives 0.
		List<String> expected = hasGamepad
				? List.of("Pad.OnDPad(1)", "Pad.OnDPad(5)", "Pad.OnDPad(4)", "Pad.OnDPad(0)")
				: List.of();
		assertEquals(expected, logs("Unity"));
	}
}
