/*
 * Walks the main screens: city choice to MainActivity and on to a map, the ad page, the worker
 * screen's sliding panel and two-press exit, and the settings pages with the rating screen. Each
 * test opens a screen, clicks by id and checks the intent handed to the next screen, a view's
 * visibility, a toast or isFinishing. In the tests that need a logged-in user, loggedIn first
 * saves a role.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;

import com.example.dibulan.MainActivity;
import com.example.dibulan.MainActivity_City_Choice;
import com.example.dibulan.MainActivity_Work;
import com.example.see_user.See_driver_map;
import com.example.see_user.evaluation;
import com.example.set.About_App;
import com.example.set.About_Us;
import com.example.set.Advice;
import com.example.set.Guide_money;
import com.example.set.SetMainActivity;
import com.example.web.Ad_web;
import com.example.zhuzhu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The main screens and the settings pages. */
public class MainScreensTest extends AppTest {

	@Test
	public void job5_aChosenCityReachesMainActivityWithItsNameAndPosition() {
		// Tourist role, which owns the city choice screen.
		loggedIn(13400000005L, "t4游客", false);
		Activity choice = open(MainActivity_City_Choice.class);
		// The Shenzhen button must send the city name with fixed coordinates; the 1e-9 delta
		// allows only for double comparison, since intent extras keep doubles as they are.
		click(choice, R.id.city_int_sz);
		Activity main = follow(MainActivity.class);
		Intent got = main.getIntent();
		assertEquals("深圳市", got.getStringExtra("citys"));
		assertEquals(22.616579, got.getDoubleExtra("Latitude", 0), 1e-9);
		assertEquals(114.036937, got.getDoubleExtra("Longitude", 0), 1e-9);
		// MainActivity hands the same city on to the map screens.
		click(main, R.id.see_driver);
		// The map intent must carry the same three extras MainActivity received.
		Intent map = waitStarted();
		assertEquals(See_driver_map.class.getName(), map.getComponent().getClassName());
		assertEquals("深圳市", map.getStringExtra("citys"));
		assertEquals(22.616579, map.getDoubleExtra("Latitude", 0), 1e-9);
		assertEquals(114.036937, map.getDoubleExtra("Longitude", 0), 1e-9);
	}

	@Test
	public void job11_theAdPageOpensTheShippedPageAndCloses() throws Exception {
		// No login is seeded; the ad opens from the city choice screen.
		Activity choice = open(MainActivity_City_Choice.class);
		click(choice, R.id.img_curtain_ad);
		Activity ad = follow(Ad_web.class);
		// The WebView shadow records the last loadUrl, which must be the local asset.
		String url = shadowOf((WebView) ad.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertEquals("file:///android_asset/ad.html", url);
		// The asset really ships and holds the app's name, so the URL points at real content.
		assertTrue(new String(app().getAssets().open("ad.html").readAllBytes(), "UTF-8").contains("猪猪旅行"));
		click(ad, R.id.ad_web_close);
		assertTrue(ad.isFinishing());
	}

	@Test
	public void job15_theWorkerPanelShowsAndHidesAndBackTwiceCloses() {
		// Worker role for MainActivity_Work.
		loggedIn(13400000015L, "t4导游", true);
		MainActivity_Work work = open(MainActivity_Work.class);
		View panel = work.findViewById(R.id.mLoginView);
		View mask = work.findViewById(R.id.view_mask);
		// Each entry sits two levels inside the panel, so hiding the panel hides both.
		for (int entry : new int[] { R.id.cook, R.id.driver }) {
			assertSame(panel, work.findViewById(entry).getParent().getParent());
		}
		// The panel starts hidden; btn_login toggles the panel and the mask together.
		assertEquals(View.GONE, panel.getVisibility());
		click(work, R.id.btn_login);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.VISIBLE, mask.getVisibility());
		click(work, R.id.btn_login);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.GONE, mask.getVisibility());
		// A tap on the mask hides the panel too.
		click(work, R.id.btn_login);
		// The mask, shown over the rest of the screen, also hides the panel when tapped.
		click(work, R.id.view_mask);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.GONE, mask.getVisibility());

		// Both presses run with no clock advance between them, so the second falls inside the 2 s
		// window.
		work.onBackPressed();
		assertFalse("one back press keeps the screen", work.isFinishing());
		assertEquals("再按一次退出猪猪旅行", ShadowToast.getTextOfLatestToast());
		work.onBackPressed();
		assertTrue("a second press within 2 s closes it", work.isFinishing());
	}

	@Test
	public void job19_settingsPagesOpenAndCloseAndEvaluationShowsTheRating() {
		// Worker role, because SetMainActivity is the worker's settings screen.
		loggedIn(13400000019L, "t4导游", true);
		Activity set = open(SetMainActivity.class);
		// Each subpage is opened from its entry, checked by follow, and closed by its own close
		// button.
		click(set, R.id.shezhi5);
		closes(follow(Guide_money.class), R.id.guideclose);
		click(set, R.id.shezhi4);
		Activity about = follow(About_App.class);
		// About_App stays open while its two subpages open and close, and is closed itself last.
		click(about, R.id.about_us);
		closes(follow(About_Us.class), R.id.registclose1);
		click(about, R.id.about_feedback);
		closes(follow(Advice.class), R.id.advice_close);
		closes(about, R.id.about_us_close);

		// The rating screen shows the name it was sent.
		Activity rate = open(evaluation.class, new Intent().putExtra("name", "小朱"));
		assertEquals("小朱", text(rate, R.id.re_de_name));
		((RatingBar) rate.findViewById(R.id.app_ratingbar)).setRating(4);
		// The toast shows the rating as a float, so 4 reads as 4.0; confirming also finishes the
		// screen.
		click(rate, R.id.sure);
		assertEquals("你给了4.0颗星", ShadowToast.getTextOfLatestToast());
		assertTrue(rate.isFinishing());
		// A new instance, since the first is already finishing, to test the close button by
		// itself.
		closes(open(evaluation.class, new Intent().putExtra("name", "小朱")), R.id.evaluation_close);
	}

	/**
	 * Checking isFinishing before the click proves the close button, not an earlier step, finished
	 * the screen.
	 */
	private static void closes(Activity a, int close) {
		assertFalse(a.isFinishing());
		click(a, close);
		assertTrue(a.getClass().getSimpleName() + " closes", a.isFinishing());
	}
}
