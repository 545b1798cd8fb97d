/*
 * Edits the current user's nickname, sex and birthday. onInit fills the fields from AppConfig and
 * UserSession and creates the shared calendar. The birthday dialog reads from that calendar, and
 * onDateSet writes back to it. The birthday row shows an age in years computed from the calendar,
 * not a date. Saving copies the values into AppConfig and, when a record is found, into the local
 * Users record for the stored user id, then returns to the previous screen. onInit must run before
 * any click, because calendar is only created there.
 */
package com.tm.me.module.common.center;

import android.app.DatePickerDialog;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.BaseView;
import com.tm.me.config.AppConfig;
import com.tm.me.dao.UsersDao;
import com.tm.me.dao.Users;
import com.tm.me.module.common.UserSession;
import com.tm.me.request.HUserInfo;
import com.tm.me.request.MessageRequest;
import com.tm.me.utils.TimeUtil;
import com.tm.me.widget.AppTitleView;
import com.tm.me.widget.DatePickerTitleDialog;
import com.tm.ml.ioc.InjectView;

import java.util.Calendar;
import java.util.Locale;

public class PersonalInfoFragment extends BaseView implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

    @InjectView(id = R.id.title_bar)
    AppTitleView titleBar;

    @InjectView(id = R.id.name_edit)
    EditText nameEdit;

    @InjectView(id = R.id.radio_woman)
    RadioButton femaleRadio;

    @InjectView(id = R.id.radio_man)
    RadioButton maleRadio;

    @InjectView(id = R.id.birthday)
    TextView birthdayText;

    @InjectView(id = R.id.btn_save)
    Button saveButton;

    private DisplayMetrics displayMetrics;

    /**
     * Created on the first tap of the birthday row and reused afterwards, so later taps only reset
     * its date.
     */
    private DatePickerTitleDialog birthdayDialog;

    /**
     * Holds the chosen birthday. It is created in onInit and moved by onDateSet, so a save sends
     * the last picked date, or the default set in onInit if nothing was picked.
     */
    private Calendar calendar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_center_personal;
    }

    @Override
    public void onClick(View v) {
        // All three listeners registered in onInit land here; the view instance decides which
        // branch runs.
        if (v == titleBar.getLeftButton()) {
            ((BaseController) getActivity()).back();
        } else if (v == birthdayText) {
            if (birthdayDialog == null) {
                birthdayDialog = new DatePickerTitleDialog(getActivity(), PersonalInfoFragment.this,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                birthdayDialog.setTitle("请选择生日");
            } else {
                // Moves the reused dialog to the calendar's current date, so it opens on the last
                // choice rather than the date it was built with.
                birthdayDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
            }
            birthdayDialog.show();
        } else if (v == saveButton) {
            // 保存用户信息
            if ("".equals(nameEdit.getText().toString())) {
            	// An empty name or birthday field only shows a hint and stops the save; nothing is
            	// stored.
            	nameEdit.setHint("请输入昵称");
            } else if ("".equals(birthdayText.getText().toString())) {
            	birthdayText.setHint("请输入年龄");
            } else {
                try {
                    new MessageRequest(getActivity(), null);
                    HUserInfo hUserInfo = new HUserInfo();
                    hUserInfo.setBirthday(calendar.getTimeInMillis());
                    hUserInfo.setName(nameEdit.getText().toString());
                    // Falls back to -1 when no current user id is stored.
                    hUserInfo.setUser_id(AppConfig.getInstance().getLong(
                            "KEY_CURRENT_USER_ID", -1));
                    // Only the female button is checked here; any other state is saved as male.
                    if (femaleRadio.isChecked()) {
                        hUserInfo.setMale(false);
                    } else {
                        hUserInfo.setMale(true);
                    }
                    // The AppConfig keys written here are the same ones onInit reads, so the next
                    // visit shows the new values even if no database record matches.
                    AppConfig.getInstance().setString("KEY_CURRENT_USER_NAME",
                            hUserInfo.getName());
                    AppConfig.getInstance().setBoolean("KEY_CURRENT_USER_SEX",
                            hUserInfo.isMale());
                    AppConfig.getInstance().setLong("KEY_CURRENT_USER_BIRTHDAY",
                            hUserInfo.getBirthday());
                    // Looked up by the same stored id. When no record matches, only AppConfig
                    // holds the new values.
                    Users user = UsersDao.findByUserId(AppConfig.getInstance().getLong("KEY_CURRENT_USER_ID", -1l));
                    if (user != null) {
                        user.setUserName(hUserInfo.getName());
                        // The database stores sex as 1 for male and 0 for female.
                        user.setSex(hUserInfo.isMale() ? 1 : 0);
                        user.setUserbirthday(hUserInfo.getBirthday());
                        user.save();
                    }
                    Toast.makeText(getActivity(), "修改成功!", Toast.LENGTH_SHORT).show();
                    ((BaseController) getActivity()).back();
                } catch (Exception e) {
                    // Any exception skips the toast and the navigation, so the screen stays open.
                    // AppConfig values written before the failure stay written.
                    e.printStackTrace();
                }
                
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Both the DatePicker and Calendar.set use zero-based months, so monthOfYear passes
        // through unchanged.
        calendar.set(year, monthOfYear, dayOfMonth);
        int age = TimeUtil.yearsSince(calendar.getTimeInMillis());
        // The row displays the result of TimeUtil.yearsSince, not the picked date itself.
        birthdayText.setText(String.valueOf(age));
    }

    @Override
    protected void onInit() {
        super.onInit();
        titleBar.getLeftButton().setOnClickListener(this);
        // Hides the right title button by making it fully transparent and giving it no text.
        titleBar.getRightButton().setBackgroundColor(0x00ffffff);
        titleBar.getRightButton().setText("");
        titleBar.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleBar.getTitleView().setTextColor(0xffd9601f);
        titleBar.getTitleView().setGravity(Gravity.CENTER);
        titleBar.getTitleView().setText("完善档案");

        displayMetrics = getActivity().getResources().getDisplayMetrics();

        nameEdit.setText(UserSession.getInstance().getCurrentUserName());
        nameEdit.setSelectAllOnFocus(true);

        // A stored true selects male. A missing key defaults to false, so female is preselected.
        if (AppConfig.getInstance().getBoolean("KEY_CURRENT_USER_SEX", false)) {
            femaleRadio.setChecked(false);
            maleRadio.setChecked(true);
        } else {
            femaleRadio.setChecked(true);
            maleRadio.setChecked(false);
        }

        long time = AppConfig.getInstance().getLong("KEY_CURRENT_USER_BIRTHDAY", -1);
        calendar = Calendar.getInstance(Locale.CHINA);

        // Both -1 (key absent) and 0 count as no birthday. The calendar then defaults to today
        // minus 20 years, and a save without opening the dialog stores that date.
        if (time == -1 || time == 0) {
            Calendar now = Calendar.getInstance();
            now.add(Calendar.YEAR, -20);
            calendar.setTimeInMillis(now.getTimeInMillis());
            int age = TimeUtil.yearsSince(calendar.getTimeInMillis());
            birthdayText.setText(String.valueOf(age));
        } else {
            calendar.setTimeInMillis(time);
            int age = TimeUtil.yearsSince(time);
            birthdayText.setText(String.valueOf(age));
        }

        // With TYPE_NULL the birthday field takes no typed input, so it only changes through the
        // dialog.
        birthdayText.setInputType(InputType.TYPE_NULL);
        birthdayText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }
}
