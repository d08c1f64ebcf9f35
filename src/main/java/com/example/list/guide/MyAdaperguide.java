/*
 * Binds a list of Users to rows of a given layout, filling name, age, gender and a verified label
 * for each row from the user at that position.
 */
package com.example.list.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.entity.Users;
import com.example.zhuzhu.R;

import java.util.List;

@SuppressLint("InflateParams")
public class MyAdaperguide extends BaseAdapter {
	/**
	 * The authentication value that counts as verified; each user's authentication string is
	 * parsed and compared with it.
	 */
	int authenticated = 1;
	private List<Users> list;
	private Context context;
	private int listview;
	private LayoutInflater layoutInflater;

	public MyAdaperguide(Context context, List<Users> list/* 数据源 */,
			int listview/* 模板样式(*.xml) */) {
		this.context = context;
		this.list = list;
		this.listview = listview;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return list.size();// 必须覆写，否则界面上无数据
	}

	@Override
	public Users getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;// 一般用不到
	}

	@Override
	public View getView(int position, View convertView, // 建立的视图
			ViewGroup parent) {// 父视图
		// Inflates a new row only when there is none to recycle; a reused row keeps its old text
		// until the setText calls below overwrite it.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(listview,
					null);
		}

		TextView guide_name = (TextView) convertView
				.findViewById(R.id.guide_name);
		TextView guide_age = (TextView) convertView.findViewById(R.id.guide_age);
		TextView au_user = (TextView) convertView.findViewById(R.id.au_user);
		TextView guide_gender = (TextView) convertView
				.findViewById(R.id.guide_gender);
		Users p = list.get(position);
		guide_name.setText(p.getUsername());
		// Age is turned into a String first because TextView.setText(int) would read the number as
		// a string resource id.
		String age = String.valueOf(p.getAge());
		guide_age.setText(age);
		guide_gender.setText(p.getSex());
		// Integer.parseInt throws on a non-numeric authentication string. A recycled row's
		// "已认证" is cleared when au is not 1.
		int au = Integer.parseInt(p.getAuthentication());
		if (au == authenticated) {
			au_user.setText("已认证");
		} else {
			au_user.setText("");
		}

		return convertView;
	}

	public Context getContext() {
		return context;
	}

	private void startActivity(Intent intent) {}
}
