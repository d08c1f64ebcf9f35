/*
 * Shows the details of one guide task carried in the launching Intent, including start and end
 * times, and lets the user return to the guide map or take the task. initView binds the views,
 * reads the extras, fills the text fields and registers two click listeners. The values needed
 * later are kept as final locals so that the work listener can forward them. Both listeners start
 * the next activity and then finish this one.
 */
package com.example.detalis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.entity.lives;
import com.example.map.See_send_guide_map;
import com.example.receive.receive_guide_work;
import com.example.zhuzhu.R;

public class Send_guide_detalis extends Activity {
	lives live = new lives();
	TextView moneyText;
	TextView statetimeText;
	TextView endtimeText;
	TextView titleText;
	TextView contactnameText;
	TextView addressText;
	TextView describeText;
	private ImageView mclose2;
	private Button work_int;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FEATURE_NO_TITLE must be requested before setContentView, or the call throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_guide_detalis);
		initView();

	}
	private void initView() {
		titleText = (TextView) findViewById(R.id.guide_detalis_title);
		moneyText = (TextView) findViewById(R.id.guide_detalis_money);
		statetimeText = (TextView) findViewById(R.id.guide_detalis_statetime);
		endtimeText = (TextView) findViewById(R.id.guide_detalis_endtime);
		contactnameText = (TextView) findViewById(R.id.guide_detalis_contactname);
		describeText = (TextView) findViewById(R.id.cook_detalis_content);
		addressText = (TextView) findViewById(R.id.guide_detalis_address);
		work_int =(Button) findViewById(R.id.work_int);
		mclose2 = (ImageView) findViewById(R.id.detalis_cooker_close);
		Intent intent = getIntent();
		// Absent extras default to 1 for id and money and to 3 for contactphone. Absent strings
		// are null.
		final int id = intent.getIntExtra("id", 1);
		String title = intent.getStringExtra("title");
		int money = intent.getIntExtra("money",1);
		String starttime = intent.getStringExtra("starttime");
		String endtime = intent.getStringExtra("endtime");
		final String contactname = intent.getStringExtra("contactname");
		final long contactphone = intent.getLongExtra("contactphone", 3);
		final String address = intent.getStringExtra("address");
		final String describe = intent.getStringExtra("describe");
		titleText.setText(title);
		// Converting money to a String avoids setText(int), which would resolve the number as a
		// string resource id.
		moneyText.setText(String.valueOf(money));
		statetimeText.setText(String.valueOf(starttime));
		// String.valueOf shows a missing start or end time as "null" instead of leaving it blank.
		endtimeText.setText(String.valueOf(endtime));
		contactnameText.setText(contactname);
		addressText.setText(address);
		describeText.setText(describe);
		mclose2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				int mId = v.getId();
				// The listener serves only the close icon, so this case is always taken.
				switch (mId) {
				case R.id.detalis_cooker_close:
					// Goes to the guide map as a new activity, and finish then drops this details
					// screen.
					Intent intent = new Intent(Send_guide_detalis.this,See_send_guide_map.class);
					startActivity(intent);
					finish();
					break;
		
				default:
					break;
				}
			}
		});
		work_int.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.work_int:
					// Forwards id, name, address and describe, and puts the phone under the key
					// "pone", so the work screen must read that exact key. title, money and times
					// are not sent.
					Intent intent = new Intent(Send_guide_detalis.this,receive_guide_work.class);
					intent.putExtra("id", id);
					intent.putExtra("name", contactname);
					intent.putExtra("pone", contactphone);
					intent.putExtra("address", address);
					intent.putExtra("describe", describe);
					startActivity(intent);
					finish();
					break;
		
				default:
					break;
				}
			}
		});
		
	}

}
