/*
 * Exercises the tourist side against the server. worker seeds a free or busy guide or driver by
 * register, profile, position, state and optional verification calls; MainActivity, opened with
 * DALI, then leads to the guide or driver map. Markers are found by scanning the MapView's
 * children for Marker tags and reading the Users saved in each. Other tests cover the city's guide
 * list and its refresh, and posting requests through an address screen, a send screen and the date
 * picker, checking refusal toasts and the exact record the server stores.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.example.address.driver_Address;
import com.example.address.guide_Address;
import com.example.dibulan.MainActivity;
import com.example.entity.Users;
import com.example.list.guide.MainActivity_list_guide;
import com.example.see_user.Give_See_user_detalis;
import com.example.see_user.See_driver_map;
import com.example.see_user.See_guide_map;
import com.example.see_user.See_user_driver_detalis;
import com.example.see_user.See_user_guide_detalis;
import com.example.send.Send_Driver_Car;
import com.example.send.Send_Driver_Man;
import com.example.send.Send_Guide;
import com.example.zhuzhu.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Tourist side: guides and drivers on the map, the guide list, posting requests. */
public class TouristTest extends AppTest {

	/** 大理市 as MainActivity_City_Choice sends it. */
	private static final Intent DALI = new Intent().putExtra("Latitude", 25.611469)
			.putExtra("Longitude", 100.258915).putExtra("citys", "大理市");

	/** A registered worker with a profile, a position and the given state flags. */
	private static void worker(long phone, String name, String sex, int age, String remarks, String city,
			String cook, String driver, boolean verified) throws Exception {
		// Servlets take form fields, so the phone is sent as text.
		String p = String.valueOf(phone);
		// Registering must succeed, so a phone reused across tests fails here rather than later.
		assertEquals("success", post("registerServlet", "phone", p, "password", "pw"));
		post("reviseUserServlet", "iphone", p, "name", name, "sex", sex, "label", "", "age", "" + age,
				"remarks", remarks);
		// Every worker gets the same position near Dali; the city decides which city's lists
		// include them.
		post("addUseradder", "pone", p, "latitude", "25.6", "longitude", "100.2", "city", city);
		// cook and driverstate decide which map shows the worker; state, hstate and cat are fixed
		// for all.
		post("reviseUserStateServlet", "pone", p, "state", "有空", "cook", cook, "driverstate", driver,
				"hstate", "没空", "cat", "有空");
		// Verification only when asked, so unverified workers keep the 未认证 label.
		if (verified) {
			assertEquals("success", post("authenticationServlet", "phone", p, "name", name));
		}
	}

	/** The phone of the user that this view of the map is the marker of, or 0. */
	private static long phone(View v) {
		// Marker views carry their Marker as tag, and the Users under "Overlayinfo" in its extra
		// info; any other child, such as the info window, gives 0.
		Object tag = v.getTag();
		return tag instanceof Marker
				? ((Users) ((Marker) tag).getExtraInfo().getSerializable("Overlayinfo")).getPhone() : 0;
	}

	/** The map's marker view for the user with this phone, or null. */
	private static View marker(Activity a, long phone) {
		// Scans the MapView's direct children and returns the first whose marker has this phone.
		MapView mv = (MapView) a.findViewById(R.id.bmapView);
		for (int i = 0; i < mv.getChildCount(); i++) {
			if (phone(mv.getChildAt(i)) == phone) {
				return mv.getChildAt(i);
			}
		}
		return null;
	}

	/** The phones of the users that the map shows a marker for. */
	private static List<Long> shown(Activity a) {
		// Duplicates are kept on purpose, so a marker drawn twice is counted twice.
		List<Long> phones = new ArrayList<Long>();
		MapView mv = (MapView) a.findViewById(R.id.bmapView);
		for (int i = 0; i < mv.getChildCount(); i++) {
			long phone = phone(mv.getChildAt(i));
			if (phone != 0) {
				phones.add(phone);
			}
		}
		return phones;
	}

