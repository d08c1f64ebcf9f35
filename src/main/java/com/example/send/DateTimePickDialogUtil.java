/*
 * Builds an AlertDialog holding a DatePicker and a TimePicker, seeded from a formatted start
 * string, and writes the chosen value into an EditText when 设置 is pressed. Both picker listeners
 * lead to onDateChanged, which rebuilds dateTime from the pickers' current values and shows it as
 * the dialog title. dateTimePicKDialog must run before either listener method, since they read
 * datePicker, timePicker and ad.
 */
package com.example.send;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.example.zhuzhu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框，格式与GetTime相同："yyyy年MM月dd日  HH:mm"
 */
public class DateTimePickDialogUtil implements OnDateChangedListener,
		OnTimeChangedListener {
	private static final String FORMAT = "yyyy年MM月dd日" + "  HH:mm";
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog ad;
	/**
	 * The latest formatted selection, which the positive button writes into the EditText.
	 */
	private String dateTime;
	private String initDateTime;
	private Activity activity;

	/**
	 * @param activity
	 *            调用的界面
	 * @param initDateTime
	 *            初始日期时间，如"2024年01月05日  09:07"
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * 弹出日期时间选择框，点击"设置"后把选择的时间写入inputDate
	 */
	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		View dateTimeLayout = activity.getLayoutInflater().inflate(
				R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);

		// 用初始时间设置选择器，格式不对时用当前时间
		Calendar calendar = Calendar.getInstance();
		try {
			// A string that does not match FORMAT leaves calendar at the current time.
			calendar.setTime(new SimpleDateFormat(FORMAT).parse(initDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Passing this registers onDateChanged for later date changes.
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(this);

		// The title starts as the raw initDateTime and is replaced by the formatted picker value
		// once onDateChanged runs.
		ad = new AlertDialog.Builder(activity).setTitle(initDateTime)
				.setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText(dateTime);
					}
				}).setNegativeButton("取消", null).show();
		// Fills dateTime as soon as ad exists. Without this call, pressing 设置 before touching a
		// picker would write a null dateTime.
		onDateChanged(null, 0, 0, 0);
		return ad;
	}

	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Time changes reuse onDateChanged, which ignores its arguments.
		onDateChanged(null, 0, 0, 0);
	}

	// 选择器改变时更新时间和标题
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// Values come from the pickers rather than from the arguments, so the call with null and
		// zeros works. Both use zero-based months, and MM prints month index 0 as 01.
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
				timePicker.getCurrentMinute());
		dateTime = new SimpleDateFormat(FORMAT).format(calendar.getTime());
		ad.setTitle(dateTime);
	}
}
