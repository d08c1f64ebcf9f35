// Stand-in for the JPush SDK class cn.jpush.android.api.JPushInterface: push is not used, so the
// lifecycle calls do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	/**
	 * Does nothing here, while JPush counts the page for its statistics.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
