/*
 * Drives the account screens end to end: registering from the first screen, logging in with a
 * wrong and then the right password, picking the tourist or worker role, and forcing a logout from
 * both settings screens. Each step types into the app's EditTexts and clicks by id, then checks
 * three things: the toast, the activity started next, and what landed in the "login" preferences
 * or on the server (read back through post). The server keeps its data across tests, so every test
 * here uses phone numbers of its own.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.example.dibulan.MainActivity_City_Choice;
import com.example.dibulan.MainActivity_Work;
import com.example.entity.Users;
import com.example.login.Login;
import com.example.login.Register;
import com.example.login.first_layout;
import com.example.login.user_choice;
import com.example.set.Set_detalis_activity;
import com.example.set.User_SetMainActivity;
import com.example.zhuzhu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Register, log in with each role, log out. */
public class AccountTest extends AppTest {

	/**
	 * Writes straight into the widget with this id; the cast fails at once if the id names
	 * something other than an EditText.
	 */
	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static void toast(String s) {
		// Polls through until, which idles the main looper each round, because these toasts come
		// after a worker thread gets the server's answer; s.equals(...) also copes with no toast
		// yet (null).
		until("toast " + s, () -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static SharedPreferences prefs() {
		// The same preference file that AppTest.loggedIn writes, so role and login flags can be
		// checked or seeded in one place.
		return app().getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	@Test
	public void registerHoldsTheAccountAndRefusesTheSamePhone() throws Exception {
		// follow asserts that the register button started Register and opens it with the intent it
		// was sent.
		click(open(first_layout.class), R.id.resgist_btn);
		Activity reg = follow(Register.class);
		type(reg, R.id.Ledit_name_regist, "13100000001");
		click(reg, R.id.next);
		// With no password the refusal toast is already there, with no wait; the search answering
		// failed proves nothing reached the server.
		assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("failed", post("searchUserServlet", "phone", "13100000001"));

		type(reg, R.id.Ledit_password_regist, "pw1");
		click(reg, R.id.next);
		// Success only after the server answered, so the wait is needed; then Login must be the
		// screen started.
		toast("注册成功，请登录");
		assertEquals(Login.class.getName(), waitStarted().getComponent().getClassName());
		// The login answer begins success@<phone>@, which proves the password pw1 was stored.
		assertTrue(post("loginServlet", "phone", "13100000001", "password", "pw1").startsWith("success@13100000001@"));

		// A fresh Register screen tries the same phone with another password.
		Activity again = open(Register.class);
		type(again, R.id.Ledit_name_regist, "13100000001");
		type(again, R.id.Ledit_password_regist, "other");
		click(again, R.id.next);
		toast("该手机号已注册");
		// Refused: the screen stays, nothing starts, and "other" still fails to log in, so the
		// first password was not overwritten.
		assertFalse(again.isFinishing());
		assertNull(nextStarted());
		assertEquals("failed", post("loginServlet", "phone", "13100000001", "password", "other"));
	}

	@Test
	public void loginRefusesWrongPasswordThenEachRoleLandsOnItsScreen() throws Exception {
		// The account is made through the servlet, not the UI, so this test starts from a known
		// record.
		post("registerServlet", "phone", "13100000002", "password", "pw2");
		// Kept so that assertSame below can prove login fills this same static Users object rather
		// than replacing it.
		Users user = Login.user;
		click(open(first_layout.class), R.id.login_btn);
		Activity login = follow(Login.class);
		type(login, R.id.Ledit_name, "13100000002");
		type(login, R.id.Ledit_password, "wrong");
		click(login, R.id.login);
		toast("手机号或密码错误");
		assertFalse(login.isFinishing());
		assertNull(nextStarted());
		// A wrong password must not mark the user as saved.
		assertFalse(prefs().getBoolean("isSave", false));

		type(login, R.id.Ledit_password, "pw2");
		click(login, R.id.login);
		// With the right password Login starts user_choice and finishes itself.
		Intent choice = waitStarted();
		assertEquals(user_choice.class.getName(), choice.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertSame(user, Login.user);
		assertEquals(13100000002L, user.getPhone());
		assertTrue(prefs().getBoolean("isSave", false));
		// The phone is saved as a long under "ipone" and, as text, under "name".
		assertEquals(13100000002L, prefs().getLong("ipone", 0));
		assertEquals("13100000002", prefs().getString("name", null));

		// The role screen is reopened with the intent Login sent; the defaults passed are the
		// opposite of the expected values, so a missing key fails too.
		click(open(user_choice.class, choice), R.id.int_user);
		follow(MainActivity_City_Choice.class);
		assertTrue(prefs().getBoolean("guide", false));
		assertFalse(prefs().getBoolean("driver", true));

		// The worker button stores the opposite pair of flags and keeps isSave.
		click(open(user_choice.class, choice), R.id.int_guide);
		follow(MainActivity_Work.class);
		assertTrue(prefs().getBoolean("driver", false));
		assertFalse(prefs().getBoolean("guide", true));
		assertTrue(prefs().getBoolean("isSave", false));
	}

	@Test
	public void forceOfflineClearsPrefsAndShowsFirstLayout() {
		// Both settings screens are opened with every state extra present, all set to the same
		// value.
		Intent flags = new Intent().putExtra("state", "没空").putExtra("driverstate", "没空")
				.putExtra("cookstate", "没空").putExtra("hstate", "没空").putExtra("cat", "没空");
		for (Class<? extends Activity> screen : java.util.List.of(User_SetMainActivity.class, Set_detalis_activity.class)) {
			// worker is true only for Set_detalis_activity, so each screen is reached with the
			// role that uses it.
			loggedIn(13100000003L, "t", screen == Set_detalis_activity.class);
			click(open(screen, flags), R.id.force_offline);
			// Logout must clear every key of the "login" file, not just isSave.
			assertTrue(prefs().getAll().isEmpty());
			Intent shown = waitStarted();
			assertEquals(first_layout.class.getName(), shown.getComponent().getClassName());
			// Only these two flags are masked out and both must be set, so first_layout starts in
			// a new task with the old activities cleared.
			assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
					shown.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		}
	}
}
