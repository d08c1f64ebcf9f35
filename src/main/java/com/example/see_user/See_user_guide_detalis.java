/*
 * Displays a user's profile delivered as Intent extras on the guide layout and lets the viewer act
 * on it. onCreate hides the title bar, sets the layout and runs initView, where views are looked
 * up, filled from the extras and given click listeners. The close image ends the screen, the cash
 * button launches Guide_money on top, and the work button hands name, phone and remarks to
 * Give_See_user_detalis before ending this screen.
 */
package com.example.see_user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.entity.Users;
import com.example.set.Guide_money;
import com.example.zhuzhu.R;

public class See_user_guide_detalis extends Activity{
	 TextView nametext;//名字
 	 TextView sextest;//性別
 	 TextView remarkstest;//内容
 	 TextView agetest;//年齡
 	 TextView phonetest;//電話
 	 private ImageView mdetalis;//關閉detlais
	 private Button money_int,work_int;
	 private ImageView id_view5;//imageview透明度
	 private TextView au_btn_user;//btn 認證
	 int authenticated = 1;
	 String test;
	 String[] statemsg;
	 Users user = new Users();
	 private static final int REQUEST_TIMEOUT = 5*1000;//設置請求超時5秒鐘 
     private static final int SO_TIMEOUT = 10*1000;  //設置等待數據超時時間10秒鐘 
     int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//無標題欄
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.see_user_guide_detalis);
		initView();
	}
	
	private void initView() {
		  nametext = (TextView)findViewById(R.id.re_de_name);
		  sextest = (TextView)findViewById(R.id.re_de_gender);
		  remarkstest = (TextView)findViewById(R.id.re_de_content);
		  agetest = (TextView)findViewById(R.id.re_de_age);
		  mdetalis = (ImageView)findViewById(R.id.receive_detalis_close);//關閉
		  work_int = (Button)findViewById(R.id.work_int);
		  au_btn_user = (TextView)findViewById(R.id.au_btn_user);//認證
		  // setAlpha below needs a background drawable on this image; 100 out of 255 makes it
		  // roughly 39% opaque.
		  id_view5 = (ImageView) findViewById(R.id.id_view5);
		  //設置imageview透明度
		  id_view5.getBackground().setAlpha(100);
		
		  //取得傳入的用戶信息
		  Intent intent = getIntent();
		  // Authentication arrives as a String extra and is parsed here; a null or non-numeric
		  // value makes parseInt throw NumberFormatException during setup.
		  int Authentication = Integer.parseInt(intent.getStringExtra("Authentication"));
		  // Declared final because the anonymous listeners below capture name, remarks and pone.
		  final String name = intent.getStringExtra("name");
		  String sex = intent.getStringExtra("sex");
		  int age=intent.getIntExtra("age", 1);
		  final String remarks = intent.getStringExtra("remarks");
		  // Defaults apply when extras are absent: 2 for the phone, and 1 for the age above.
		  final long pone = intent.getLongExtra("pone", 2);
		  // Verified users, value 1, get the badge text replaced; other values leave it as the
		  // layout set it.
		  if (Authentication == authenticated) {
				au_btn_user.setText("已认证");
			}
		  nametext.setText(name);//name
		  sextest.setText(sex);//sex
		  agetest.setText(String.valueOf(age));//age
		  remarkstest.setText(remarks);//remarks
		  //close,關閉當前界面
		  mdetalis.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int mId = v.getId();
					switch (mId) {
					case R.id.receive_detalis_close://詳情界面關閉按鈕
						See_user_guide_detalis.this.finish();
						break;
					}
				}
			});
		  //現金
		  money_int = (Button)findViewById(R.id.money_int);
		  money_int.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int mId = v.getId();
					switch (mId) {
					case R.id.money_int://get money
					{
						Intent intent = new Intent(See_user_guide_detalis.this, Guide_money.class);
						// No finish here, so the user comes back to this profile after
						// Guide_money.
						See_user_guide_detalis.this.startActivity(intent);
						//切換動畫
						See_user_guide_detalis.this.overridePendingTransition(R.anim.fade, R.anim.hold);
					}
						break;
					}
				}
			});
		  //跳轉至Give_See_user_detalis並傳遞用戶信息
		  work_int.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int mId = v.getId();
					switch (mId) {
					case R.id.work_int:
					{
						Intent intent = new Intent(See_user_guide_detalis.this, Give_See_user_detalis.class);
						intent.putExtra("name", name);
						intent.putExtra("pone",pone);
						intent.putExtra("remarks", remarks);
						See_user_guide_detalis.this.startActivity(intent);
						//切換動畫
						See_user_guide_detalis.this.overridePendingTransition(R.anim.fade, R.anim.hold);
						// Closed after launching the next screen, which takes its place in the
						// back stack.
						See_user_guide_detalis.this.finish();
					}
						break;
					}
				}
			});
	}
}