	/** After one worker goes 没空 and another 有空, the reopened map shows the free one and each marker once. */
	private static void reopenedShowsOnlyFree(Activity main, int button, Class<? extends Activity> map,
			long nowBusy, long nowFree, String stateField) throws Exception {
		// Turns one worker busy and another free, so the reopened map must show fresh server data.
		post("reviseUserStateServlet", "pone", "" + nowBusy, stateField, "没空");
		post("reviseUserStateServlet", "pone", "" + nowFree, stateField, "有空");
		Activity again;
		synchronized (server) { // as on a slow network, the fetch answers after onCreate drew the markers it had
			click(main, button);
			// follow runs inside the lock, so onCreate finishes before any server answer; the wait
			// below starts after the lock is released.
			again = follow(map);
		}
		until("only free workers, once each", () -> {
			List<Long> s = shown(again);
			// No duplicates means the set and the list have the same size; shown as [601, 602,
			// 602] gives 2 against 3 and keeps waiting.
			return !s.contains(nowBusy) && s.contains(nowFree) && new HashSet<Long>(s).size() == s.size();
		});
	}

	/** Taps the marker, then its info window, and returns the details screen it opens. */
	private static Activity tapMarker(Activity map, long phone, Class<? extends Activity> details) {
		// Markers appear only after the fetch, so the wait comes first.
		until("marker of " + phone, () -> marker(map, phone) != null);
		assertTrue(marker(map, phone).performClick());
		MapView mv = (MapView) map.findViewById(R.id.bmapView);
		// A marker click adds the info window as the MapView's last child; clicking that opens the
		// details.
		View window = mv.getChildAt(mv.getChildCount() - 1);
		assertTrue(window.getTag() instanceof InfoWindow);
		assertTrue(window.performClick());
		return follow(details);
	}

