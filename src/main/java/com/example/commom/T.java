/*
 * Shows a new Toast with the given text for a short or long duration on each call. It must be
 * called from a thread with a Looper.
 */
package com.example.commom;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class T {

	// 短时间显示
	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	// 长时间显示
	public static void showLong(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
