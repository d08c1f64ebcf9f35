/*
 * Shows the details of one person passed in through the starting Intent: the name, the remarks and
 * a phone number are read from extras and put into text views. Three listeners are then set. The
 * close view and the done button both finish the screen, and the done button also plays a fade
 * exit. The call button dials the number shown on screen.
 */
package com.example.see_user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.entity.Users;
import com.example.zhuzhu.R;

public class Give_See_user_detalis extends Activity {

	TextView nametext;
	TextView sextest;
	TextView phonetest;
	TextView agetest;
	TextView remarkstest;
	private TextView mdetalis;
	private Button phone_go;
	private Button work_ok;
	Users user = new Users();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.give_user_work_detalis);
		initView();

	}

	/**
	 * Runs once from onCreate, after setContentView, because every findViewById lookup here needs
	 * the inflated give_user_work_detalis layout.
	 */
	private void initView() {

		nametext = (TextView) findViewById(R.id.give_re_de_name);
		remarkstest = (TextView) findViewById(R.id.give_re_de_content);
		phonetest = (TextView) findViewById(R.id.give_re_de_phone);
		mdetalis = (TextView) findViewById(R.id.give_detalis_close);
		phone_go = (Button) findViewById(R.id.phone_go1);
		work_ok = (Button) findViewById(R.id.work_ok);
		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		String remarks = intent.getStringExtra("remarks");
		// A missing "pone" extra falls back to 2, so the phone view would then show "2" rather
		// than staying blank.
		long pone = intent.getLongExtra("pone", 2);
		nametext.setText(name);
		remarkstest.setText(remarks);
		phonetest.setText(String.valueOf(pone));

		mdetalis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is attached only to the close view, so the id switch always takes
				// the first case.
				int m_id = v.getId();
				switch (m_id) {
				case R.id.give_detalis_close:
					finish();
					break;
				default:
					break;
				}

			}
		});
		// 拨打电话
		phone_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 直接拨打给定的号码
				String inputStr = phonetest.getText().toString();
				// The number comes from the view's current text, not the extra, so the dial uses
				// exactly what is displayed.
				if (inputStr.trim().length() != 0) { // 去掉字符串的前导空格和空白
					// ACTION_CALL places the call straight away instead of opening the dialer,
					// which Android allows only with the CALL_PHONE permission granted.
					Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + inputStr));
					startActivity(phoneIntent);
				} else {
					Toast.makeText(Give_See_user_detalis.this, "联系电话不能为空", Toast.LENGTH_LONG).show();
				}
			}
		});

		// 完成事件
		work_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int m_id = v.getId();
				switch (m_id) {
				case R.id.work_ok:
					finish();
					// Called right after finish so that the fade and hold animations apply to this
					// screen's exit.
					overridePendingTransition(R.anim.fade, R.anim.hold);
					break;
				default:
					break;
				}
			}
		});
	}

}
