/*
 * Restarts the app at first_layout whenever this receiver gets a broadcast.
 */
package com.example.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收强制下线广播(com.example.wanzi.FORCE_OFFLINE)：清空界面栈，回到欢迎界面
 */
public class ForceOfflineReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, first_layout.class);
		// A receiver's context is not an Activity, so NEW_TASK is required to start one.
		// CLEAR_TASK alongside it removes the existing screens of that task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(i);
	}
}
