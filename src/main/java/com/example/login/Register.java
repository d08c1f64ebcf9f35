/*
 * Posts a phone and password to registerServlet through Login.post on a worker thread and reports
 * the result on the UI thread through handler. The thread maps the answer to a code: exactly
 * success is 0, any other text is 1, and null from post is 2. On success the screen opens Login
 * and finishes itself.
 */
package com.example.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.zhuzhu.R;


/**
 * 注册界面：手机号和密码提交到服务器，成功后去登录
 */
public class Register extends Activity {

	private EditText phoneText, passwordText;
	private Button next;
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		phoneText = (EditText) findViewById(R.id.Ledit_name_regist);
		passwordText = (EditText) findViewById(R.id.Ledit_password_regist);
		next = (Button) findViewById(R.id.next);

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (phoneText.getText().length() == 0
						|| passwordText.getText().length() == 0) {
					Toast.makeText(getApplicationContext(), "手机号和密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					// Created before the thread starts, so handleMessage has a dialog to cancel.
					mDialog = new ProgressDialog(Register.this);
					mDialog.setTitle("注册");
					mDialog.setMessage("正在注册，请稍后...");
					mDialog.show();
					Thread registerThread = new Thread(new RegisterThread(
							phoneText.getText().toString(), passwordText
									.getText().toString()));
					registerThread.start();
				}
			}
		});

		// 返回
		findViewById(R.id.registclose).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Register.this.finish();
					}
				});
	}

	/**
	 * 注册线程，结果发给handler：0成功，1已注册，2网络失败
	 */
	class RegisterThread implements Runnable {
		private String phone, password;

		RegisterThread(String phone, String password) {
			this.phone = phone;
			this.password = password;
		}

		@Override
		public void run() {
			// Blocking network call, kept off the main thread.
			String responseMsg = Login.post("registerServlet", "phone", phone,
					"password", password);
			Message msg = handler.obtainMessage();
			if (responseMsg != null) {
				// The comparison is exact, so a success answer with trailing whitespace or a
				// newline is shown as already registered.
				msg.what = responseMsg.equals("success") ? 0 : 1;
			} else {
				msg.what = 2;
			}
			handler.sendMessage(msg);
		}
	}

	/**
	 * Created on the main thread together with the Activity, so results are handled there
	 * whichever thread sends them.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed first for every code.
			mDialog.cancel();
			switch (msg.what) {
			case 0:// 注册成功，去登录
				Toast.makeText(getApplicationContext(), "注册成功，请登录",
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(Register.this, Login.class));
				// Finishing here means back from Login does not return to registration.
				Register.this.finish();
				break;
			case 1:// 注册失败
				Toast.makeText(getApplicationContext(), "该手机号已注册",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:// 与服务器链接失败
				Toast.makeText(getApplicationContext(), "与服务器链接失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
