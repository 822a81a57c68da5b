/*
 * Inflates activity_main, finds webView1 in it and loads the extra once, at creation; a launch
 * without the extra hands loadUrl a null.
 */
package com.MelroRio.Alphie;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.fentavik.alphie.R;

/**
 * Shows the page named by the intent's "URL" extra.
 */
public class WebviewActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		WebView webView = findViewById(R.id.webView1);
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
