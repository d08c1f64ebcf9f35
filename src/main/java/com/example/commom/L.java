/*
 * Forwards an info-level message and its tag unchanged to android.util.Log.i.
 */
package com.example.commom;

import android.util.Log;

/**
 * 日志工具类
 */
public class L {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
