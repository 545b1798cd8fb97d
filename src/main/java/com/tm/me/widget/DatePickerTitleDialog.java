/*
 * A DatePickerDialog that resets its title to a fixed prompt after each date change in its picker.
 */
package com.tm.me.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public class DatePickerTitleDialog extends DatePickerDialog  implements DatePicker.OnDateChangedListener
{

	public DatePickerTitleDialog(Context context, DatePickerDialog.OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth)
	{
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month,
			int dayOfMonth)
	{
		super.onDateChanged(view, year, month, dayOfMonth);
		// Set after the superclass call so this fixed text is the title once the change is
		// handled.
		setTitle("请选择日期");
	}
}