	/** Opens the date picker from the field, picks 15 Jan 2030 and presses 设置. */
	private static String pick(Activity a, int field) {
		// Month 0 is January; the time part stays whatever the dialog's time picker holds, so the
		// full text is returned for the record checks.
		click(a, field);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) d.findViewById(R.id.datepicker)).updateDate(2030, 0, 15);
		assertTrue(d.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		// Waits until the field shows the picked date followed by two spaces.
		until("the picked time", () -> text(a, field).startsWith("2030年01月15日  "));
		return text(a, field);
	}

	/** The address screen's popup shows the geocoded map centre; its tap opens the send screen. */
	private static Intent pickAddress(Activity address) {
		// Polls the latest popup until it shows the map centre's coordinates.
		until("the centre's address", () -> {
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return p != null && shows(p.getContentView(), "25.611469,100.258915");
		});
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Tapping the popup starts the send screen with the coordinates both as doubles and,
		// joined by a comma, as the address.
		assertTrue(pop.findViewById(R.id.pop_home_layout).performClick());
		Intent sent = waitStarted();
		assertEquals(25.611469, sent.getDoubleExtra("Latitude", 0), 1e-9);
		assertEquals(100.258915, sent.getDoubleExtra("Longitude", 0), 1e-9);
		assertEquals("25.611469,100.258915", sent.getStringExtra("address"));
		return sent;
	}

	private static void send(Activity a, int button, String toast) {
		click(a, button);
		// Posting answers through a worker thread, so the toast is polled.
		until(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void guidesOnTheMapOpenTheirDetails() throws Exception {
		// Two verified workers in Dali: the first free only as a guide (cook), the second only as
		// a driver.
		worker(13200000601L, "赵导", "女", 31, "熟悉古城", "大理市", "有空", "没空", true);
		worker(13200000602L, "钱导", "男", 40, "没空的导游", "大理市", "没空", "有空", true);
		MainActivity main = open(MainActivity.class, new Intent(DALI));
		click(main, R.id.see_cooker);
		Activity map = follow(See_guide_map.class);
		Activity details = tapMarker(map, 13200000601L, See_user_guide_detalis.class);
		// The guide map shows only the worker whose cook flag is free.
		assertNull(marker(map, 13200000602L));
		assertEquals("赵导", text(details, R.id.re_de_name));
		assertEquals("31", text(details, R.id.re_de_age));
		assertEquals("女", text(details, R.id.re_de_gender));
		assertEquals("熟悉古城", text(details, R.id.re_de_content));
		assertEquals("已认证", text(details, R.id.au_btn_user));
		// work_int opens the contact screen with name and phone.
		click(details, R.id.work_int);
		Activity give = follow(Give_See_user_detalis.class);
		assertEquals("赵导", text(give, R.id.give_re_de_name));
		assertEquals("13200000601", text(give, R.id.give_re_de_phone));
		// Now the first guide is busy and the second free as a guide.
		reopenedShowsOnlyFree(main, R.id.see_cooker, See_guide_map.class, 13200000601L, 13200000602L, "cook");
	}

	@Test
	public void driversOnTheMapOpenTheirDetails() throws Exception {
		// The first driver is free and unverified; the second is free only as a cook.
		worker(13200000701L, "孙师傅", "男", 45, "二十年驾龄", "大理市", "没空", "有空", false);
		worker(13200000702L, "李师傅", "男", 50, "没空的司机", "大理市", "有空", "没空", true);
		MainActivity main = open(MainActivity.class, new Intent(DALI));
		click(main, R.id.see_driver);
		Activity map = follow(See_driver_map.class);
		Activity details = tapMarker(map, 13200000701L, See_user_driver_detalis.class);
		assertNull(marker(map, 13200000702L));
		assertEquals("孙师傅", text(details, R.id.re_de_name_driver));
		assertEquals("45", text(details, R.id.re_de_age_driver));
		assertEquals("男", text(details, R.id.re_de_gender_driver));
		assertEquals("二十年驾龄", text(details, R.id.re_de_content_driver));
		// The unverified driver shows the unverified label.
		assertEquals("未认证", text(details, R.id.au_btn_user));
		click(details, R.id.work_int);
		assertEquals("13200000701", text(follow(Give_See_user_detalis.class), R.id.give_re_de_phone));
		reopenedShowsOnlyFree(main, R.id.see_driver, See_driver_map.class, 13200000701L, 13200000702L,
				"driverstate");
	}

	@Test
	public void guideListOfTheCityRefreshesAndOpensDetails() throws Exception {
		// Both guides are free, but only the one in Dali may be listed.
		worker(13200000801L, "周导", "男", 29, "大理本地人", "大理市", "有空", "没空", true);
		worker(13200000802L, "吴导", "女", 33, "在丽江", "丽江市", "有空", "没空", true);
		open(MainActivity.class, new Intent(DALI)).findViewById(R.id.see_cooker).performClick();
		Activity map = follow(See_guide_map.class);
		click(map, R.id.guide_list_int);
		MainActivity_list_guide list = (MainActivity_list_guide) follow(MainActivity_list_guide.class);
		ListView lv = (ListView) list.findViewById(R.id.list_guide);
		// Makes the ListView lay out its rows so shows can see them.
		shadowOf(lv).populateItems();
		assertTrue(shows(lv, "周导"));
		assertFalse(shows(lv, "吴导"));

		// A guide added after the list was shown appears only after onRefresh.
		worker(13200000803L, "郑导", "女", 26, "新来的", "大理市", "有空", "没空", false);
		list.onRefresh();
		// Each round idles 100 ms so the refresh delay passes, then lays out the rows again.
		until("the refreshed list", () -> {
			idleFor(100);
			shadowOf(lv).populateItems();
			return shows(lv, "郑导");
		});

		// Position 1 is the first guide because position 0 is the header; the details must match
		// that item.
		Users first = (Users) lv.getAdapter().getItem(1);
		assertTrue(shadowOf(lv).performItemClick(1));
		Activity details = follow(See_user_guide_detalis.class);
		assertEquals(first.getUsername(), text(details, R.id.re_de_name));
		assertEquals(String.valueOf(first.getAge()), text(details, R.id.re_de_age));

		// A second pull: the rows the list shows change only on the main thread.
		worker(13200000804L, "冯导", "男", 35, "又一个", "大理市", "有空", "没空", false);
		// The fetch is done once the static list holds the new guide's phone.
		pullKeepsRowsUntilDrawn(lv, list::onRefresh,
				() -> MainActivity_list_guide.lis.stream().anyMatch(u -> u.getPhone() == 13200000804L));

		// A verified guide's row, reused for an unverified one, drops its badge.
		View row = lv.getAdapter().getView(rowOf(lv, "周导"), null, lv);
		assertTrue(shows(row, "已认证"));
		assertFalse(shows(lv.getAdapter().getView(rowOf(lv, "郑导"), row, lv), "已认证"));
	}

	/** The list position (header = 0) of the named guide's row. */
	private static int rowOf(ListView lv, String name) {
		// Starts at 0, the header, which is not a Users and is skipped by the instanceof check.
		for (int i = 0;; i++) {
			Object item = lv.getAdapter().getItem(i);
			if (item instanceof Users && ((Users) item).getUsername().equals(name)) {
				return i;
			}
		}
	}

	@Test
	public void postGuideRequest() throws Exception {
		// The logged-in tourist's name and phone become part of the stored record.
		loggedIn(13200000901L, "游客九", false);
		open(MainActivity.class, new Intent(DALI)).findViewById(R.id.see_cooker).performClick();
		click(follow(See_guide_map.class), R.id.ll_fabu);
		Intent toSend = pickAddress(follow(guide_Address.class));
		// The city travels from DALI through the map and address screens to the send screen.
		assertEquals(Send_Guide.class.getName(), toSend.getComponent().getClassName());
		assertEquals("大理市", toSend.getStringExtra("citys"));
		Activity send = open(Send_Guide.class, toSend);

		setText(send, R.id.send_guide_title, "T2古城一日游");
		setText(send, R.id.send_guide_money, "300");
		String start = pick(send, R.id.start_guide_time);
		String end = pick(send, R.id.end_guide_time);
		// Title and pay but no content is refused, and nothing is stored.
		send(send, R.id.send_guide, "您需要什么样的导游!!内容和酬劳不能为空");
		assertFalse(post("showCookServlet").contains("T2古城一日游"));

		setText(send, R.id.send_guide_content, "要会讲白族历史");
		setText(send, R.id.send_guide_money, "3000000000"); // past int: failed, not a crash
		send(send, R.id.send_guide, "发布失败");
		setText(send, R.id.send_guide_money, "300");
		send(send, R.id.send_guide, "发布成功！");
		assertTrue(send.isFinishing());
		// Fields in order: title, start, tourist name, phone, pay, content, address, latitude,
		// longitude, end, role 导游, city.
		String record = "@T2古城一日游@" + start + "@游客九@13200000901@300@要会讲白族历史@25.611469,100.258915"
				+ "@25.611469@100.258915@" + end + "@导游@大理市";
		assertTrue(post("showCookServlet").contains(record));
		assertTrue(post("showliveslist").contains(record));
	}

	@Test
	public void postDriverRequestsByCarAndByPerson() throws Exception {
		loggedIn(13200001001L, "游客十", false);
		open(MainActivity.class, new Intent(DALI)).findViewById(R.id.see_driver).performClick();
		click(follow(See_driver_map.class), R.id.ll_fabu);
		Intent toCar = pickAddress(follow(driver_Address.class));
		assertEquals(Send_Driver_Car.class.getName(), toCar.getComponent().getClassName());

		Activity car = open(Send_Driver_Car.class, toCar);
		// A destination with no pay is refused.
		setText(car, R.id.send_end_driver_address_car, "T2洱海");
		String start = pick(car, R.id.start_driver_car_time);
		send(car, R.id.send_driver_car, "您想去哪里？酬劳和地点不能为空!!");
		assertFalse(post("showDriverServlet").contains("T2洱海"));
		// A pay past int range is refused without a crash.
		setText(car, R.id.send_driver_car_money, "3000000000");
		send(car, R.id.send_driver_car, "发布失败");
		setText(car, R.id.send_driver_car_money, "120");
		send(car, R.id.send_driver_car, "发布成功！");
		assertTrue(car.isFinishing());
		// With no content sent, the car record stores 空; the slot that holds the end time in a
		// guide record is empty here, followed by 司机@车.
		assertTrue(post("showDriverServlet").contains("@T2洱海@" + start + "@游客十@13200001001@120@空"
				+ "@25.611469,100.258915@25.611469@100.258915@@司机@车@大理市"));

		// A new car screen from the same intent; driver_man switches it to the by-person form.
		car = open(Send_Driver_Car.class, toCar);
		click(car, R.id.driver_man);
		Activity man = follow(Send_Driver_Man.class);
		setText(man, R.id.send_end_driver_address, "T2苍山");
		setText(man, R.id.send_driver_money, "80");
		start = pick(man, R.id.start_driver_time);
		// Destination and pay but no content is refused.
		send(man, R.id.send_driver, "您想去哪里？酬劳和地点不能为空!!");
		assertFalse(post("showDriverServlet").contains("T2苍山"));
		setText(man, R.id.send_driver_content, "一起自驾");
		setText(man, R.id.send_driver_money, "3000000000");
		send(man, R.id.send_driver, "发布失败");
		setText(man, R.id.send_driver_money, "80");
		send(man, R.id.send_driver, "发布成功！");
		assertTrue(man.isFinishing());
		// The by-person record ends with 人 where the car one has 车.
		assertTrue(post("showDriverServlet").contains("@T2苍山@" + start + "@游客十@13200001001@80@一起自驾"
				+ "@25.611469,100.258915@25.611469@100.258915@@司机@人@"));
	}

	/**
	 * Works on EditTexts too, since EditText extends TextView.
	 */
	private static void setText(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}
}
