// Stand-in for the Umeng update SDK class com.umeng.update.UmengUpdateAgent: the update check
// finds no update, so nothing is shown.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/**
	 * Umeng's agent checks online and may prompt; this one never does.
	 */
	public static void update(Context context) {
	}
}
