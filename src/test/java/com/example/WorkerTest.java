/*
 * Tests the worker's side of the app end to end: requests are posted straight to the server, then
 * the worker opens the guide or driver map, finds each request's marker by the contact phone
 * stored in its extra info, follows the info window to the details and take screens, and checks
 * that a taken request leaves the reloaded map and the server lists. The maps read the system
 * property "location" when their location client starts, so a test sets it before opening a map,
 * and it is cleared after each test. Requests are posted before the map or list opens so the first
 * load already holds them.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.example.bean.XListView;
import com.example.detalis.Send_driver_detalis_car;
import com.example.detalis.Send_driver_detalis_man;
import com.example.detalis.Send_guide_detalis;
import com.example.dibulan.MainActivity_Work;
import com.example.entity.lives;
import com.example.list.receive.MainActivity_list;
import com.example.list.receive.send_receive;
import com.example.map.See_send_driver_map;
import com.example.map.See_send_guide_map;
import com.example.receive.receive_driver_work;
import com.example.receive.receive_guide_work;
import com.example.zhuzhu.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A worker sees the open requests on the maps and in the list, and takes them. */
public class WorkerTest extends AppTest {

	@After
	public void noFix() {
		System.clearProperty("location");
	}

	/** A guide request, with the fields Send_Guide sends. */
	private static void guideRequest(long phone, String title, String name, String address) throws Exception {
		// The money of 300 is what the request list shows in its row later on.
		assertEquals("success", post("addCookServlet", "title", title, "money", "300", "satetime",
				"2024年05月01日  09:00", "endtime", "2024年05月02日  18:00", "contactname", name, "contactphone",
				"" + phone, "address", address, "Longitude", "100.23", "Latitude", "26.87", "describe", "逛古城",
				"city", "丽江市"));
	}

	/** A driver request, with the fields Send_Driver_Man (人, no city) or Send_Driver_Car (车) sends. */
	private static void driverRequest(long phone, String type, String destination) throws Exception {
		// The last two entries, the city pair, are the only ones dropped for a 人 request.
		String[] form = { "money", "150", "satetime", "2024年05月01日  08:00", "contactname", "乘客", "contactphone",
				"" + phone, "address", "大理站", "Longitude", "100.27", "Latitude", "25.60", "endaddress", destination,
				"describe", type.equals("车") ? "空" : "两人", "Drivertype", type, "city", "大理市" };
		// For 人 the 22 entries are cut to 20, leaving out "city"; for 车 all 22 are sent.
		assertEquals("success", post("addDriverServlet", Arrays.copyOf(form, form.length - (type.equals("车") ? 0 : 2))));
	}

