/*
 * Checks under Robolectric that each layout in a fixed table inflates and holds every listed view
 * id. Each view and each of its listed ancestors must be an instance of the named class. A single
 * test walks LAYOUTS two entries at a time and inflates each layout under a light platform theme.
 * For each listed pair it resolves the id name through the resources, then climbs getParent() once
 * per listed type; type() turns each short class name into a Class by trying the PACKAGES prefixes
 * in order. Three extra checks follow for specific layouts. @Config supplies a plain Application,
 * so the app's own application class does not run at start.
 */
package com.tm.me;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Inflates every layout the code inflates and finds each view it looks up, of the type it casts to ("<T": parent type). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {
    /**
     * Comma-separated package prefixes that type() tries in this order: the app's widget packages
     * first, then the support-library and platform packages. A short name therefore loads from the
     * first prefix that holds a class of that name. A type name found under none of these prefixes
     * makes type() throw, and the test fails.
     */
    private static final String PACKAGES = "com.tm.me.widget.,com.tm.me.widget.carouse.,android.support.v4.view.,android.support.v4.widget.,android.widget.,android.view.,android.webkit.";
    /**
     * Lookups shared by the message popups and put in front of each popup's own list. The trailing
     * space keeps its last pair separate from the first appended pair.
     * msgTitleView:TextView<LinearLayout<LinearLayout requires a TextView whose parent and
     * grandparent are both LinearLayouts.
     */
    private static final String BOX = "msgContentView:View<LinearLayout msgTitleView:TextView<LinearLayout<LinearLayout ";
    /**
     * Lookups shared by two layouts. As in every description, pairs are separated by single
     * spaces, and a pair with no '<' checks only the view's own type.
     */
    private static final String BTNS = "delete_dialog_tv:TextView delete_dialog_title_tv:TextView delete_dialog_del_img:Button delete_dialog_sure:Button delete_dialog_del:Button";
    /**
     * Alternates a layout id with its description, so the array length must stay even: the test
     * reads index i + 1 for each even i. A layout id is an Integer, given either as an R.layout
     * constant or as a plain number. A description is a list of space-separated pairs written
     * id:Type. Each further <Type names the type of the next ancestor up. An empty description
     * only checks that the layout inflates. Example: title_left_btn:Button<LinearLayout requires
     * the view with id title_left_btn in widget_app_title to be a Button whose direct parent is a
     * LinearLayout.
     */
    private static final Object[] LAYOUTS = {
        R.layout.widget_app_title, "title_left_area:LinearLayout title_left_btn:Button<LinearLayout title_center_text:TextView title_right_area:LinearLayout title_right_btn:Button<LinearLayout",
        0x7f03006a, "progress_bar:ProgressBar progress_title:TextView",
        0x7f03006b, "lay_search_view:View search_input:EditText search_btn:Button",
        R.layout.view_containter, "content_container:FrameLayout<DrawerLayout menu_first_item:View menu_second_item:View menu_third_item:View menu_fourth_item:View menu_fifth_item:View",
        R.layout.pop_window_simple_action_message, BOX + "confirmView:View actionIconView:ImageView msgSubtitleView:TextView msgTextView:TextView",
        R.layout.pop_res_error_message_show, BOX + "confirmView:View msgTextView:TextView",
        R.layout.pop_window_simple_icon_message_1, BOX + "leftView:View rightButton:Button",
        R.layout.pop_window_simple_icon_message_2, BOX + "leftView:View rightButton:Button msgIconView:ImageView",
        0x7f030064, "yesBtn:Button noBtn:Button",
        R.layout.layout_dialog_buttons, "cancel_button:Button ok_button:Button",
        R.layout.include_buttons, "btn_confirm:Button btn_cancel:Button",
        R.layout.sys_dialog, "sureButton:Button dismissButton:Button",
        R.layout.note_popup_bottom, "go:Button cancel:Button",
        R.layout.popup_wechat_share, "wechat_text:TextView",
        0x7f030018, BTNS,
        0x7f030063, BTNS,
        R.layout.dialog_double_button, "description:TextView title:TextView submit:Button cancel:Button close:Button",
        R.layout.dialog_two_buttons, "description:TextView title:TextView submit:Button cancel:Button close:Button",
        R.layout.dialog_extra_question, "extra_btn_confirm:TextView extra_dialog_title:TextView extra_btn_cancle:Button extra_btn_yes:Button extra_btn_no:Button",
        R.layout.dialog_confirm_delete_profile_new, "label:TextView confirmButton:Button dialogCancelButton:Button dismissButton:Button",
        R.layout.popup_game_tip, "content:TextView top_text:TextView button_ok:Button button_cancel:Button button_download:Button",
        R.layout.popup_update_newest, "content:TextView top_text:TextView button_ok:Button button_cancel:Button button_download:Button",
        R.layout.loading_process_dialog_anim, "animation:ImageView",
        0x7f030048, "contentFrame:FrameLayout",
        0x7f030056, "",
        R.layout.launch_fragment, "fragment_container:FrameLayout start_button:Button settings_button:Button ranking_button:Button shop_button:Button help_button:Button exit_button:Button handarea:View<RelativeLayout",
        R.layout.fragment_guide, "viewpager:ViewPager",
        R.layout.game_carousel_fragment, "game_carousel:Carousel btnHelp:View",
        R.layout.game_carousel_item, "roundProgressBar:RoundProgressBar carousel_item_download:ImageView item_image:ImageView",
        R.layout.fragment_update, "progressView:ProgressView",
        R.layout.activity_forget_pwd, "account:EditText submit:Button title_bar:AppTitleView",
        0x7f03002f, "appTitleView1:AppTitleView step_two_phone_num:TextView step_two_again_btn:Button step_two_sure:Button step_num_et:EditText",
        0x7f03002e, "appTitleView1:AppTitleView step_three_pwd:EditText step_three_pwd_again:EditText step_three_sure:Button",
        0x7f03005d, "appTitleView1:AppTitleView verificaiton_phone_tv:TextView verification_num_et:EditText verification_sure:Button verification_again_btn:Button",
        R.layout.fragment_auth_registration_inputting, "view_app_title:AppTitleView et_register_nickName:EditText et_register_password:EditText et_register_comfirm_password:EditText et_register_phone:EditText registration_submit_button:Button tv_login_register:TextView",
        R.layout.activity_profile, "profile_nick:EditText profile_birthday:TextView female_radio:RadioButton male_radio:RadioButton skip_btn:Button register_btn:Button",
        R.layout.fragment_center_personal, "title_bar:AppTitleView name_edit:EditText radio_woman:RadioButton radio_man:RadioButton birthday:TextView btn_save:Button",
        R.layout.child_profile, "titleView:AppTitleView mainAvatar:ImageView statusIcon:ImageView clickableView:View slot0:ImageView slot1:ImageView slot2:ImageView slot3:ImageView indicator0:ImageView indicator1:ImageView indicator2:ImageView indicator3:ImageView deleteMark0:ImageView deleteMark1:ImageView deleteMark2:ImageView deleteMark3:ImageView submitButton:Button editView:View nameInput:EditText birthdayText:TextView maleRadio:RadioButton femaleRadio:RadioButton cancelButton:Button saveButton:Button",
        R.layout.fragment_personal, "personal_titlebar:AppTitleView background:ImageView child1:ImageView child2:ImageView child3:ImageView selector1:ImageView selector2:ImageView selector3:ImageView selector4:ImageView add_child:ImageView child_row1:View child_row2:View child_row3:View settings_row:View feedback_row:View add_child_button:Button avatar:ImageView avatar1:TextView avatar2:TextView avatar3:TextView avatar4:TextView parent_name:TextView level_title:TextView level_exp:TextView level_points_label:TextView",
        R.layout.fragment_message, "titlebar:AppTitleView list:ListView",
        R.layout.item_actionevent, "title:TextView image:ImageView content:TextView time:TextView delete:TextView",
        R.layout.evaluation_guide_fragment, "startButton:Button guideTitleText:TextView",
        R.layout.evaluation_review_view, "listView:ListView titleView:AppTitleView",
        R.layout.evaluation_review_adapter_layout, "contentText:TextView frequencyText:TextView gradeText:TextView",
        R.layout.fragment_evaluation, "title_bar:AppTitleView question_content_wrapper:LinearLayout question_content_title:TextView progress_label:TextView question_content_auxiliary_text:TextView next_panel:View next_arrow:ImageView prev_panel:View prev_arrow:ImageView btn_answer_1:Button btn_answer_2:Button btn_answer_3:Button btn_answer_4:Button",
        R.layout.fragment_evaluation_detail, "",
        R.layout.bk_test_guide_content, "action_title_bar:AppTitleView task_description:TextView btn_submit:Button guide_task_content_first:View guide_task_content_second:View guide_task_content_third:View guide_task_content_first_choice:ImageView guide_task_content_second_choice:ImageView guide_task_content_third_choice:ImageView guide_task_content_first_process:RoundProgressBar guide_task_content_second_process:RoundProgressBar guide_task_content_third_process:RoundProgressBar guide_task_content_first_finish:ImageView guide_task_content_second_finish:ImageView guide_task_content_third_finish:ImageView",
        R.layout.page_attention_camp, "titlebar:AppTitleView action_btn:Button icon_lock:ImageView<FrameLayout test2:ImageView history_btn:Button guide_top_layout:LinearLayout<LinearLayout guide_middle_layout:LinearLayout<LinearLayout guide_bottom_layout:LinearLayout<LinearLayout know_btn:ImageView guide_overlay:FrameLayout chart_container:LinearLayout<LinearLayout desp_text:TextView progress_text:TextView<LinearLayout progress_pic:ImageView progress_overlay:FrameLayout rank_panel:LinearLayout rank_background:LinearLayout progress_textright:TextView",
        R.layout.camp_total_data_layout, "camp_total_title_bar:AppTitleView total_bar_chart:CustBarChartView text_result_level_mark:ImageView<LinearLayout text_result_level:TextView bar_chart_label_root:LinearLayout text_note:TextView grow_result_summary_container:LinearLayout growth_detail_warnings:LinearLayout grow_result_guide_detail:Button camp_total_data:Button text_result_name:TextView text_result_level_detail:TextView text_result_level_tips:Button normal_layout:RelativeLayout abnormal_layout:RelativeLayout left_arrow_tag:Button<RelativeLayout right_arrow_tag:Button<RelativeLayout content:TextView<RelativeLayout indent_text:TextView",
        R.layout.act_growth_report, "listView:ListView title:AppTitleView",
        R.layout.share_analysis_list_result_lookup_header, "report_barchart:CustBarChartView report_radarchart:CustRadarChartView notice_view:View notice_text:UnderDashLineTextView",
        R.layout.share_analysis_list_result_lookup_footer, "action:Button",
        R.layout.share_ablum_list_item, "name:TextView",
        0x7f030045, "titleBgLayout:LinearLayout titleIcon:ImageView title:TextView suggest:TextView levelStamp:ImageView ldFlower:ImageView adviceContent:TextView adviceLayout:RelativeLayout",
        R.layout.layout_report_history, "layout_report_history_title:AppTitleView listview_report_history:ListView imageview_history_goback2top:ImageView",
        R.layout.listitem_report_lovel_2, "lnlayout_history_v2:LinearLayout lnlayout_history_v2_date:LinearLayout lnlayout_history_v2_footer:LinearLayout lnlayout_history_v2_result:LinearLayout button_history_v2_score:Button textview_history_v2_date:TextView imageview_history_v2_avatar3:ImageView imageview_history_v2_share:ImageView imageview_history_v2_arrow:ImageView lnlayout_history_v2_summary:LinearLayout custbarchartview_history_expand:CustBarChartView custradarchartview_history_expand:CustRadarChartView lnlayout_history_footer:LinearLayout<LinearLayout lnlayout_history_v2_dialog:LinearLayout",
        R.layout.f_course_list, "view_title:AppTitleView view_course_list:ListView txt_name:TextView",
        0x7f030033, "titleAtv:AppTitleView courseListView:ListView",
        R.layout.fragment_course_item, "container:LinearLayout normalLayout:LinearLayout specialLayout:LinearLayout iconLeft:ImageView iconRight:ImageView courseTitleText:TextView subtitleText:TextView leftFrame:FrameLayout rightFrame:FrameLayout statusIcon:ImageView arrowIcon:ImageView<FrameLayout scoreText:TextView noteText:TextView",
        0x7f030022, "course_game_activity_icon_iv:ImageView course_game_activity_name_img:TextView course_game_activity_content_tv:TextView course_game_activity_summary_tv:TextView course_game_activity_week_tv:TextView course_game_activity_times_tv:TextView course_game_activity_ct_tv:TextView course_game_activity_sum_tv:TextView test1:ImageView<FrameLayout",
        0x7f030023, "course_parents_apptitleview:AppTitleView course_parents_course_ll:LinearLayout course_parents_title_tv:TextView course_parents_summary_tv:TextView course_parents_purpose_tv:TextView course_parents_know_more:Button course_parents_content_ll:LinearLayout course_parents_done:Button",
        0x7f030024, "course_parents_context_tv:UnderDashLineTextView course_parents_context_detail_tv:UnderDashLineTextView course_parents_number:TextView course_parents_number_img:ImageView course_parents_content_fl:FrameLayout course_parents_item_ll1:View course_parents_thress_pig:Button course_parents_item_ll2:View course_parents_water:Button",
        R.layout.fragment_game_detail, "detailTitleBar:AppTitleView coverImage:ImageView summaryText:TextView preparationText:TextView contentText:TextView ratingBar:RatingBar startButton:Button detailBackButton:Button",
        R.layout.fragment_game_list, "layout_progress:ProgressView lv_games:ListView",
        R.layout.item_game, "txt_title:TextView",
        R.layout.s_game_item, "s_game_image:ImageView txt_course_title:TextView txt_course_name:TextView txt_course_properties:TextView txt_times:TextView txt_time:TextView txt_complete_text:TextView layout_new:View layout_completed:View layout_not_complete:View layout_not_complete_2:View iv_checked:ImageView completed_progress:ImageView<FrameLayout game_progress_bar:RoundProgressBar game_progress_course:ImageView game_game_txt_course_name:TextView game_property_text:TextView",
        R.layout.fragment_lesson_list, "listView:ListView backButton:Button",
        R.layout.fragment_lesson_list_item, "iconView:ImageView nameText:TextView detailText:TextView",
        R.layout.fragment_weekly_question, "titleBar:AppTitleView listView:ListView",
        R.layout.fragment_weekly_question_item, "actionButton:Button titleText:TextView noRadio:RadioButton yesRadio:RadioButton optionRow:LinearLayout",
        R.layout.fragment_weekly_question_footer_item, "submitButton:Button",
        R.layout.fragment_settings, "titleBar:AppTitleView wiperSwitch:WiperSwitch clearCacheRow:LinearLayout acceptMessageRow:LinearLayout shareRow:LinearLayout feedbackRow:LinearLayout aboutRow:LinearLayout cacheSizeText:TextView cacheSizeValue:TextView",
        R.layout.feedback_layout, "titleView:AppTitleView title_view:TextView container:RelativeLayout rightButton:ImageView advice:EditText previewContainer:LinearLayout submit:Button",
        R.layout.fragment_help, "titleBar:AppTitleView listview:ListView fragmentContainer:FrameLayout",
        R.layout.popup_help_index_list_item, "titleText:TextView divider:LinearLayout",
        R.layout.help_detail_layout, "titleView:AppTitleView title:TextView content:TextView",
        R.layout.layout_detail, "title_view:AppTitleView detail_webview:WebView",
        R.layout.layout_result, "detail_help_list:ListView detail_empty_view:View detail_empty_expert_button:Button detail_empty_community_button:Button title_view:AppTitleView",
        R.layout.item_result, "result_layout_item:LinearLayout help_summary:TextView help_item_rank:ImageView new_badge:ImageView help_title:TextView",
        R.layout.layout_view, "title_view:AppTitleView search_view:SearchView help_tab:ViewGroup keywords_view:FlowLayout",
        R.layout.fragment_knowledge, "knowledge_list:ListView btn_filter:View filter_panel:View header_parent:View knowledge_age_tab1:TextView knowledge_age_tab2:TextView knowledge_age_tab3:TextView knowledge_age_tab4:TextView knowledge_age_range:TextView main_title:AppTitleView",
        R.layout.activity_knowledge_item, "knowledge_title:TextView knowledge_summary:TextView knowledge_tag:TextView",
        R.layout.knowledge_detail_view, "growth_panel_nav:AppTitleView comics_pager:ViewScrollViewPager detail_nav_prev_button:Button detail_nav_next_button:Button detail_page_index:TextView",
        R.layout.comic_type1_view, "comic_type1_text:TextView icon_comics_type1:ImageView comic_type1_view:LinearLayout",
        R.layout.comic_type2_view, "comic_type2_text:TextView icon_comics_type2:ImageView comic_type2_view:LinearLayout",
        R.layout.comic_type3_view, "comic_type3_text:TextView icon_comics_type3:ImageView comic_type3_view:LinearLayout comic_help_hint:View",
        R.layout.comic_conclusion_view, "conclusion_text:TextView comic_conclusion_view:LinearLayout comic_confirm_view:LinearLayout conclusion_image:ImageView conclusion_confirm_button:ImageView",
    };

    /**
     * Stops at the first layout or lookup that does not match, with a message that names the
     * layout and the pair. An inflation error escapes as an exception and fails the test as well.
     */
    @org.junit.Test
    public void everyLayoutHoldsTheViewsTheCodeLooksUp() throws Exception {
        // Platform widgets read theme attributes while they inflate, so layouts go through a
        // themed wrapper around the application rather than the bare application context.
        Context c = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.R.style.Theme_Light_NoTitleBar);
        // LAYOUTS[i] is the layout id and LAYOUTS[i + 1] is its description, hence the step of
        // two.
        for (int i = 0; i < LAYOUTS.length; i += 2) {
            // Inflating with a null parent returns the layout's own root, which has no parent.
            // Each layout is inflated afresh, and nothing carries over from one entry to the next.
            View root = LayoutInflater.from(c).inflate((Integer) LAYOUTS[i], null);
            // split(" ") turns an empty description into a single empty string, and two adjacent
            // spaces would yield an empty string as well. The next line skips both.
            for (String pair : ((String) LAYOUTS[i + 1]).split(" ")) {
                if (pair.isEmpty()) continue;
                // Splitting on both ':' and '<' gives the id name first, then the types from the
                // view upwards. For example, button_ok:Button becomes [button_ok, Button], and
                // icon_lock:ImageView<FrameLayout becomes [icon_lock, ImageView, FrameLayout].
                String[] p = pair.split("[:<]");
                // Failure label such as widget_app_title/title_left_btn:Button<LinearLayout.
                // getResourceEntryName also works for the layouts given as plain numbers, so their
                // messages still carry a resource name.
                String where = c.getResources().getResourceEntryName((Integer) LAYOUTS[i]) + "/" + pair;
                // The id name is resolved at run time with getIdentifier in the app's package
                // rather than through R.id, which lets descriptions stay plain strings. The search
                // covers only this root's tree, so an id that exists only in another layout still
                // leaves v null.
                View v = root.findViewById(c.getResources().getIdentifier(p[0], "id", c.getPackageName()));
                // Checks that the view exists before any type check, so a missing view is reported
                // with its label.
                assertNotNull(where, v);
                // Checks p[1] against the view itself, then moves to the parent for p[2], and so
                // on up the tree. For icon_lock:ImageView<FrameLayout, k = 1 tests the view as an
                // ImageView and k = 2 tests its direct parent as a FrameLayout; a FrameLayout
                // further up would not count.
                for (int k = 1; k < p.length; k++, v = (View) v.getParent()) {
                    // isInstance accepts subclasses, so View or ViewGroup match any view or any
                    // container. A custom widget also passes as any platform type it extends. The
                    // message adds the class actually found at that level.
                    assertTrue(where + " is " + v.getClass().getName(), type(p[k]).isInstance(v));
                }
            }
        }
        // The cast requires view_containter's root to be a DrawerLayout. openDrawer(Gravity.RIGHT)
        // throws IllegalArgumentException unless one of the root's children is laid out as a
        // drawer with right-hand gravity.
        View drawer = LayoutInflater.from(c).inflate(R.layout.view_containter, null);
        ((DrawerLayout) drawer).openDrawer(Gravity.RIGHT);
        // A separate inflation from the loop's, used only for this one check on the loading
        // layout.
        View loading = LayoutInflater.from(c).inflate(R.layout.loading_process_dialog_anim, null);
        // getBackground returns the drawable set on the view. This check passes only if that
        // drawable is an AnimationDrawable, which is what an animation-list resource inflates to.
        assertTrue(loading.findViewById(R.id.animation).getBackground() instanceof AnimationDrawable);
        // help_tab is cast to ViewGroup, so in layout_view it must be a container and not just a
        // plain view.
        ViewGroup tabs = (ViewGroup) LayoutInflater.from(c).inflate(R.layout.layout_view, null).findViewById(R.id.help_tab);
        // The first three children must be Buttons. With fewer than three children, getChildAt
        // returns null, instanceof is false and the assertion fails.
        for (int k = 0; k < 3; k++) assertTrue(tabs.getChildAt(k) instanceof Button);
    }

    /**
     * Maps a short class name from a description to a Class by trying each PACKAGES prefix in
     * order and returning the first that loads. For example, LinearLayout loads as
     * android.widget.LinearLayout unless an earlier prefix holds a class of that name.
     */
    private static Class<?> type(String name) throws ClassNotFoundException {
        for (String pkg : PACKAGES.split(",")) {
            try {
                // The name is always appended to a prefix and never tried on its own, so a fully
                // qualified name in a description would not resolve.
                return Class.forName(pkg + name);
            } catch (ClassNotFoundException e) {
                // next package
            }
        }
        // Reached only when no prefix holds the name. The exception carries the bare name and
        // propagates out of the test, which fails it.
        throw new ClassNotFoundException(name);
    }
}
