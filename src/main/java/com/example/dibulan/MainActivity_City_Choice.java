/*
 * City picker that opens the hub screen for one of seven fixed cities. Each city panel has its own
 * listener that builds an intent with hard-coded latitude, longitude and a Chinese city name under
 * the keys "Longitude", "Latitude" and "citys", then starts it with a fade transition. On creation
 * it checks for app updates through the Umeng agent, opens the private "login" preferences and
 * shows the text stored there under "name". A menu icon opens the user settings screen and an
 * advertisement image opens a web page screen. Back must be pressed twice within two seconds to
 * finish.
 */
package com.example.dibulan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.entity.Users;
import com.example.login.Login;
import com.example.set.User_SetMainActivity;
import com.example.web.Ad_web;
import com.example.zhuzhu.R;
import com.umeng.update.UmengUpdateAgent;

/*
 * 该界面是城市选择界面的
 */
public class MainActivity_City_Choice extends Activity{
	
	private RelativeLayout city_int, city_int_gz, city_int_xg, city_int_am,city_int_sipsong,
			city_int_lijiang, city_int_dl;
	private TextView city_name;
	private ImageView caidan,img_curtain_ad;
	/**
	 * Copies the reference held in Login.user when this class is initialized; a later reassignment
	 * of Login.user is not seen through this field.
	 */
	public static Users user = Login.user;

