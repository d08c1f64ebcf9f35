/*
 * Lets a logged-in user pick a role, records it in the login preferences and opens that role's
 * main screen as the root of a fresh task.
 */
package com.example.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.dibulan.MainActivity_City_Choice;
import com.example.dibulan.MainActivity_Work;
import com.example.zhuzhu.R;

/**
 * 选择身份：游客（找导游、司机）或导游/司机（接单）。
 * 保存的guide/driver标志决定下次启动进入哪个主界面。
 */
public class user_choice extends Activity {

	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_choice);
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);

		// 游客
		findViewById(R.id.int_user).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The visitor button stores guide as true and opens the city choice
						// screen. The other button stores it as false and opens the work screen.
						choose(true, MainActivity_City_Choice.class);
					}
				});
		// 导游/司机
		findViewById(R.id.int_guide).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						choose(false, MainActivity_Work.class);
					}
				});
	}

	// 保存身份并进入对应主界面
	private void choose(boolean guide, Class<?> main) {
		// driver is written as the opposite of guide, so after a choice exactly one of the two
		// flags is true. commit finishes writing before the next screen starts.
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("guide", guide);
		editor.putBoolean("driver", !guide);
		editor.commit();
		Intent intent = new Intent(user_choice.this, main);
		// NEW_TASK with CLEAR_TASK drops the login screens from the back stack, so back from the
		// main screen leaves the app.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
