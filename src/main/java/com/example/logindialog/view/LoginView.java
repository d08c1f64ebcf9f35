/*
 * Inflates view_login into this LinearLayout and starts hidden. show and dismiss toggle visibility
 * and then notify the onStatusListener if one is set. Each call notifies, even when the panel was
 * already in that state.
 */
package com.example.logindialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.example.zhuzhu.R;

/**
 * 主界面弹出的面板：导游(cook)和司机(driver)两个入口，开始时隐藏。
 */
public class LoginView extends LinearLayout {

	private onStatusListener mListener;

	public LoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_login, this, true);
		setVisibility(GONE);
	}

	// 是否正在显示
	public boolean isShow() {
		return getVisibility() == VISIBLE;
	}

	// 显示面板
	public void show() {
		setVisibility(VISIBLE);
		if (mListener != null)
			mListener.onShow();
	}

	// 隐藏面板
	public void dismiss() {
		setVisibility(GONE);
		if (mListener != null)
			mListener.onDismiss();
	}

	public void setOnStatusListener(onStatusListener listener) {
		mListener = listener;
	}

	/**
	 * 显示和隐藏的回调
	 */
	public interface onStatusListener {
		public void onShow();

		public void onDismiss();
	}
}