	// 本地保存登录信息的SharedPreferences
	public SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.mainactivity_city_choice);
		UmengUpdateAgent.update(this);

		// Opened before the views are filled because the city name shown below is read from it; if
		// nothing is stored under "name", the literal text "name" is displayed.
		sp = this.getSharedPreferences("login", Context.MODE_PRIVATE);

		// The Shenzhen panel's layout id is city_int_sz, although its field is named city_int.
		city_int = (RelativeLayout) findViewById(R.id.city_int_sz);
		city_name = (TextView) findViewById(R.id.city_name);
		img_curtain_ad = (ImageView) findViewById(R.id.img_curtain_ad);
		city_int_gz = (RelativeLayout) findViewById(R.id.city_int_gz);
		city_int_xg = (RelativeLayout) findViewById(R.id.city_int_xg);
		city_int_am = (RelativeLayout) findViewById(R.id.city_int_am);
		city_int_dl = (RelativeLayout) findViewById(R.id.city_int_dl);
		city_int_sipsong = (RelativeLayout) findViewById(R.id.city_int_sipsong);
		city_int_lijiang = (RelativeLayout) findViewById(R.id.city_int_lijiang);

	

		// 一开始该页面要显示保存在本地的最后一次选定城市
		city_name.setText(sp.getString("name", "name"));


		caidan = (ImageView) findViewById(R.id.caidan);
		caidan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener belongs to this one icon, so the id always equals R.id.caidan and
				// the settings screen always opens.
				int mId = v.getId();
				switch (mId) {
				// 设置
				case R.id.caidan:
					Intent set = new Intent(MainActivity_City_Choice.this,
							User_SetMainActivity.class);
					startActivity(set);
					MainActivity_City_Choice.this.overridePendingTransition(R.anim.fade, R.anim.hold);
				 
 
					break;
				}
				
				
			}

		});

		// 深圳
		city_int.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				// 点击深圳进入城市
				case R.id.city_int_sz:
					Intent intent = new Intent(MainActivity_City_Choice.this,
							MainActivity.class);

					// Fixed coordinates for the city named in the comment above; MainActivity
					// reads them under these exact keys and passes them on unchanged, together
					// with the "citys" text, to the map screens.
					double Latitude = 22.616579;
					double Longitude = 114.036937;
					intent.putExtra("Longitude", Longitude);
					intent.putExtra("Latitude", Latitude);
					intent.putExtra("citys", "深圳市");

					// startActivity must come before overridePendingTransition so the fade applies
					// to this launch; the same pairing is repeated in every city listener.
					startActivity(intent);
					MainActivity_City_Choice.this.overridePendingTransition(
							R.anim.fade, R.anim.hold);

					break;

				}

			}

		});

		// 广州
		city_int_gz.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.city_int_gz:
					Intent inent = new Intent(MainActivity_City_Choice.this,
							MainActivity.class);

					// Same pattern as Shenzhen: only the coordinates and the city name differ
					// between the seven listeners, so adding a city means another panel, another
					// listener and its own pair of values.
					double Latitude = 23.154715;
					double Longitude = 113.263894;
					inent.putExtra("Longitude", Longitude);
					inent.putExtra("Latitude", Latitude);
					inent.putExtra("citys", "广州市");

					startActivity(inent);
					MainActivity_City_Choice.this.overridePendingTransition(
							R.anim.fade, R.anim.hold);

					break;

				}
			}

		});

		// 香港
		city_int_xg.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				// 点击香港进入城市
				case R.id.city_int_xg:
					Intent intent = new Intent(MainActivity_City_Choice.this,
							MainActivity.class);

					double Latitude = 22.312322;
					double Longitude = 114.182414;
					intent.putExtra("Longitude", Longitude);
					intent.putExtra("Latitude", Latitude);
					intent.putExtra("citys", "香港特别行政区");

					startActivity(intent);
					MainActivity_City_Choice.this.overridePendingTransition(
							R.anim.fade, R.anim.hold);

					break;

				}

			}

		});

		// 澳門
		city_int_am.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				// 点击澳门进入城市
				case R.id.city_int_am:
					Intent intent = new Intent(MainActivity_City_Choice.this,
							MainActivity.class);

					double Latitude = 22.16456;
					double Longitude = 113.558813;
					intent.putExtra("Longitude", Longitude);
					intent.putExtra("Latitude", Latitude);
					intent.putExtra("citys", "澳门特别行政区");

					startActivity(intent);
					MainActivity_City_Choice.this.overridePendingTransition(
							R.anim.fade, R.anim.hold);

					break;

				}
			}

		});

		// 景洪
		city_int_sipsong.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				// 点击景洪进入城市
				case R.id.city_int_sipsong:
					Intent intent = new Intent(MainActivity_City_Choice.this,
							MainActivity.class);
					double Latitude = 22.003629;
					double Longitude = 100.781734;
					intent.putExtra("Longitude", Longitude);
					intent.putExtra("Latitude", Latitude);
					intent.putExtra("citys", "景洪市");

					startActivity(intent);
					MainActivity_City_Choice.this.overridePendingTransition(
							R.anim.fade, R.anim.hold);

					break;

				}

			}

		});

		// 丽江
		city_int_lijiang.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				// 点击丽江进入城市
				case R.id.city_int_lijiang:
					Intent intent = new Intent(MainActivity_City_Choice.this,
							MainActivity.class);

					double Latitude = 26.886948;
					double Longitude = 100.227102;
					intent.putExtra("Longitude", Longitude);
					intent.putExtra("Latitude", Latitude);
					intent.putExtra("citys", "丽江市");

					startActivity(intent);
					MainActivity_City_Choice.this.overridePendingTransition(
							R.anim.fade, R.anim.hold);

					break;

				}

			}

		});

		// 大理
		city_int_dl.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				// 点击大理进入城市
				case R.id.city_int_dl:
					Intent intent = new Intent(MainActivity_City_Choice.this,
							MainActivity.class);
					double Latitude = 25.611469;
					double Longitude = 100.258915;
					intent.putExtra("Longitude", Longitude);
					intent.putExtra("Latitude", Latitude);
					intent.putExtra("citys", "大理市");

					startActivity(intent);
					MainActivity_City_Choice.this.overridePendingTransition(
							R.anim.fade, R.anim.hold);

					break;

				}

			}

		});
		
		// 点击广告
		img_curtain_ad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int mId = v.getId();
				
				switch (mId) {
				// 跳转到广告页面
				case R.id.img_curtain_ad:
					// The ad screen is started with no extras, so it gets no city or coordinates.
					Intent ad_intent=new Intent(MainActivity_City_Choice.this,Ad_web.class);
					startActivity(ad_intent);
				
				
				MainActivity_City_Choice.this.overridePendingTransition(
						R.anim.fade, R.anim.hold);
				break;
				}
				
			}
		});
		
		

	}
	
	/**
	 * Time in milliseconds of the last back press that showed the toast. Starting at 0 means the
	 * first press always shows it, since the current time is far more than 2000 ms after zero.
	 */
	long exitTime = 0;


	@Override
	public void onBackPressed() {

		// Example: a press at 10000 ms with exitTime 0 gives 10000 > 2000, so the toast appears
		// and exitTime becomes 10000; a press at 11500 gives 1500, not above 2000, so the activity
		// finishes; a press at 12500 instead would give 2500 and show the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			System.out.println("=================哈哈哈哈==================");

			Toast.makeText(this, "再按一次退出猪猪旅行",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			// Finishes only this activity; any other activity left in the task stays there.
			finish();
		}

	}

}
