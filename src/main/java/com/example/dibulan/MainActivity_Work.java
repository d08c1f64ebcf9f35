/*
 * Main screen that links to four other screens and hosts an inline login panel. initView wires
 * each view: the login button toggles the LoginView, whose status listener shows the mask view
 * while the panel is open and hides it when the panel is dismissed, and tapping the mask dismisses
 * the panel. The authentication icon, the menu icon and the two large panels each start another
 * activity with a fade transition and no extras. Back must be pressed twice within two seconds to
 * finish.
 */
package com.example.dibulan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.login.authentication;
import com.example.logindialog.view.LoginView;
import com.example.map.See_send_driver_map;
import com.example.map.See_send_guide_map;
import com.example.set.SetMainActivity;
import com.example.zhuzhu.R;
import com.umeng.update.UmengUpdateAgent;

/**
 * 该界面是主界面
 * 
 * */
public class MainActivity_Work extends Activity {

	private LinearLayout guide, driver, more;

	private ImageView caidan, Authentication;

	private LoginView mLoginView;
	private View view_mask;
	private ImageView mset;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainactivity_guide);
		UmengUpdateAgent.update(this);

		// 初始化
		initView();

	}

	// 初始化
	private void initView() {
		guide = (LinearLayout) findViewById(R.id.cook);
		driver = (LinearLayout) findViewById(R.id.driver);

		Authentication = (ImageView) findViewById(R.id.Authentication);

		caidan = (ImageView) findViewById(R.id.caidan);

		// mLoginView, view_mask and btn_login must be found before the listeners below use them;
		// btn_login is assigned here although its field is declared further down the class.
		mLoginView = (LoginView) findViewById(R.id.mLoginView);
		view_mask = findViewById(R.id.view_mask);
		btn_login = (Button) findViewById(R.id.btn_login);
		// 必须,设置登录开启
		mLoginView.setEnabled(true);

		// 点击蒙层设置隐藏登录界面
		view_mask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The guard makes a tap on the mask do nothing when the panel is already hidden.
				if (mLoginView.isShow())
					mLoginView.dismiss();
			}
		});

		// 监听登录与取消事件
		mLoginView.setOnStatusListener(new LoginView.onStatusListener() {

			@Override
			public void onShow() {
				// The mask changes visibility only in these callbacks, so it follows the panel's
				// real state rather than individual button taps.
				view_mask.setVisibility(View.VISIBLE);

			}

			@Override
			public void onDismiss() {
				view_mask.setVisibility(View.GONE);

			}
		});

		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each tap flips the panel: if it is open, it closes, and otherwise it opens,
				// which in turn shows or hides the mask through the status listener.
				if (mLoginView.isShow())
					mLoginView.dismiss();
				else
					mLoginView.show();

			}
		});

		Authentication.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				case R.id.Authentication:
					Intent intent = new Intent(MainActivity_Work.this,
							authentication.class);
					startActivity(intent);
					MainActivity_Work.this.overridePendingTransition(
							R.anim.fade, R.anim.hold);
					break;
				}
			}

		});

		caidan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				int mId = v.getId();
				switch (mId) {
				case R.id.caidan:
					intent = new Intent(MainActivity_Work.this,
							SetMainActivity.class);
					startActivity(intent);
					MainActivity_Work.this.overridePendingTransition(
							R.anim.fade, R.anim.hold);

					break;

				}

			}
		});

		guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int mId = v.getId();
				switch (mId) {
				// 点击主页面左边的按钮，进入查看厨子路线页面
				case R.id.cook:
					// Starts the guide map with no extras, unlike the city flow, whose map screens
					// receive coordinates and a city name.
					Intent inent_guide = new Intent(MainActivity_Work.this,
							See_send_guide_map.class);
					startActivity(inent_guide);
					MainActivity_Work.this.overridePendingTransition(R.anim.fade,
							R.anim.hold);

					break;

				}
			}

		});

		// 点击主页面右边的按钮，进入查看司机路线页面
		driver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int mId = v.getId();
				Intent inent_driver;
				switch (mId) {
				case R.id.driver:
					inent_driver = new Intent(MainActivity_Work.this,
							See_send_driver_map.class);
					startActivity(inent_driver);
					MainActivity_Work.this.overridePendingTransition(R.anim.fade,
							R.anim.hold);

					break;

				}
			}

		});
	}

	// 按两次返回键退出程序

	long exitTime = 0;
	private Button btn_login;

	@Override
	public void onBackPressed() {

		// Same two-second rule as the city screen: with exitTime 0 the first press shows the toast
		// and sets exitTime; a second press within 2000 ms finishes, and a later one restarts the
		// window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出猪猪旅行",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();

		}

	}

}
