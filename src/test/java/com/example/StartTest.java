/*
 * Checks how the launcher routes: the splash waits 3 s, a first start runs four guide pages whose
 * last one leads to first_layout and clears firststart, and later starts go by the saved role. tap
 * sends a down/up touch pair and is also used by StartApp.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.example.dibulan.MainActivity_City_Choice;
import com.example.dibulan.MainActivity_Work;
import com.example.login.first_layout;
import com.example.qidong.AndyViewPagerActivity;
import com.example.qidong.qidongMainActivity;
import com.example.zhuzhu.R;

import org.junit.Test;

/** The launcher's splash, the first-start guide pages, and the routes of later starts. */
public class StartTest extends AppTest {

	@Test
	public void firstStartShowsGuidePagesWhoseLastLeadsToFirstLayout() {
		open(qidongMainActivity.class);
		// 2900 ms is still inside the splash, so nothing starts; 200 ms more crosses 3000 ms.
		idleFor(2900);
		assertNull("the splash stays 3 s", nextStarted());
		idleFor(200);
		Activity guide = follow(AndyViewPagerActivity.class);
		ViewFlipper pages = (ViewFlipper) guide.findViewById(R.id.viewpager);
		View enter = guide.findViewById(R.id.button);
		// On pages 0 to 2 the enter button is hidden and each tap moves on one page; on page 3 it
		// shows.
		for (int page = 0; page < 3; page++) {
			assertEquals(page, pages.getDisplayedChild());
			assertEquals(View.GONE, enter.getVisibility());
			tap(pages);
		}
		assertEquals(3, pages.getDisplayedChild());
		assertEquals(View.VISIBLE, enter.getVisibility());
		click(guide, R.id.button);
		follow(first_layout.class);
		// The default true means a missing key also fails, so the flag must have been written
		// false.
		assertFalse(app().getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("firststart", true));
	}

	@Test
	public void laterStartsRouteByTheSavedRole() {
		// Marks the guide as seen, so later starts skip it.
		app().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putBoolean("firststart", false).commit();
		// No login yet leads to first_layout, a tourist to the city choice, a worker to the work
		// screen.
		startAgain(first_layout.class);
		loggedIn(13400000001L, "t4游客", false);
		startAgain(MainActivity_City_Choice.class);
		loggedIn(13400000002L, "t4导游", true);
		startAgain(MainActivity_Work.class);
	}

	private static void startAgain(Class<? extends Activity> expected) {
		open(qidongMainActivity.class);
		// Lets the splash delay pass before the started screen is read.
		idleFor(3000);
		assertEquals(expected.getName(), waitStarted().getComponent().getClassName());
	}

	/** A finger tap on the view (down, then up at the same place). */
	static void tap(View v) {
		// Down and up 50 ms apart at the same point (10, 10), with no move between them.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}
}
