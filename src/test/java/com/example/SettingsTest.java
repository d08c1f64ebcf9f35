/*
 * Tests the profile, work state and verification screens against the server. Each test seeds its
 * account with post, opens the screen so it loads the record from the server, makes an edit
 * through the UI, and reads the result back through a search servlet. myInfo reaches UserActivity
 * from either role's settings screen, as both use shezhi1 for it.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.example.dibulan.MainActivity_Work;
import com.example.login.authentication;
import com.example.set.SetMainActivity;
import com.example.set.Set_detalis_activity;
import com.example.set.User_SetMainActivity;
import com.example.user.UserActivity;
import com.example.zhuzhu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My info, work state, verification. */
public class SettingsTest extends AppTest {

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Reads a toggle's state; the cast fails if the id is not a ToggleButton.
	 */
	private static boolean checked(Activity a, int id) {
		return ((ToggleButton) a.findViewById(id)).isChecked();
	}

	/** Settings, shezhi1: the profile query, then UserActivity. */
	private static Activity myInfo(Class<? extends Activity> settings) {
		// Opens the given settings screen, then follow asserts shezhi1 started UserActivity.
		click(open(settings), R.id.shezhi1);
		return follow(UserActivity.class);
	}

	@Test
	public void myInfoShowsTheServersRecordAndSavesTheEdit() throws Exception {
		post("registerServlet", "phone", "13100000011", "password", "p");
		// This servlet takes the phone under "iphone"; the label is sent empty.
		post("reviseUserServlet", "iphone", "13100000011", "name", "小明", "sex", "男", "label", "", "age", "25",
				"remarks", "爱爬山");
		loggedIn(13100000011L, "x", false);
		Activity info = myInfo(User_SetMainActivity.class);
		assertEquals("小明", text(info, R.id.user_name));
		assertEquals("男", text(info, R.id.gender_btn));
		assertEquals("25", text(info, R.id.user_age));
		assertEquals("13100000011", text(info, R.id.user_phone));
		assertEquals("爱爬山", text(info, R.id.user_remarks));
		// No verification was done, so the unverified label shows.
		assertEquals("未认证", text(info, R.id.au_btn_user));

		type(info, R.id.user_name, "小红");
		type(info, R.id.gender_btn, "女");
		type(info, R.id.user_age, ""); // no age: failed, not a crash
		type(info, R.id.user_remarks, "会开车");
		click(info, R.id.storage);
		// The save answers through a worker thread, so the toast is polled; the screen must stay
		// open after a refusal.
		until("refused", () -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
		type(info, R.id.user_age, "30");
		click(info, R.id.storage);
		// With an age the save succeeds and the screen finishes.
		until("saved", () -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(info.isFinishing());
		// The answer joins fields with @: success, phone, name, age, sex, an empty field where the
		// label was sent empty, remarks, and 0 for unverified.
		assertEquals("success@13100000011@小红@30@女@@会开车@0", post("searchUserServlet", "phone", "13100000011"));
	}

	@Test
	public void workStateShowsAndSavesTheFlags() throws Exception {
		post("registerServlet", "phone", "13100000012", "password", "p");
		// The state servlet keys the phone as "pone"; only cat is set free here.
		post("reviseUserStateServlet", "pone", "13100000012", "cat", "有空");
		loggedIn(13100000012L, "g", true);
		click(open(SetMainActivity.class), R.id.set);
		Activity state = follow(Set_detalis_activity.class);
		// The screen reflects the server: only cat is on.
		assertTrue(checked(state, R.id.cat_btn));
		assertFalse(checked(state, R.id.cook_btn));
		assertFalse(checked(state, R.id.driver));

		state.findViewById(R.id.cook_btn).performClick(); // a toggle has no click listener: performClick is false
		// cook goes on and cat goes off, so exactly one flag should end free.
		state.findViewById(R.id.cat_btn).performClick();
		// Closing the screen is what saves the state, so the server is polled until it has it.
		click(state, R.id.set_detalis_close);
		assertTrue(state.isFinishing());
		until("state saved", () -> {
			try {
				// After ~ come the five flags; only one reads 有空, the one cook_btn turned on.
				return post("searchUserStateServlet", "phone", "13100000012").equals("success~没空@没空@没空@有空@没空");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// The free cook now lists the phone, while the driver list, whose flag stayed off, does
		// not.
		assertTrue(post("showCookStateServlet").contains("@13100000012@"));
		assertFalse(post("showDriverState").contains("@13100000012@"));
	}

	@Test
	public void verificationNeedsBothFieldsThenShowsVerified() throws Exception {
		post("registerServlet", "phone", "13100000013", "password", "p");
		loggedIn(13100000013L, "w", true);
		click(open(MainActivity_Work.class), R.id.Authentication);
		Activity au = follow(authentication.class);
		type(au, R.id.au_phone, "13100000013");
		click(au, R.id.au_btn);
		// Refused at once with only the phone; the record still ends in @0, unverified.
		assertEquals("姓名和手机号不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(post("searchUserServlet", "phone", "13100000013").endsWith("@0"));

		type(au, R.id.au_name, "王导");
		click(au, R.id.au_btn);
		// With both fields the server call succeeds after a worker-thread wait, and the screen
		// finishes.
		until("verified", () -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(au.isFinishing());
		// SetMainActivity, since this is a worker; the profile now shows verified and the name
		// given.
		Activity info = myInfo(SetMainActivity.class);
		assertEquals("已认证", text(info, R.id.au_btn_user));
		assertEquals("王导", text(info, R.id.user_name));
	}
}
