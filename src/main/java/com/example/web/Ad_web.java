/*
 * Shows the bundled page ad.html in a WebView, with a close button that finishes the screen.
 */
package com.example.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.example.zhuzhu.R;

/**
 * 广告页面：显示应用自带的广告页，点击关闭返回
 */
public class Ad_web extends Activity {

	private WebView web_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_main);
		web_view = (WebView) findViewById(R.id.web_view);
		// Loads from the app's assets folder, so the page shows without network access.
		web_view.loadUrl("file:///android_asset/ad.html");

		// 关闭广告
		findViewById(R.id.ad_web_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Ad_web.this.finish();
					}
				});
	}
}