	/**
	 * Turns the checked exception into an AssertionError so the call can run inside lambdas passed
	 * to until and to streams.
	 */
	private static String call(String servlet) {
		try {
			return post(servlet);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The map's marker view of the request posted from the phone, or null. */
	private static View marker(Activity map, long phone) {
		MapView mv = (MapView) map.findViewById(R.id.bmapView);
		for (int i = 0; i < mv.getChildCount(); i++) {
			// Marker views carry their Marker as the tag; the info window view is tagged with its
			// InfoWindow and so yields no Bundle here.
			Object tag = mv.getChildAt(i).getTag();
			Bundle info = tag instanceof Marker ? ((Marker) tag).getExtraInfo() : null;
			// A request can be stored under either key, so both are tried for each marker.
			for (String key : new String[] { "Overlayinfo", "Overlayinfo2" }) {
				if (info != null && info.getSerializable(key) != null
						&& ((lives) info.getSerializable(key)).getContactphone() == phone) {
					return mv.getChildAt(i);
				}
			}
		}
		return null;
	}

	/** Taps the marker, then the info window it shows (the map's last child). */
	private static void openWindow(Activity map, long phone) {
		// The marker click makes the map show the info window, which the next line finds as the
		// map's last child.
		assertTrue(marker(map, phone).performClick());
		MapView mv = (MapView) map.findViewById(R.id.bmapView);
		assertTrue(mv.getChildAt(mv.getChildCount() - 1).performClick());
	}

	private static int iconOf(View marker) {
		// Marker icons made from a resource id are set with setImageResource, so the shadow can
		// report which drawable was used.
		return shadowOf(((ImageView) marker).getDrawable()).getCreatedFromResId();
	}

	/** The list position (header = 0) of the row of the request posted from the phone, or -1. */
	private static int row(XListView list, long phone) {
		ListAdapter rows = list.getAdapter();
		// The header is at position 0, so a found request is always at a position above 0.
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) instanceof lives && ((lives) rows.getItem(i)).getContactphone() == phone) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void guideRequestOnTheWorkersMapIsTaken() throws Exception {
		// Each test uses its own phone numbers, so records left on the server by other tests never
		// match.
		long worker = 13300001600L, a = 13300001601L, b = 13300001602L;
		post("registerServlet", "phone", "" + worker, "password", "pw");
		loggedIn(worker, "导游甲", true);
		guideRequest(a, "古城一日游", "张三", "古城区五一街");
		guideRequest(b, "玉龙雪山", "李四", "玉龙县");
		// The format is latitude,longitude,city; the city is only reported when the map's option
		// asks for the address.
		System.setProperty("location", "26.88,100.22,丽江市");
		click(open(MainActivity_Work.class), R.id.cook);
		Activity map = follow(See_send_guide_map.class);
		// Markers can be added off the main thread and reach the MapView later, so this polls
		// rather than checking once.
		until("a marker per open guide request", () -> marker(map, a) != null && marker(map, b) != null);

		// The location fix went to the server: a free guide's record carries it.
		post("reviseUserStateServlet", "pone", "" + worker, "cook", "有空");
		until("the worker's position on the server", () -> Arrays.stream(call("showCookStateServlet").split("~"))
				.anyMatch(r -> r.contains("@" + worker + "@") && r.contains("@26.88@100.22@")));
		post("reviseUserStateServlet", "pone", "" + worker, "cook", "没空");

		openWindow(map, a);
		Activity details = follow(Send_guide_detalis.class);
		assertEquals("古城一日游", text(details, R.id.guide_detalis_title));
		click(details, R.id.work_int);
		Activity take = follow(receive_guide_work.class);
		assertEquals("张三", text(take, R.id.re_ccok_detalis_contactname));
		assertEquals("" + a, text(take, R.id.re_cook_detalis_phone));
		assertEquals("古城区五一街", text(take, R.id.re_cook_detalis_address));
		click(take, R.id.cook_work_ok);
		Activity reloaded = follow(See_send_guide_map.class);
		assertEquals("递交成功！", ShadowToast.getTextOfLatestToast());
		until("the reloaded map", () -> marker(reloaded, b) != null);
		// The map is rebuilt from the server after taking, so the taken request has no marker
		// while request b keeps one.
		assertNull(marker(reloaded, a));
		assertFalse(call("showCookServlet").contains("@" + a + "@"));
		assertFalse(call("showliveslist").contains("@" + a + "@"));
	}

	@Test
	public void takingATakenRequestIsRefused() throws Exception {
		long a = 13300001651L;
		guideRequest(a, "泸沽湖", "赵六", "宁蒗县");
		String id = Arrays.stream(call("showCookServlet").split("~")).filter(r -> r.contains("@" + a + "@"))
				.findFirst().get().split("@")[0];
		// Marks the request as taken before the take screen opens, so the screen's own submit must
		// fail.
		assertEquals("success", post("reviserlivesster", "id", id));
		Activity take = open(receive_guide_work.class, new Intent().putExtra("id", Integer.parseInt(id))
				.putExtra("name", "赵六").putExtra("pone", a).putExtra("address", "宁蒗县"));
		click(take, R.id.cook_work_ok);
		until("the answer", () -> "递交失败".equals(ShadowToast.getTextOfLatestToast()));
		// A refused take starts no activity and leaves the worker on the take screen.
		assertNull(nextStarted());
	}

	@Test
	public void manAndCarRequestsOnTheDriversMapAreTaken() throws Exception {
		long man = 13300001701L, car = 13300001702L;
		loggedIn(13300001700L, "司机乙", true);
		driverRequest(man, "人", "大理古城");
		driverRequest(car, "车", "洱海");
		click(open(MainActivity_Work.class), R.id.driver);
		Activity map = follow(See_send_driver_map.class);
		until("both markers", () -> marker(map, man) != null && marker(map, car) != null);
		// The expected drawables are current_position_car for a 人 request and
		// current_position_driver for a 车 request.
		assertEquals(R.drawable.current_position_car, iconOf(marker(map, man)));
		assertEquals(R.drawable.current_position_driver, iconOf(marker(map, car)));

		openWindow(map, man);
		Activity details = follow(Send_driver_detalis_man.class);
		assertEquals("大理古城", text(details, R.id.send_address_end));
		click(details, R.id.work_int);
		Activity take = follow(receive_driver_work.class);
		assertEquals("" + man, text(take, R.id.re_driver_detalis_phone));
		click(take, R.id.driver_work_ok);
		Activity reloaded = follow(See_send_driver_map.class);
		until("the reloaded map", () -> marker(reloaded, car) != null);
		assertNull(marker(reloaded, man));

		openWindow(reloaded, car);
		// A 车 request opens its own details screen, with separate view ids for the end address and
		// the take button.
		details = follow(Send_driver_detalis_car.class);
		assertEquals("洱海", text(details, R.id.send_address_end_car));
		assertEquals("空", text(details, R.id.driver_detalis_content));
		click(details, R.id.work_int_car);
		take = follow(receive_driver_work.class);
		assertEquals("" + car, text(take, R.id.re_driver_detalis_phone));
		click(take, R.id.driver_work_ok);
		follow(See_send_driver_map.class);
		assertFalse(call("showDriverServlet").contains("@" + car + "@"));
	}

	@Test
	public void requestListReloadsOpensARowAndDials() throws Exception {
		long a = 13300001801L, b = 13300001802L, c = 13300001803L;
		loggedIn(13300001800L, "导游丙", true);
		guideRequest(a, "束河古镇", "王五", "束河街道");
		click(open(See_send_guide_map.class), R.id.list_work);
		Activity list = follow(MainActivity_list.class);
		XListView rows = (XListView) list.findViewById(R.id.list);
		assertTrue(row(rows, a) > 0);

		// Pull to refresh, then load more, each fetch again after 2 s and show what they fetched.
		guideRequest(b, "拉市海", "钱七", "拉市镇");
		long t = SystemClock.uptimeMillis();
		// A drag from y 5 down to y 400 pulls the list header down to start a refresh.
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 400, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
		// The refresh fetches after 2000 ms, so the clock is moved on by that much before the new
		// row is looked for.
		idleFor(2000);
		until("the refreshed row", () -> row(rows, b) > 0);
		guideRequest(c, "玉龙雪山", "孙八", "玉龙县");
		// The footer click loads more rows; the condition checks the activity's static list for
		// request c before the rows are drawn.
		pullKeepsRowsUntilDrawn(rows, () -> click(list, R.id.xlistview_footer_content),
				() -> MainActivity_list.lis.stream().anyMatch(l -> l.getContactphone() == c));
		until("the row loaded", () -> row(rows, c) > 0);

		int p = row(rows, a);
		// The row view comes from the adapter so the list's item click listener gets a real view
		// at position p.
		rows.performItemClick(rows.getAdapter().getView(p, null, rows), p, rows.getAdapter().getItemId(p));
		Activity request = follow(send_receive.class);
		assertEquals("束河古镇", text(request, R.id.list_send_title));
		assertEquals("王五", text(request, R.id.name));
		assertEquals("300", text(request, R.id.list_detalis_money));
		assertEquals("束河街道", text(request, R.id.list_send_address));
		assertEquals("" + a, text(request, R.id.phone));
		click(request, R.id.work_phone);
		// Without CALL_PHONE the phone button only opens the dialler.
		assertEquals(Intent.ACTION_DIAL, waitStarted().getAction()); // no call permission yet
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		click(request, R.id.work_phone);
		Intent dial = waitStarted();
		// Once the permission is granted the same button places the call itself, to tel: plus the
		// request's contact phone.
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:" + a, dial.getDataString());
	}
}
