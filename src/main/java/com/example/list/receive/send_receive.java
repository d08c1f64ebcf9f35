/*
 * Detail screen for one entry chosen in MainActivity_list. It reads the extras that activity puts
 * into its Intent, shows them in text views, and wires two buttons: one closes the screen, the
 * other calls the shown number. The call button takes the number back from the phone text view, so
 * what is displayed is what gets dialled.
 */
package com.example.list.receive;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhuzhu.R;

public class send_receive extends Activity{

	private TextView tvname;

	private TextView lis_title;
	private ImageView list_send_close;

	private TextView list_send_address;

	private TextView list_detalis_money;

	private TextView list_detalis_starttime;

	private TextView list_detalis_content;
	private TextView phone;
	private Button work_phone;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_send_detalis);
		
		
		tvname = (TextView) findViewById(R.id.name);
		lis_title= (TextView) findViewById(R.id.list_send_title);
		list_send_address = (TextView) findViewById(R.id.list_send_address);
		list_detalis_money= (TextView) findViewById(R.id.list_detalis_money);
		list_detalis_starttime = (TextView) findViewById(R.id.list_detalis_starttime);
		list_detalis_content = (TextView) findViewById(R.id.list_detalis_content);
		phone = (TextView) findViewById(R.id.phone);
		work_phone=(Button) findViewById(R.id.work_phone);
		list_send_close=(ImageView) findViewById(R.id.list_send_close);
		
	      Intent intent=getIntent(); 
	      String name=intent.getStringExtra("name"); 
	      String tdes=intent.getStringExtra("des");
	      // Money and phone are read with the same int and long types the list activity wrote; a
	      // missing extra falls back to 0, shown as "0".
	      String money=String.valueOf(intent.getIntExtra("money",0));
	      String time=intent.getStringExtra("time");
	      String title=intent.getStringExtra("title");
	      String address=intent.getStringExtra("address");
	      String ipone=String.valueOf(intent.getLongExtra("ipone", 0));
	      System.out.println("title:+++"+ipone);
	      tvname.setText(name);
	      lis_title.setText(title);
	      list_detalis_money.setText(money);
	      list_detalis_starttime.setText(time);
	      list_send_address.setText(address);
	      list_detalis_content.setText(tdes);
	      phone.setText(ipone);
	      // Only the close image uses this listener, so its switch always reaches finish().
	      list_send_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int mId=v.getId();
					switch (mId) {
					case R.id.list_send_close:
						send_receive.this.finish();
						break;

					default:
						break;
					}
					
				}
			});
	      work_phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The displayed number is trimmed before use; for example " 123 " becomes the
					// URI "tel:123".
					String inputStr = phone.getText().toString().trim();
					// An empty number shows a long toast and launches nothing.
					if (inputStr.trim().length() == 0) { // 数据合法性检测
						Toast.makeText(send_receive.this,
								"联系电话不能为空", Toast.LENGTH_LONG).show();
					} else {
						// ACTION_CALL dials straight away and needs the CALL_PHONE permission.
						// Without it, the dialer opens with the number instead.
						Intent intent = new Intent(
								checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
										? Intent.ACTION_CALL : Intent.ACTION_DIAL,
								Uri.parse("tel:" + inputStr));
						/* 启动 */
						startActivity(intent);
					}
				}
			});
	}
	



}
