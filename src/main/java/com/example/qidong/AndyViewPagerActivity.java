/*
 * Runs the guide pages. A GestureDetector on the ViewFlipper turns taps and flings into page
 * changes, and showPage keeps the flipper, the dot row and the enter button in step. The enter
 * button opens first_layout and finishes this screen.
 */
package com.example.qidong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.login.first_layout;
import com.example.zhuzhu.R;

/**
 * 第一次启动时的引导页：点击或左右滑动翻页，最后一页的按钮进入登录注册界面
 */
public class AndyViewPagerActivity extends Activity {

	private ViewFlipper viewpager;// 引导图片
	private LinearLayout ll;// 页码圆点
	private Button button;// 进入按钮
	private GestureDetector detector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		viewpager = (ViewFlipper) findViewById(R.id.viewpager);
		ll = (LinearLayout) findViewById(R.id.ll);
		button = (Button) findViewById(R.id.button);

		detector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// Claiming the down event makes onTouch return true, so the view keeps
						// delivering the rest of the gesture to the detector. Without it, taps and
						// flings would not be reported.
						return true;
					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						showPage(viewpager.getDisplayedChild() + 1);
						return true;
					}

					// A horizontal velocity of exactly 0 counts as going back one page. Targets
					// out of range are ignored by showPage.
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// 向左滑下一页，向右滑上一页
						showPage(viewpager.getDisplayedChild()
								+ (velocityX < 0 ? 1 : -1));
						return true;
					}
				});
		viewpager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AndyViewPagerActivity.this,
						first_layout.class);
				startActivity(intent);
				AndyViewPagerActivity.this.finish();
			}
		});
		showPage(0);
	}

	// 显示第index页，最后一页显示进入按钮
	private void showPage(int index) {
		int count = viewpager.getChildCount();
		// Moves past either end are ignored, so tapping the last page or flinging back on the
		// first page does nothing.
		if (index < 0 || index >= count)
			return;
		viewpager.setDisplayedChild(index);
		// Every child of ll is cast to TextView. The dot for the shown page turns white and the
		// rest turn gray.
		for (int i = 0; i < ll.getChildCount(); i++) {
			((TextView) ll.getChildAt(i)).setTextColor(i == index ? Color.WHITE
					: Color.GRAY);
		}
		// With 3 pages, index 2 shows the button, and indexes 0 and 1 hide it.
		button.setVisibility(index == count - 1 ? View.VISIBLE : View.GONE);
	}
}
