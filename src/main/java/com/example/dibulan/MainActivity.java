/*
 * Hub screen for a chosen city: it reads the longitude, latitude and city name placed in its
 * launching intent and, when one of two panels is tapped, starts a map activity carrying the same
 * three extras under the same keys. A close icon finishes the screen and returns to whatever
 * launched it.
 */
package com.example.dibulan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.see_user.See_driver_map;
import com.example.see_user.See_guide_map;
import com.example.zhuzhu.R;

import java.util.HashMap;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

	private RelativeLayout see_cooker, see_driver;
	public	static	HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	private Gallery images_cooker, images_driver;
 

	private ImageView mainactivityclose;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.mainactivity);

		initView();

	}

	private void initView() {
		// 获取传入的城市数据
		Intent intent = this.getIntent();
		// Missing coordinate extras default to 0, and a missing "citys" extra leaves city null,
		// which is then forwarded as is. These are final so the anonymous listeners below can
		// capture them.
		final double Longitude = intent.getDoubleExtra("Longitude",0);
		final double Latitude = intent.getDoubleExtra("Latitude",0);
		final String city = intent.getStringExtra("citys");
		see_cooker = (RelativeLayout) findViewById(R.id.see_cooker);
		see_driver = (RelativeLayout) findViewById(R.id.see_driver);





		mainactivityclose = (ImageView) findViewById(R.id.mainactivityclose);
		mainactivityclose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each listener is attached to one view only, so the switch always takes the case
				// matching that view's id.
				int mId = v.getId();
				switch (mId) {
				// 点击返回按钮，关闭当前页面
				case R.id.mainactivityclose:
					finish();
					break;

				}
			}

		});

		see_cooker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				// 点击主页面左边的按钮，进入查看厨子路线页面
				case R.id.see_cooker:
					Intent inent = new Intent(MainActivity.this,
							See_guide_map.class);
					// The keys match the ones this activity reads, so the map screen receives
					// exactly the values this screen was launched with.
					inent.putExtra("Longitude", Longitude);
					inent.putExtra("Latitude", Latitude);
					inent.putExtra("citys", city);

					startActivity(inent);
					// Called right after startActivity to replace the default transition with a
					// fade for the incoming screen while this one holds.
					MainActivity.this.overridePendingTransition(R.anim.fade,
							R.anim.hold);

					break;

				}
			}

		});

		// 点击主页面右边的按钮，进入查看司机路线页面
		see_driver.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.see_driver:
					Intent inent = new Intent(MainActivity.this,
							See_driver_map.class);
					
					inent.putExtra("Longitude", Longitude);
					inent.putExtra("Latitude", Latitude);
					inent.putExtra("citys", city);

					startActivity(inent);
					MainActivity.this.overridePendingTransition(R.anim.fade,
							R.anim.hold);

					break;

				}
			}

		});

	}

	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {

	}

	protected void GalleryWhetherStop() {
	}


}
