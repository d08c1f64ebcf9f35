/*
 * Splash screen that waits 3000 ms and then picks the next screen from flags in the "login"
 * SharedPreferences, finishing itself once it navigates. On the first launch it clears the
 * "firststart" flag and opens AndyViewPagerActivity. After that, the combination of the loggedIn,
 * driver and guide flags chooses the destination. onResume and onPause pass lifecycle events to
 * MobclickAgent and JPushInterface.
 */
package com.example.qidong;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.example.dibulan.MainActivity_City_Choice;
import com.example.dibulan.MainActivity_Work;
import com.example.login.first_layout;
import com.example.zhuzhu.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页面activity
 *
 */
public class qidongMainActivity extends Activity {


	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Delay in milliseconds before the routing Runnable runs.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 3000; //让该页面延迟3秒



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
		setContentView(R.layout.activity_main);
		preferences = getSharedPreferences("login",MODE_PRIVATE);//退出时存入的用户名和密码等

		// The Handler is created in onCreate on the main thread, so run() executes on the UI
		// thread once the delay has passed and can start activities directly.
		new Handler().postDelayed(new Runnable(){

			public void run() {
				boolean loggedIn=preferences.getBoolean("isSave", false);
				boolean driver=preferences.getBoolean("driver", false);
				boolean guide=preferences.getBoolean("guide", false);
				System.out.println("driver:"+driver);
				System.out.println("guide:"+guide);
				System.out.println("loggedIn:"+loggedIn);
				// The key defaults to true, so a fresh install with no stored value takes this
				// branch.
				if (preferences.getBoolean("firststart", true)) {
					editor = preferences.edit();
					//将登录标志位设置为false，下次登录时不在显示首次登录界面
					editor.putBoolean("firststart", false);
					// commit() writes synchronously before navigation, so the next launch reads
					// false and skips the pager.
					editor.commit();
					Intent intent = new Intent();
					intent.setClass(qidongMainActivity.this, AndyViewPagerActivity.class);
					startActivity(intent);
					finish();
				} else {
					// Example: loggedIn=true, driver=false, guide=true leads to city choice. Any
					// combination not listed, such as driver and guide both true, matches no
					// branch, so no activity starts and this one is not finished.
					if(loggedIn&&!driver&&guide){
						Intent intent = new Intent();
						intent.setClass(qidongMainActivity.this, MainActivity_City_Choice.class);
						startActivity(intent);
						finish();
					}else if(loggedIn&&driver&&!guide){
						Intent intent = new Intent();
						intent.setClass(qidongMainActivity.this, MainActivity_Work.class);
						startActivity(intent);
						finish();
					}else if(!loggedIn&&!driver&&!guide){
						Intent intent = new Intent();
						intent.setClass(qidongMainActivity.this, first_layout.class);
						startActivity(intent);
						finish();
					}else if(loggedIn&&!driver&&!guide){
						Intent intent = new Intent();
						intent.setClass(qidongMainActivity.this, first_layout.class);
						startActivity(intent);
						finish();
					}

				}

			}

		}, SPLASH_DISPLAY_LENGHT);//该页面的打开时间为3秒
	}

	//友盟统计代码
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);//与友盟统计有关
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);//与友盟统计有关
		super.onPause();
		JPushInterface.onPause(this);
	}

}
