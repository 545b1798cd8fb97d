/*
 * Screen for entering a child's nickname, sex and birth month, reporting through the event bus.
 * onInit wires the listeners, makes female the default and seeds birthday with the current date.
 * The birthday label opens a date dialog, and onDateSet writes the chosen date into that same
 * Calendar. submit checks the name length and the age and shows a tip for out-of-range ages;
 * otherwise it posts a ValueEvent with code 8 carrying a ProfileData, while the skip button posts
 * code 7. Tips close themselves after 4000 ms through handler and hideTipTask, which the dismiss
 * helpers also cancel.
 */
package com.tm.me.module.profile;

import android.app.DatePickerDialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseView;
import com.tm.me.event.ValueEvent;
import com.tm.me.utils.DatePickerUtil;
import com.tm.me.utils.TimeUtil;
import com.tm.me.utils.ToastUtil;
import com.tm.me.widget.DatePickerTitleDialog;
import com.tm.me.widget.MessageView;
import com.tm.ml.ioc.InjectView;

import java.util.Calendar;
import java.util.Locale;

public class ProfileInfoView extends BaseView implements DatePickerDialog.OnDateSetListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * 昵称编辑框
     */
    @InjectView(id = R.id.profile_nick)
    private EditText nameInput;
    /**
     * 生日文本框
     */
    @InjectView(id = R.id.profile_birthday)
    private TextView birthdayText;
    /**
     * 女
     */
    @InjectView(id = R.id.female_radio)
    private RadioButton femaleRadio;
    /**
     * 男
     */
    @InjectView(id = R.id.male_radio)
    private RadioButton maleRadio;

    /**
     * 跳过按钮
     */
    @InjectView(id = R.id.skip_btn)
    private Button skipButton;

    /**
     * 确认按钮
     */
    @InjectView(id = R.id.register_btn)
    private Button submitButton;

    /**
     * 生日选择控件
     */
    private DatePickerDialog datePickerDialog;
    /**
     * 生日日期
     */
    private Calendar birthday;

    /**
     * 性别
     * true 男
     * false 女
     */
    private boolean man = true;

    /**
     * 提交忙标识
     */
    private boolean busy = false;

    /**
     * Package-private so DismissPopupRunnable, DismissPopupIfShowingRunnable and
     * PopupDismissListener can reach it. showTip creates it lazily on first use and reuses it
     * afterwards.
     */
    MessageView tipDialog;
    Handler handler;
    /**
     * Holds the latest auto-dismiss task so the click action and the dismiss listener can remove
     * it. Each showTip call replaces it with a new task.
     */
    Runnable hideTipTask;

    public ProfileInfoView() {
        // Handler() binds to the looper of the thread that constructs this view, and the tip
        // timeouts are posted there.
        handler = new Handler();
    }

    /**
     * Depth-first search of a view tree that returns the first DatePicker found. It returns null
     * when the group is null or holds none, and it is used to reach the picker inside the date
     * dialog's decor view.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }

        return null;
    }

    /**
     * icon 0 selects the female image, 1 the male image and any other value the child image. The
     * dialog's click action is attached only when the dialog is first built.
     */
    private void showTip(String action, String msg, int icon) {
        if (tipDialog == null) {
            tipDialog = new MessageView(getActivity(), getActivity()
                    .getWindow().getDecorView());
            tipDialog.setClickAction(new DismissPopupRunnable(this));
        }

        if (icon == 0) {
            tipDialog.getIconView().setImageResource(R.drawable.tip_female);
        } else if (icon == 1) {
            tipDialog.getIconView().setImageResource(R.drawable.tip_male);
        } else {
            tipDialog.getIconView().setImageResource(R.drawable.tip_child);
        }

        tipDialog.setTitle(action);
        tipDialog.showSubtitle();
        tipDialog.setSubtitle(msg);
        tipDialog.setActionText("温馨提示");
        tipDialog.show();
        tipDialog.setOnDismissListener(new PopupDismissListener(this));

        // After 4000 ms the tip closes itself, unless the dialog's click action or dismiss
        // listener has removed this task first.
        hideTipTask = new DismissPopupIfShowingRunnable(this);
        handler.postDelayed(hideTipTask, 4000);
    }

    /**
     * 提交设置
     */
    public void submit() {
        // busy blocks re-entry. It is set and cleared inside the same synchronous branch below,
        // around the event post.
        if (busy) return;

        String name = nameInput.getText().toString().trim();
        // Input is trimmed first. A blank name clears the field and shows the empty-name hint;
        // otherwise the length must be 2 to 12, so "A" gets the length toast and "Tom" goes on to
        // the age check.
        if (name.equals("")) {
            nameInput.setText("");
            nameInput.setHint(R.string.register_nick_empty);
        } else if (name.length() >= 2 && name.length() <= 12) {
            // birthday is always set by onInit, so it is non-null here. The age in whole years
            // decides the branch: -1 or below 2 shows the under-two tip with icon 0, above 10
            // shows the over-ten tip with icon 1, and 2 through 10 inclusive post the data. For
            // example, an age of 5 posts the data.
            int age = TimeUtil.yearsSince(birthday.getTimeInMillis());
            if (age == -1) {
                showTip("2岁以后才需要注意力的训练", "努力长大吧~", 0);
            } else if(age > 10) {
                showTip("10岁以后注意力基本发展完善", "专注于学校课程吧~", 1);
            } else if(age < 2) {
                showTip("2岁以后才需要注意力的训练", "努力长大吧~", 0);
            } else {
                busy = true;

                ProfileData data = new ProfileData();
                data.name = name;
                data.male = man;
                // The same Calendar object is handed over, so a later date change on this view
                // also changes the posted data.
                data.birthday = birthday;

                ValueEvent e = new ValueEvent(8, data);
                // 发送提交数据事件
                getEventBus().post(e);

                busy = false;
            }
        } else {
            ToastUtil.show("字符长度在2-12个之间");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile;
    }

    // 点击性别单选按钮
    public void onCheckedChanged(CompoundButton btn, boolean checked) {
        // Keeps the two radios exclusive by hand, and man always follows the male radio. Checking
        // male calls femaleRadio.setChecked(false), which re-enters here for the female button and
        // sets man to true as well, so both paths agree.
        if (btn == maleRadio) {
            femaleRadio.setChecked(!checked);
            man = checked;
        } else if (btn == femaleRadio) {
            maleRadio.setChecked(!checked);
            man = !checked;
        }
    }

    // 点击事件响应
    public void onClick(View v) {
        if (v == skipButton) {
            ValueEvent e = new ValueEvent(7);
            // 发送跳过事件
            getEventBus().post(e);
        } else if(v == submitButton){
            submit();
        }else if (v == birthdayText) {
            // The dialog is built once and seeded with birthday at that moment. Later openings
            // reuse it and show whatever date it last held.
            if (datePickerDialog == null) {
                datePickerDialog = new DatePickerTitleDialog(getActivity(), this, birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setTitle("请选择日期");
            }

            datePickerDialog.show();

            // The DatePicker is looked up only after show, when the dialog's window views exist,
            // and is passed to DatePickerUtil.showMonthSpinnerOnly. Any failure is ignored and the
            // dialog stays as shown.
            try {
                DatePicker picker = findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
                if (picker != null) {
                    DatePickerUtil.showMonthSpinnerOnly(picker);
                }
            } catch (Exception e) {

            }
        }
    }

    // 选择生日
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                          int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        day.set(year,monthOfYear,1);

        // Only the year and month are displayed, with the zero-based month shifted by one:
        // monthOfYear 4 in year Y shows as Y-5.
        this.birthday.set(year, monthOfYear, dayOfMonth);
        birthdayText.setText(String.format(Locale.CHINA, "%d-%d",
                year, monthOfYear + 1));
    }

    @Override
    protected void onInit() {
        submitButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        nameInput.setOnEditorActionListener(new EditorActionListener(this));

        // man is forced to false and the radios are set before their listeners are attached. The
        // initial setChecked calls therefore trigger no callbacks, and female becomes the default.
        man = false;
        maleRadio.setChecked(man);
        femaleRadio.setChecked(!man);
        maleRadio.setOnCheckedChangeListener(this);
        femaleRadio.setOnCheckedChangeListener(this);

        // The birthday starts at the current date and time, and the label shows only its year and
        // month.
        birthday = Calendar.getInstance(Locale.CHINA);
        birthdayText.setText(String.format(Locale.CHINA, "%d-%d",
                birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH) + 1));
    }
}
