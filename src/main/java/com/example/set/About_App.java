/*
 * Shows the about screen reached from the settings screen, with entries that open About_Us and
 * Advice and a close icon that finishes this activity. initView looks up the three views after
 * setContentView and gives all of them one shared MyOnClickListener, which picks the action from
 * the clicked view's id.
 */
package com.example.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.zhuzhu.R;

/**
 * 实现我的-应用-关于app功能以及其子功能的活动
 * 界面
 *
 */
public class About_App extends Activity {

	private RelativeLayout mabout_us;
	private ImageView mclose;
	private RelativeLayout mabout_feedback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects a window feature request
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_app);
		
		initView();
	}
	/**
	 * 初始化界面信息
	 */
	private void initView(){
		//应用-关于我们
		mabout_us = (RelativeLayout) findViewById(R.id.about_us);
		//app-关于我们-返回
		mclose = (ImageView) findViewById(R.id.about_us_close);
		//app-意见反馈
		mabout_feedback = (RelativeLayout) findViewById(R.id.about_feedback);
		//获取一个监听
		MyOnClickListener my = new MyOnClickListener();
		//对应用-关于我们设置监听
		mabout_us.setOnClickListener(my);
		//对应用-意见反馈设置监听
		mabout_feedback.setOnClickListener(my);
		//对应用-关于我们-返回设置监听
		mclose.setOnClickListener(my);
		
		
	}
	
	/**
	 * 监听事件类
	 *
	 */
	class MyOnClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			int mId = v.getId();
			
			// One listener serves all three views, so each view wired in initView needs a case
			// here; an id without a case does nothing.
			switch(mId){
			/**
			 * 实现应用-关于我们-返回
			 */
			case R.id.about_us_close:
				// Finishing pops this screen and returns to whichever activity started it.
				About_App.this.finish();
				break;
			/**
			 * 实现应用-关于我
			 */
			case R.id.about_us:
				Intent intent = new Intent(About_App.this, About_Us.class);
				About_App.this.startActivity(intent);
				//activity效果转换
				overridePendingTransition(R.anim.fade, R.anim.hold);
				break;
			/**
			 *实现应用-意见反馈 
			 */
			case R.id.about_feedback:
				// This is the last case, so it needs no break. It opens the feedback screen with
				// the same fade/hold transition as About_Us.
				Intent intent2 = new Intent(About_App.this, Advice.class);
				About_App.this.startActivity(intent2);
				//activity效果转换
				overridePendingTransition(R.anim.fade, R.anim.hold);
			

			}
		}
		
	}

}
