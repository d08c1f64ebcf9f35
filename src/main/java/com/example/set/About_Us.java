/*
 * Shows the about-us page. Its only behaviour is a close icon that finishes the activity, which
 * returns to the screen that opened it.
 */
package com.example.set;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.zhuzhu.R;

/**
 * 实现我的-应用-关于app-关于我们的活动
 * 界面
 *
 */
public class About_Us extends Activity {

	private ImageView mClose1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us_main);
		//关于我们-返回
		mClose1 = (ImageView) findViewById(R.id.registclose1);
		
		// initView uses mClose1, so it must run after the findViewById above; calling it earlier
		// would dereference a null field.
		initView();

	}
	/**
	 * 初始化控件信息
	 */
	private void initView() {
		//获取一个监听
		MyOnClickListener my = new MyOnClickListener();
		//应用-关于我们-返回设置监听
		mClose1.setOnClickListener(my);
		
	}
	class MyOnClickListener implements View.OnClickListener{
		
		
		@Override
		public void onClick(View v) {
			int mId = v.getId();
			switch(mId){
			// Only this id is handled, since the listener is attached to no other view.
			case R.id.registclose1:
				About_Us.this.finish();
				break;
			}
		}
	
	
}
}
