/*
 * Shows one driver task read from the launching Intent, using its own layout and view ids, and
 * offers two actions: reopen the driver map or take the task. initView binds the views, copies the
 * extras into them, then installs the close and work listeners. The final locals read from the
 * Intent are captured by the work listener and sent to the work screen. Each action finishes this
 * activity after starting the next one.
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
import com.example.map.See_send_driver_map;
import com.example.receive.receive_driver_work;
import com.example.zhuzhu.R;

public class Send_driver_detalis_man extends Activity {
	lives live = new lives();
	TextView moneyText;
	TextView statetimeTest;
	TextView contactnameText;
	TextView contactphoneText;
	TextView addressText;
	TextView describeText;
	TextView addressTextend;
    
	private ImageView mclose2;
	private Button work_int;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FEATURE_NO_TITLE must be requested before setContentView, or the call throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_driver_man_detalis);
		initView();

	}
	private void initView() {
		mclose2 =(ImageView) findViewById(R.id.driver_detalis_close);
		moneyText = (TextView) findViewById(R.id.dirver_detalis_money);
		statetimeTest = (TextView) findViewById(R.id.dirver_detalis_statetime);
		contactnameText = (TextView) findViewById(R.id.dirver_detalis_contactname);
		addressText = (TextView) findViewById(R.id.driver_address_start);
		describeText = (TextView) findViewById(R.id.driver_detalis_content);
		addressTextend = (TextView) findViewById(R.id.send_address_end);
		work_int =(Button) findViewById(R.id.work_int);
	   Intent intent = getIntent();
	   // Defaults apply when an extra is absent: 1 for id and money, 3 for contactphone, and null
	   // for the strings.
	   final int id = intent.getIntExtra("id", 1);
		int money = intent.getIntExtra("money",1);
		String starttime = intent.getStringExtra("starttime");
		final String contactname = intent.getStringExtra("contactname");
		final long contactphone = intent.getLongExtra("contactphone", 3);
		final String address = intent.getStringExtra("address");
		final String describe = intent.getStringExtra("describe");
		final String title = intent.getStringExtra("title");
		// The int is converted to a String so that setText does not look it up as a resource id.
		moneyText.setText(String.valueOf(money));
		// A null start time shows up as the literal text "null".
		statetimeTest.setText(String.valueOf(starttime));
		contactnameText.setText(contactname);
		addressText.setText(address);		
		describeText.setText(describe);
	    addressTextend.setText(title);
		mclose2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				int mId = v.getId();
				// Only the close icon uses this listener, so its id is the only case that can
				// occur.
				switch (mId) {
				case R.id.driver_detalis_close:
					// Opens a fresh map activity, and the finish below keeps this screen off the
					// back stack.
					Intent intent = new Intent(Send_driver_detalis_man.this,See_send_driver_map.class);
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
					// Sends the captured task fields to the work screen, renaming contactname to
					// "name" and contactphone to "phone" (a long). money and starttime are not
					// included.
					Intent intent = new Intent(Send_driver_detalis_man.this,receive_driver_work.class);
					intent.putExtra("id", id);
					intent.putExtra("name", contactname);
					intent.putExtra("phone", contactphone);
					intent.putExtra("address", address);
					intent.putExtra("describe", describe);
					intent.putExtra("title", title);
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
