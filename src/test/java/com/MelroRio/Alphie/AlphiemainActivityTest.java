/*
 * Robolectric tests of the app's main activity. The Unity, Umeng and Aries classes used here log
 * every call under their own tag, so each test reads those logs to see what the activity called
 * and in what order. Online config values are planted in the preferences file that MobclickAgent
 * reads, and billing answers are chosen with answerNextPay.
 */
package com.MelroRio.Alphie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.Aries.sdk.game.Aries4GameSmsPay;
import com.fentavik.alphie.R;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlphiemainActivityTest {

	@Before
	public void setUp() {
		ShadowLog.clear();
	}

	/**
	 * Public and static so that FLAPUnityActivitiesTest can reuse it. Messages come back in logged
	 * order, and a tag that was never used gives an empty list.
	 */
	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * commit writes synchronously, so the value is in place before the activity reads it.
	 */
	private static void putOnlineConfig(String key, String value) {
		RuntimeEnvironment.getApplication().getSharedPreferences(MobclickAgent.ONLINE_CONFIG, Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	private static void assertShowsUnityPlayer(android.app.Activity activity) {
		// android.R.id.content is the frame that setContentView fills, so its first child is the
		// view the activity set.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
	}

	@Test
	public void launchShowsUnityPlayerAndReadsOnlineConfig() {
		// Planted before launch because the assertions below expect these values to be read during
		// startup.
		putOnlineConfig("Adshow_wandoujia_1.0.0", "on");
		putOnlineConfig("LoginShow_qihoo_1.0.0", "off");

		AlphiemainActivity activity = Robolectric.setupActivity(AlphiemainActivity.class);

		assertShowsUnityPlayer(activity);
		assertTrue(logs("Umeng").contains("openActivityDurationTrack false"));
		assertTrue(logs("Umeng").contains("updateOnlineConfig"));
		// The fields must hold the planted values, which proves they were read from the config at
		// launch.
		assertEquals("on", activity.wandoujiaparam);
		assertEquals("off", activity.qihooparam);
		assertSame(activity, AlphiemainActivity.getInstace());
	}

	@Test
	public void pauseResumeDestroyReachAnalyticsBillingAndPlayer() {
		ActivityController<AlphiemainActivity> controller = Robolectric.buildActivity(AlphiemainActivity.class).setup();
		// Cleared after setup so that only the lifecycle steps below are counted.
		ShadowLog.clear();

		// Two pauses and one resume. stop adds no entry under any of these tags, and destroy shows
		// up as onKillProcess for Umeng and quit for the player, while Aries logs nothing on
		// destroy.
		controller.pause().resume().pause().stop().destroy();

		assertEquals(List.of("onPause", "onResume", "onPause", "onKillProcess"), logs("Umeng"));
		assertEquals(List.of("onPause", "onResume", "onPause"), logs("Aries"));
		assertEquals(List.of("pause", "resume", "pause", "quit"), logs("UnityPlayer"));
	}

	@Test
	public void paidRemoveAdsReachesUnity() {
		AlphiemainActivity activity = Robolectric.setupActivity(AlphiemainActivity.class);
		// Set after launch, so it applies to the pay that threeBuy starts; the answer covers one
		// startPay only.
		Aries4GameSmsPay.getInstance().answerNextPay(Aries4GameSmsPay.Answer.PAID);

		activity.threeBuy();

		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// A paid RemoveAds must send exactly one responseBuy to ServerObject.
		assertEquals(List.of("ServerObject.responseBuy(com.MelroRio.Alphie.RemoveAds)"), logs("Unity"));
		assertTrue(logs("Aries").contains("startPay product_map: PAID"));
	}

	@Test
	public void unpaidOrCancelledRemoveAdsOnlyToasts() {
		AlphiemainActivity activity = Robolectric.setupActivity(AlphiemainActivity.class);

		// No answer is planted, so this pay fails, because startPay resets the shared answer to
		// FAILED after every use.
		activity.Egamebuy();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		Aries4GameSmsPay.getInstance().answerNextPay(Aries4GameSmsPay.Answer.CANCELLED);
		activity.Egamebuy();
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

		// Neither a failure nor a cancel may send anything to Unity.
		assertEquals(List.of(), logs("Unity"));
	}

	@Test
	public void goWebOpensThePageInWebviewActivity() {
		AlphiemainActivity activity = Robolectric.setupActivity(AlphiemainActivity.class);

		activity.goWeb("http://localhost/news.html");

		// goWeb must start WebviewActivity. The started intent is then used to launch that
		// activity for real.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
		WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, started).setup().get();
		WebView webView = (WebView) web.findViewById(R.id.webView1);
		assertEquals("http://localhost/news.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void gameExitRereadsConfigAndFinishes() {
		AlphiemainActivity activity = Robolectric.setupActivity(AlphiemainActivity.class);
		// Planted after launch, so these values can only come from gameExit reading the config
		// again.
		putOnlineConfig("ShowBaidu_1.0.0", "yes");
		putOnlineConfig("LoginShow_qihoo_1.0.0", "later");

		activity.gameExit();

		assertEquals("yes", activity.baiduparam);
		assertEquals("later", activity.qihooparam);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unityPlayerActivityHostsThePlayer() {
		// UnityPlayerActivity must also put a UnityPlayer in its content view.
		assertShowsUnityPlayer(Robolectric.setupActivity(UnityPlayerActivity.class));
	}
}
