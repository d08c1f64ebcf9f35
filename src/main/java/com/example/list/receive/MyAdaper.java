/*
 * Binds lives entries to rows of a given layout, filling contact name, title, industry, start time
 * and money into five text views for each position.
 */
package com.example.list.receive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.entity.lives;
import com.example.zhuzhu.R;

import java.util.List;

@SuppressLint("InflateParams")
public class MyAdaper extends BaseAdapter {
	private List<lives> list;
	private Context context;
	private int listview;
	private LayoutInflater layoutInflater;

	public MyAdaper(Context context, List<lives> list/* 数据源 */,
			int listview/* 模板样式(*.xml) */) {
		this.context = context;
		this.list = list;
		this.listview = listview;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// Reads the list's size on each call, so the row count follows the list handed to the
		// constructor.
		return list.size();// 必须覆写，否则界面上无数据
	}

	@Override
	public lives getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;// 一般用不到
	}

	@Override
	public View getView(int position, View convertView, // 建立的视图
			ViewGroup parent) {// 父视图
		// Inflates only when no row can be recycled; a reused row keeps stale text until each
		// setText below replaces it.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(listview,
					null);
		}
		TextView tvname = (TextView) convertView
				.findViewById(R.id.title1);

		TextView title = (TextView) convertView.findViewById(R.id.titles);
		TextView wtype = (TextView) convertView.findViewById(R.id.work_type);
		TextView stattime = (TextView) convertView
				.findViewById(R.id.list_startime);
		TextView money = (TextView) convertView.findViewById(R.id.list_money);
		lives p = list.get(position);
		tvname.setText(p.getContactname());
		title.setText(p.getTitle());
		wtype.setText(p.getIndustry());
		stattime.setText(p.getStarttime());
		// Money becomes a String first because TextView.setText(int) would treat the number as a
		// string resource id.
		String mo = String.valueOf(p.getMoney());
		money.setText(mo);

		return convertView;
	}

	public Context getContext() {
		return context;
	}

	private void startActivity(Intent intent) {}
}
