/*
 * Hosts the Unity player and exposes methods that Java or Unity callers reach through the static
 * instance saved in onCreate. These methods can open a web page, start the ad-removal SMS purchase
 * and exit the game. The lifecycle callbacks report to MobclickAgent analytics and to the game
 * SDK, using that same static instance. On a successful purchase, a message is sent back into
 * Unity. Config params are read in onCreate and read again in gameExit.
 */
package com.MelroRio.Alphie;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.Aries.sdk.game.Aries4GameBasic;
import com.Aries.sdk.game.Aries4GameSmsPay;
import com.Aries.sdk.game.Aries4GameSmsPayListener;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

@SuppressLint("NewApi")
public class AlphiemainActivity extends UnityPlayerNativeActivity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Set first so that getInstace and the lifecycle methods, which pass m_instance instead of
		// this, see the live activity; it stays null until onCreate runs.
		m_instance = this;
		
		MobclickAgent.openActivityDurationTrack(false);
		
		// Asks for fresh online config, but the getConfigParams reads below return whatever values
		// are held at this moment.
		MobclickAgent.updateOnlineConfig(this);
		
		wandoujiaparam = MobclickAgent.getConfigParams(this, "Adshow_wandoujia_1.0.0");	
		qihooparam = MobclickAgent.getConfigParams(this, "LoginShow_qihoo_1.0.0");		
	}
	
	public static AlphiemainActivity m_instance;
	/**
	 * Returns null if called before onCreate has run.
	 */
	public static AlphiemainActivity getInstace()
	{
		System.out.println("=============getinstance==============");
		return m_instance;
	}
	
	public void showAd()
	{
		
	}
	
	public String baiduparam; 
	public String wandoujiaparam;

	public void showBanner()
	{		
			
	}

	public void threeBuy()
	{
		System.out.println("==================ThreeBuy================");
		Egamebuy();
	}
	
	// 自定义内置网页
		public void goWeb(String url) 
		{		
			
			System.out.println(url + "==================goWeb================");
			
			// The intent is posted to the UI thread whatever thread calls goWeb, and
			// WebviewActivity receives url under the "URL" extra.
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(AlphiemainActivity.this,
							WebviewActivity.class);
					intent.putExtra("URL", url);
					startActivity(intent);
				}
			});
		}
	
	public String qihooparam; 
		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(m_instance);
			Aries4GameBasic.getInstance().onPause(m_instance);
			Log.e("MobclickAgent", "------------MobclickAgent onPause--------------m_instance:"+m_instance);
		}		  

		@Override
		protected void onResume() {
			super.onResume();
			MobclickAgent.onResume(m_instance);
			
			
			System.out.println(qihooparam + "======================qihoo==============");
			
			// Unlike onPause, the SDK resume is posted to the UI thread, so it runs after this
			// method returns.
			m_instance.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {		
						Aries4GameBasic.getInstance().onResume(m_instance);
					}
		
				});
			Log.e("MobclickAgent", "------------MobclickAgent onResume--------------m_instance:"+m_instance);
		}			  
		
		@Override
		protected void onDestroy()
		{
			super.onDestroy();
			
			MobclickAgent.onKillProcess(m_instance);
		}		  
		
		// 短信支付去广告，结果通知 Unity
public void Egamebuy()
{
	System.out.println("==================ThreeBuy================");
	// startPay runs on the UI thread. Each listener callback shows a short toast.
	runOnUiThread(new Runnable() {
		@Override
		public void run() {
			Aries4GameSmsPay.getInstance().startPay(AlphiemainActivity.this,"product_map", new Aries4GameSmsPayListener() {
				@Override
				public void onSuccess() {
					Toast.makeText(AlphiemainActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// Calls responseBuy on Unity's ServerObject with the product id; failure and
					// cancel send nothing to Unity.
					UnityPlayer.UnitySendMessage("ServerObject", "responseBuy", "com.MelroRio.Alphie.RemoveAds");
				}
				@Override
				public void onFailed() {
					Toast.makeText(AlphiemainActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onCanceled() {
					Toast.makeText(AlphiemainActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
				}
			});
		}
	});
}

	public void gameExit() {

		// Re-reads both config params just before finishing, and they are only printed.
		baiduparam = MobclickAgent.getConfigParams(this, "ShowBaidu_1.0.0");
		qihooparam = MobclickAgent.getConfigParams(this, "LoginShow_qihoo_1.0.0");
		
		System.out.println(baiduparam + "==============baidu=================");
		System.out.println(qihooparam + "===================qihoo===========");
		
		finish();
	}
}
