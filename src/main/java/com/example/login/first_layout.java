/*
 * Shows the welcome screen, whose two buttons open Login or Register. It does not finish itself,
 * so backing out of either screen returns here. ForceOfflineReceiver restarts this screen as the
 * root of a cleared task.
 */
package com.example.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.zhuzhu.R;

/**
 * 欢迎界面：登录或注册
 */
public class first_layout extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.first_layout);

		// 登录
		findViewById(R.id.login_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(first_layout.this, Login.class));
					}
				});
		// 注册
		findViewById(R.id.resgist_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(first_layout.this, Register.class));
					}
				});
	}
}
