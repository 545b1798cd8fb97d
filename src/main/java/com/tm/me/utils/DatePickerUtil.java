/*
 * Changes a DatePicker's internal views by reflection so that the day view is gone and the month
 * view is visible. Field names and owner differ by API level.
 */
package com.tm.me.utils;

import android.os.Build;
import android.view.View;
import android.widget.DatePicker;

import java.lang.reflect.Field;

public class DatePickerUtil {
	// Hides the day field of the picker through its private fields
	public static void showMonthSpinnerOnly(DatePicker datePicker) {
		Class<?> kclass = datePicker.getClass();
		Object target = datePicker;
		try {
			Field datespinner, monthspinner;
			// From API 21 the spinners belong to the picker's private delegate, so lookups switch
			// to that object and its class.
			if (Build.VERSION.SDK_INT >= 21) {
				Field delegate = DatePicker.class.getDeclaredField("mDelegate");
				delegate.setAccessible(true);
				target = delegate.get(datePicker);
				kclass = target.getClass();
			}
			// API 14 and later use mDaySpinner/mMonthSpinner; older levels use
			// mDayPicker/mMonthPicker.
			if (Build.VERSION.SDK_INT >= 14) {
				datespinner = kclass.getDeclaredField("mDaySpinner");
				monthspinner = kclass.getDeclaredField("mMonthSpinner");
			} else {
				datespinner = kclass.getDeclaredField("mDayPicker");
				monthspinner = kclass.getDeclaredField("mMonthPicker");
			}
			datespinner.setAccessible(true);
			monthspinner.setAccessible(true);
			View day = (View) datespinner.get(target);
			View month = (View) monthspinner.get(target);
			day.setVisibility(View.GONE);
			month.setVisibility(View.VISIBLE);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
