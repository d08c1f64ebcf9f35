/*
 * Checks two UI rules: a tap on a row of the guide list opens the guide of that row even though
 * the list's first child is a header, and the date/time dialog writes the chosen moment into its
 * field in the format GetTime produces. The first test fills the static See_guide_map.listuser
 * directly, because the list screen reads from it, and restores it afterwards since every test in
 * the JVM shares it.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.example.bean.GetTime;
import com.example.entity.Users;
import com.example.list.guide.MainActivity_list_guide;
import com.example.see_user.See_guide_map;
import com.example.see_user.See_user_guide_detalis;
import com.example.send.Send_Guide;
import com.example.zhuzhu.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Rules of XListView's header row and the date/time picker. */
public class ClassesRulesTest extends AppTest {

	@Test
	public void xListViewRowsStartAfterItsHeader() {
		// A copy of the shared list; the finally block puts it back even when an assertion fails.
		List<Users> before = new ArrayList<>(See_guide_map.listuser);
		try {
			See_guide_map.listuser.clear();
			See_guide_map.listuser.add(guide(13400000031L, "t4甲"));
			See_guide_map.listuser.add(guide(13400000032L, "t4乙"));
			Activity list = open(MainActivity_list_guide.class);
			ListView rows = (ListView) list.findViewById(R.id.list_guide);
			// For each name the loop finds the child index showing it, then adds
			// getFirstVisiblePosition, so the header's place is counted; with the header as child
			// 0 the first guide is child 1, position 1.
			for (String name : new String[] { "t4甲", "t4乙" }) {
				int i = 0;
				while (!shows(rows.getChildAt(i), name)) {
					i++;
				}
				int position = rows.getFirstVisiblePosition() + i;
				// Passes position and item id as a real tap would, so a header offset error opens
				// the wrong guide and the name check fails.
				rows.performItemClick(rows.getChildAt(i), position, rows.getItemIdAtPosition(position));
				assertEquals(name, text(follow(See_user_guide_detalis.class), R.id.re_de_name));
			}
		} finally {
			See_guide_map.listuser.clear();
			See_guide_map.listuser.addAll(before);
		}
	}

	@Test
	public void dateTimePickerWritesTheChosenTimeInGetTimesFormat() {
		Activity send = open(Send_Guide.class, new Intent().putExtra("address", "深圳").putExtra("citys", "深圳市"));
		// Before any choice the field shows the current time from GetTime.
		assertEquals(new GetTime().getTime(), text(send, R.id.start_guide_time));
		click(send, R.id.start_guide_time);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(2030, 0, 5);
		TimePicker time = (TimePicker) dialog.findViewById(R.id.timepicker);
		time.setHour(9);
		time.setMinute(7);
		assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		// Runs what the positive button posted to the main looper, so the field is updated before
		// it is read.
		idleFor(0);
		// DatePicker months count from 0, so month 0 shows as 01; hour 9 and minute 7 are padded
		// to 09:07, with two spaces before the time.
		assertEquals("2030年01月05日  09:07", text(send, R.id.start_guide_time));
	}

	/**
	 * A minimal guide record built in memory, never posted, unverified ("0"), holding only what
	 * the test sets.
	 */
	private static Users guide(long phone, String name) {
		Users u = new Users();
		u.setPhone(phone);
		u.setUsername(name);
		u.setSex("男");
		u.setAge(30);
		u.setRemarks("");
		u.setAuthentication("0");
		return u;
	}
}
