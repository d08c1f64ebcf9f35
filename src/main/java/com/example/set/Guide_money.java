/*
 * Shows a guide page opened from the settings screen. The close icon is looked up in onCreate,
 * wired in initView, and finishes the activity.
 */
package com.example.set;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.zhuzhu.R;

/**
 * 实现我的-收益-引导用户界面
 *
 */
public class Guide_money extends Activity {

	private ImageView mClose1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_money);
		//引导-返回
		mClose1 = (ImageView) findViewById(R.id.guideclose);
		// This runs after mClose1 is assigned above, because initView attaches the listener to
		// that field.
		initView();
	}
	/**
	 * 初始化控件信息
	 */
	private void initView() {
		//获取监听事件实例
		MyOnClickListener my = new MyOnClickListener();
		//为返回设置监听事件
		mClose1.setOnClickListener(my);
		
	}
	
	//实现收益-收益详情-返回
class MyOnClickListener implements View.OnClickListener{
		
		
		@Override
		public void onClick(View v) {
			int mId = v.getId();
			switch(mId){
			// This is the only id handled; no other view uses this listener.
			case R.id.guideclose:
				Guide_money.this.finish();
				break;
			}
		}
	
	
}

}
