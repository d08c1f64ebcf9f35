/*
 * Shows the feedback page, whose close icon finishes the activity; this code sends nothing
 * anywhere.
 */
package com.example.set;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.zhuzhu.R;

/**
 * 实现我的-应用-关于app-意见反馈
 * 界面
 *
 */
public class Advice extends Activity {

	private ImageView mclose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature is requested before setContentView, which Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.advice_main);
		
		initView();
	}
	/**
	 * 初始化控件信息
	 */
	private void initView(){
		//应用-意见反馈-返回
		mclose = (ImageView) findViewById(R.id.advice_close);
		//为返回图标设置监听
		mclose.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				// Finishing pops this screen and returns to the activity that started it.
				Advice.this.finish();
			}
		});
	
		
	}

}
