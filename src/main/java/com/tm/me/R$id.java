/*
 * Maps each identifier name to a fixed int and has no methods and no mutable state. Callers read a
 * field by name, such as R$id.login_btn, and pass the number on. Every field is static final with
 * a literal initializer, so Java treats it as a constant variable. Its value is copied into each
 * class that reads it, and it can serve as a switch case label. A changed value therefore reaches
 * callers only once they are recompiled. Fields are listed mostly by name, so their values run out
 * of order.
 */
package com.tm.me;

/**
 * Declared final with no constructor, so Java adds a public no-argument one; no instance is ever
 * needed, because every member is static.
 */
public final class R$id {
    /**
     * LinearLayout1 and RelativeLayout1 come before the alphabetical run that follows; callers
     * look fields up by name, so their place in the listing has no effect on any value.
     */
    public static final int LinearLayout1 = 2131362079;
    public static final int RelativeLayout1 = 2131361975;
    /**
     * FILL and STROKE hold the consecutive values 2131361822 and 2131361823 and are written in
     * upper case; Java names are case-sensitive, so a lowercase spelling would not reach them.
     */
    public static final int FILL = 2131361822;
    public static final int STROKE = 2131361823;
    public static final int aboutLayout = 2131362142;
    public static final int actionTxt = 2131362193;
    /**
     * The action bar fields form one run by value: action_bar_root 2131361824,
     * action_bar_container 2131361825, action_bar 2131361826, and so on up to action_bar_subtitle
     * 2131361833, with top_action_bar and up inside it; action_bar_activity_content stands apart
     * at 2131361793.
     */
    public static final int action_bar = 2131361826;
    public static final int action_bar_activity_content = 2131361793;
    public static final int action_bar_container = 2131361825;
    public static final int action_bar_overlay_layout = 2131361829;
    public static final int action_bar_root = 2131361824;
    public static final int action_bar_subtitle = 2131361833;
    public static final int action_bar_title = 2131361832;
    public static final int action_context_bar = 2131361827;
    public static final int action_menu_divider = 2131361794;
    public static final int action_menu_presenter = 2131361795;
    public static final int action_mode_close_button = 2131361834;
    public static final int activity_chooser_view_content = 2131361835;
    public static final int activity_detail_content = 2131361910;
    public static final int activity_detail_img = 2131361907;
    public static final int activity_detail_suggestion = 2131361909;
    public static final int activity_detail_summary = 2131361908;
    public static final int adviceContent = 2131362070;
    public static final int adviceLayout = 2131362069;
    public static final int ageSelection = 2131361875;
    public static final int ageTv = 2131362196;
    /**
     * Shares the run 2131361807 to 2131361811 with collapseActionView, ifRoom, never and withText;
     * controller_evaluating_always_btn contains the same word but is a separate value, 2131361964.
     */
    public static final int always = 2131361807;
    public static final int appTitleView1 = 2131361881;
    public static final int arrowsImg = 2131362038;
    public static final int attentionTitle = 2131362181;
    public static final int attention_list_rule = 2131361884;
    public static final int backTop = 2131362022;
    public static final int barChar = 2131362032;
    /**
     * beginning, end, middle and none take 2131361814 to 2131361817, and bottomToTop, leftToRight,
     * rightToLeft and topToBottom follow at 2131361818 to 2131361821, right before FILL at
     * 2131361822.
     */
    public static final int beginning = 2131361814;
    public static final int bgFrame = 2131362118;
    public static final int bgKnow = 2131362119;
    public static final int bottomLayout = 2131362157;
    public static final int bottomToTop = 2131361818;
    public static final int btnAdd = 2131361904;
    public static final int btnCommunity = 2131362084;
    public static final int btnCreate = 2131361890;
    public static final int btnSetting = 2131362081;
    public static final int btnUser = 2131362080;
    public static final int btn_level = 2131362113;
    public static final int button = 2131362176;
    public static final int button1 = 2131361977;
    public static final int button2 = 2131362013;
    public static final int button4 = 2131362083;
    public static final int buttonLeft = 2131362241;
    public static final int buttonRight = 2131362244;
    public static final int cacheLayout = 2131362143;
    public static final int cacheTv = 2131362144;
    public static final int carousel = 2131361869;
    public static final int carousel_item_download = 2131361867;
    public static final int carousel_item_download1 = 2131362166;
    public static final int carousel_item_download2 = 2131362170;
    public static final int carousel_item_download3 = 2131362174;
    public static final int carousel_item_ll = 2131361863;
    public static final int carousel_view_bottom = 2131361870;
    public static final int center_add_img = 2131362093;
    public static final int change_btn1 = 2131361895;
    public static final int change_btn1_1 = 2131361896;
    public static final int change_btn1_2 = 2131361897;
    public static final int change_btn2 = 2131361898;
    public static final int change_btn2_1 = 2131361899;
    public static final int change_btn2_2 = 2131361900;
    public static final int change_btn3 = 2131361901;
    public static final int change_btn3_1 = 2131361902;
    public static final int change_btn3_2 = 2131361903;
    /**
     * The value just below this one, 2131361904, belongs to btnAdd, so counting up by one from
     * change_btn3_2 (2131361903) reaches btnAdd before change_btn4_1.
     */
    public static final int change_btn4_1 = 2131361905;
    public static final int change_btn4_2 = 2131361906;
    public static final int change_profile_age_img = 2131361888;
    public static final int change_profile_cancel_btn = 2131361892;
    public static final int change_profile_head_iv = 2131361887;
    public static final int change_profile_rl = 2131361885;
    public static final int change_profile_save_ll = 2131361891;
    public static final int change_profile_updata_btn = 2131361893;
    public static final int charContainer = 2131362112;
    public static final int chartView = 2131362185;
    public static final int checkVersionLayout = 2131362145;
    public static final int checkbox = 2131361843;
    public static final int child_ll = 2131362046;
    public static final int clickArea = 2131362205;
    public static final int collapseActionView = 2131361808;
    public static final int container = 2131362086;
    public static final int content = 2131361997;
    public static final int content2 = 2131361998;
    public static final int contentLayout = 2131362203;
    /**
     * contentTv (2131362064) and content_tv (2131362019) differ only by case and an underscore but
     * hold different values; using one in place of the other still compiles.
     */
    public static final int contentTv = 2131362064;
    public static final int content_frame = 2131362233;
    public static final int content_tv = 2131362019;
    public static final int controller_attention_12_18 = 2131361879;
    public static final int controller_attention_6_12 = 2131361878;
    public static final int controller_attention_age_title = 2131361872;
    public static final int controller_attention_hide_view = 2131361880;
    public static final int controller_attention_six_tv = 2131361877;
    public static final int controller_attention_two_tv = 2131361876;
    public static final int controller_course_game_lv = 2131361916;
    /**
     * These four buttons are listed by name, but their values rise in the order never
     * (2131361961), sometime (2131361962), often (2131361963) and always (2131361964).
     */
    public static final int controller_evaluating_always_btn = 2131361964;
    public static final int controller_evaluating_never_btn = 2131361961;
    public static final int controller_evaluating_often_btn = 2131361963;
    public static final int controller_evaluating_scroll_ll = 2131361955;
    public static final int controller_evaluating_sometime_btn = 2131361962;
    public static final int controller_evaluation_back = 2131361953;
    public static final int controller_evaluation_back_img = 2131361954;
    public static final int controller_evaluation_next = 2131361958;
    public static final int controller_evaluation_next_img = 2131361959;
    public static final int controller_evaluation_num_tv = 2131361957;
    public static final int controller_evaluation_title_tv = 2131361956;
    public static final int controller_knowledge_last_img = 2131362042;
    public static final int controller_knowledge_next_img = 2131362043;
    public static final int controller_knowledge_viewpager = 2131362041;
    public static final int controller_plan_history_evaluation_btn = 2131362111;
    public static final int controller_plan_title_atv = 2131362107;
    public static final int controller_test_guide_kitchen = 2131362171;
    public static final int controller_test_guide_pig = 2131362163;
    public static final int controller_test_guide_result = 2131362175;
    public static final int controller_test_guide_top = 2131362161;
    public static final int controller_test_guide_zoom = 2131362167;
    public static final int courseListView = 2131361991;
    public static final int course_activity_detail_back = 2131361913;
    public static final int course_activity_detail_done = 2131361912;
    public static final int course_activity_detail_ratingbar = 2131361911;
    public static final int course_game_activity_childname_tv = 2131361915;
    public static final int course_game_activity_content_tv = 2131361922;
    public static final int course_game_activity_ct_tv = 2131361921;
    public static final int course_game_activity_elective_tv = 2131361926;
    public static final int course_game_activity_icon_iv = 2131361917;
    public static final int course_game_activity_item_progress_tv = 2131361931;
    public static final int course_game_activity_name_img = 2131361920;
    public static final int course_game_activity_sum_tv = 2131361923;
    public static final int course_game_activity_summary_tv = 2131361924;
    public static final int course_game_activity_times_tv = 2131361929;
    public static final int course_game_activity_week_tv = 2131361928;
    public static final int course_game_elective_ll = 2131361927;
    public static final int course_game_title_ll = 2131361914;
    public static final int course_parents_apptitleview = 2131361935;
    public static final int course_parents_content_fl = 2131361947;
    public static final int course_parents_content_ll = 2131361940;
    public static final int course_parents_context_detail_tv = 2131361946;
    public static final int course_parents_context_tv = 2131361943;
    public static final int course_parents_course_ll = 2131361936;
    public static final int course_parents_done = 2131361942;
    public static final int course_parents_item_ll1 = 2131361948;
    public static final int course_parents_item_ll2 = 2131361950;
    public static final int course_parents_know_more = 2131361939;
    public static final int course_parents_number = 2131361945;
    public static final int course_parents_number_img = 2131361944;
    public static final int course_parents_purpose_tv = 2131361941;
    public static final int course_parents_question_list = 2131361952;
    public static final int course_parents_summary_tv = 2131361938;
    public static final int course_parents_thress_pig = 2131361949;
    public static final int course_parents_title_tv = 2131361937;
    public static final int course_parents_water = 2131361951;
    public static final int dateTv = 2131362028;
    public static final int defLayout = 2131362186;
    public static final int def_flaw = 2131362187;
    public static final int def_move = 2131362188;
    /**
     * def_txt1 holds 2131362190 and def_txt2 holds 2131362189, so the suffix here runs opposite to
     * the value order.
     */
    public static final int def_txt1 = 2131362190;
    public static final int def_txt2 = 2131362189;
    public static final int default_activity_button = 2131361838;
    /**
     * The five delete_dialog_ fields fill 2131361858 to 2131361862, ordered by value as del_img,
     * title_tv, tv, del, sure rather than in the order of their names.
     */
    public static final int delete_dialog_del = 2131361861;
    public static final int delete_dialog_del_img = 2131361858;
    public static final int delete_dialog_sure = 2131361862;
    public static final int delete_dialog_title_tv = 2131361859;
    public static final int delete_dialog_tv = 2131361860;
    public static final int detailContainer = 2131362031;
    public static final int diaglog_frame = 2131362213;
    public static final int dialog = 2131361812;
    public static final int dimTv = 2131362209;
    public static final int dimensionListView = 2131362034;
    /**
     * disableHome, homeAsUp, showCustom, showHome, showTitle and useLogo are contiguous at
     * 2131361801 to 2131361806, directly after listMode, normal and tabMode at 2131361798 to
     * 2131361800.
     */
    public static final int disableHome = 2131361801;
    public static final int drawer_layout = 2131362232;
    public static final int dropdown = 2131361813;
    public static final int editText1 = 2131362126;
    public static final int editText2 = 2131362129;
    public static final int edit_query = 2131361846;
    public static final int electiveLayout = 2131361995;
    public static final int end = 2131361815;
    public static final int evalLevelIcon = 2131362110;
    public static final int evalLevelTv = 2131362109;
    public static final int evalResultImgView = 2131362030;
    public static final int evaluateBtn = 2131362115;
    public static final int evaluating_child_result_ability_tv = 2131361966;
    public static final int evaluating_child_result_content_tv = 2131361969;
    public static final int evaluating_child_result_context_tv = 2131361967;
    public static final int evaluating_child_result_item_score_img = 2131361968;
    public static final int evaluating_content = 2131361965;
    public static final int evaluating_result_review_lv = 2131361971;
    public static final int evaluating_title = 2131361960;
    public static final int evaluationHistoryListView = 2131362021;
    public static final int evaluation_guide_context_tv = 2131361976;
    public static final int expand_activities_button = 2131361836;
    public static final int expand_state_iv = 2131362018;
    public static final int expanded_menu = 2131361842;
    public static final int feedbackAddImg = 2131362155;
    public static final int feedbackLayout = 2131362141;
    public static final int feedbackTv = 2131362153;
    public static final int feedback_hint = 2131362152;
    public static final int flowLayout1 = 2131362009;
    public static final int form = 2131361889;
    public static final int frameLayout = 2131362151;
    public static final int framelayout1 = 2131361886;
    public static final int game_activity_item_support_ll = 2131361925;
    public static final int game_dialog_btn = 2131362216;
    public static final int game_dialog_exit = 2131362214;
    public static final int game_dialog_img = 2131362215;
    public static final int game_elective = 2131361934;
    public static final int guideBottom = 2131362117;
    public static final int guideCenter = 2131362116;
    public static final int guideFrame = 2131362078;
    public static final int helpContentTv = 2131361989;
    public static final int helpFrame = 2131362158;
    public static final int helpLayout = 2131362140;
    public static final int helpTitleTv = 2131361988;
    public static final int historyEvaluationTitleAtv = 2131362020;
    /**
     * Holds 2131361792, the lowest value in this table; the highest is view_loading_img at
     * 2131362245.
     */
    public static final int home = 2131361792;
    public static final int homeAsUp = 2131361802;
    public static final int horizontalScrollView = 2131361894;
    public static final int icon = 2131361840;
    public static final int ifRoom = 2131361809;
    public static final int image = 2131361837;
    /**
     * imageView1 (2131362012) and imageview1 (2131362217) differ only in the case of one letter;
     * both are valid, distinct fields, so a wrong pick compiles without complaint.
     */
    public static final int imageView1 = 2131362012;
    public static final int imageView2 = 2131362123;
    public static final int image_ad = 2131362219;
    public static final int image_close = 2131362220;
    public static final int imageview1 = 2131362217;
    public static final int imgLayout = 2131362154;
    public static final int imgLevel = 2131362178;
    public static final int img_photo = 2131362004;
    public static final int index_iv = 2131362015;
    public static final int itemLayout = 2131362035;
    public static final int itemTop = 2131362023;
    public static final int item_downloadword = 2131361919;
    public static final int item_image = 2131361865;
    public static final int item_image2 = 2131361868;
    public static final int item_image3 = 2131361864;
    public static final int item_roundProgressBar = 2131361918;
    public static final int knowledge_detail_loading = 2131362044;
    public static final int knowledge_detail_page_child_talk = 2131362047;
    public static final int knowledge_detail_page_parents_talk = 2131362050;
    public static final int knowledge_detail_page_teacher_talk = 2131362053;
    public static final int knowledge_detail_page_totail_last = 2131362058;
    public static final int knowledge_detail_page_tv = 2131362045;
    public static final int knowledge_page_totail_iv = 2131362059;
    public static final int knownBtn = 2131362208;
    /**
     * This name does not start with knowledge_, so a search on that prefix passes over it; its
     * value, 2131362060, follows knowledge_detail_page_totail_last (2131362058) and
     * knowledge_page_totail_iv (2131362059).
     */
    public static final int konwledge_detail_page_totail_know = 2131362060;
    /**
     * layoutLeft, buttonLeft, textViewTitle, layoutRight and buttonRight take 2131362240 to
     * 2131362244 in that order, so textViewTitle sits between the left pair and the right pair.
     */
    public static final int layoutLeft = 2131362240;
    public static final int layoutRight = 2131362243;
    public static final int ldFlower = 2131362071;
    public static final int leftImg = 2131361993;
    public static final int leftLayout = 2131361992;
    public static final int leftToRight = 2131361819;
    public static final int leftTxtImg = 2131361994;
    public static final int leveTip = 2131362002;
    public static final int levelContent = 2131362179;
    public static final int levelDetailListView = 2131362062;
    public static final int levelDetailTitleAtv = 2131362061;
    public static final int levelImg = 2131362036;
    public static final int levelStamp = 2131362068;
    public static final int levelTxtImg = 2131362037;
    public static final int lineLayout = 2131362160;
    /**
     * Differs from LinearLayout1 only in its first letter's case and holds another value,
     * 2131362011 against 2131362079.
     */
    public static final int linearLayout1 = 2131362011;
    public static final int linearLayoutExpand = 2131361871;
    /**
     * linkLine1 to linkLine3 are not one run: 2131362024 and 2131362025 are followed by seqBtn at
     * 2131362026, so linkLine3 holds 2131362027.
     */
    public static final int linkLine1 = 2131362024;
    public static final int linkLine2 = 2131362025;
    public static final int linkLine3 = 2131362027;
    public static final int listMode = 2131361798;
    /**
     * listView (2131362087) and listView1 (2131361874) are unrelated by value despite the suffix.
     */
    public static final int listView = 2131362087;
    public static final int listView1 = 2131361874;
    public static final int list_item = 2131361839;
    /**
     * The login_ fields fill 2131362072 to 2131362077 in the order edt, psw_edt, check_cb,
     * forget_pwd, btn, registration_btn.
     */
    public static final int login_btn = 2131362076;
    public static final int login_check_cb = 2131362074;
    public static final int login_edt = 2131362072;
    public static final int login_forget_pwd = 2131362075;
    public static final int login_psw_edt = 2131362073;
    public static final int login_registration_btn = 2131362077;
    public static final int mTrainBtn = 2131362194;
    public static final int middle = 2131361816;
    public static final int middle_part = 2131362122;
    public static final int more = 2131362089;
    public static final int never = 2131361810;
    public static final int noBtn = 2131362212;
    public static final int none = 2131361817;
    public static final int normal = 2131361799;
    public static final int normalLayout = 2131362184;
    public static final int notice_dialog_img = 2131362218;
    public static final int notifyTip = 2131362114;
    public static final int offic = 2131362150;
    public static final int page_child_body = 2131362048;
    public static final int page_teacher_color = 2131362054;
    public static final int parents_body = 2131362051;
    public static final int parents_ll = 2131362049;
    /**
     * username, txt_username, password and txt_password hold 2131362221 to 2131362224 in that
     * order, so each plain name sits one below its txt_ counterpart.
     */
    public static final int password = 2131362223;
    /**
     * The personal_center_ values span 2131362090 to 2131362105 but do not form one run:
     * updateUserBtn (2131362092) and center_add_img (2131362093) fall between personal_center_name
     * (2131362091) and personal_center_ll1 (2131362094).
     */
    public static final int personal_center_bg = 2131362090;
    public static final int personal_center_level = 2131362102;
    public static final int personal_center_level_name = 2131362101;
    public static final int personal_center_ll1 = 2131362094;
    public static final int personal_center_ll2 = 2131362096;
    public static final int personal_center_ll3 = 2131362098;
    public static final int personal_center_name = 2131362091;
    public static final int personal_center_name1 = 2131362095;
    public static final int personal_center_name2 = 2131362097;
    public static final int personal_center_name3 = 2131362099;
    public static final int personal_center_name4 = 2131362100;
    public static final int personal_center_notice = 2131362105;
    public static final int personal_center_task = 2131362103;
    public static final int personal_center_task_tv = 2131362104;
    public static final int planLayout = 2131362106;
    public static final int plan_item_container = 2131362082;
    public static final int pressLayout = 2131362029;
    public static final int progressBar1 = 2131362227;
    public static final int progressFrame = 2131361932;
    public static final int progressTip = 2131361999;
    public static final int progressView1 = 2131361990;
    public static final int progress_circular = 2131361796;
    public static final int progress_horizontal = 2131361797;
    public static final int progress_ll = 2131361930;
    public static final int pzLayout = 2131362183;
    public static final int pztv = 2131362182;
    public static final int quesIcon = 2131362204;
    public static final int questionTv = 2131362159;
    public static final int radarChar = 2131362033;
    /**
     * radio (2131361845), radio1 and radio2 (2131362206, 2131362207) and radioButton1 and
     * radioButton2 (2131362131, 2131362132) are three separate groups of values.
     */
    public static final int radio = 2131361845;
    public static final int radio1 = 2131362206;
    public static final int radio2 = 2131362207;
    public static final int radioButton1 = 2131362131;
    public static final int radioButton2 = 2131362132;
    /**
     * The registration_ fields run 2131362133 to 2131362138 as name, pwd, pwd_again, phone,
     * take_btn and server; login_registration_btn stands apart at 2131362077.
     */
    public static final int registration_name_et = 2131362133;
    public static final int registration_phone_et = 2131362136;
    public static final int registration_pwd_again_et = 2131362135;
    public static final int registration_pwd_et = 2131362134;
    public static final int registration_server = 2131362138;
    public static final int registration_take_btn = 2131362137;
    public static final int reportContent = 2131362210;
    public static final int result_review_item_answer = 2131361973;
    public static final int result_review_item_context = 2131361972;
    public static final int result_review_item_score = 2131361974;
    public static final int result_review_title = 2131361970;
    public static final int rightLayout = 2131361996;
    public static final int rightToLeft = 2131361820;
    /**
     * The unsuffixed roundProgressBar (2131361866) and item_roundProgressBar (2131361918) are
     * values distinct from roundProgressBar1 to roundProgressBar3.
     */
    public static final int roundProgressBar = 2131361866;
    /**
     * roundProgressBar1 to roundProgressBar3 are spaced four apart (2131362165, 2131362169,
     * 2131362173). Each sits in a block of four with controller_test_guide_*, test_guide_*_hide
     * and carousel_item_download*; for the pig block those hold 2131362163, 2131362164, 2131362165
     * and 2131362166.
     */
    public static final int roundProgressBar1 = 2131362165;
    public static final int roundProgressBar2 = 2131362169;
    public static final int roundProgressBar3 = 2131362173;
    public static final int scrollView1 = 2131362008;
    public static final int searchBtn = 2131362231;
    public static final int searchView1 = 2131362007;
    public static final int search_badge = 2131361848;
    public static final int search_bar = 2131361847;
    /**
     * search_bg, search_hint and search_input share the search_ prefix with search_bar to
     * search_voice_btn but lie in another range, 2131362228 to 2131362230 against 2131361847 to
     * 2131361857, so the prefix does not tell which group a field is in.
     */
    public static final int search_bg = 2131362228;
    public static final int search_button = 2131361849;
    public static final int search_close_btn = 2131361854;
    public static final int search_edit_frame = 2131361850;
    public static final int search_go_btn = 2131361856;
    public static final int search_hint = 2131362229;
    public static final int search_input = 2131362230;
    public static final int search_mag_icon = 2131361851;
    public static final int search_plate = 2131361852;
    public static final int search_src_text = 2131361853;
    public static final int search_voice_btn = 2131361857;
    public static final int seqBtn = 2131362026;
    public static final int shadeLayout = 2131362108;
    public static final int shortcut = 2131361844;
    public static final int showCustom = 2131361803;
    public static final int showHome = 2131361804;
    public static final int showTitle = 2131361805;
    /**
     * The sliding_menu_ values run 2131362234 to 2131362239 in the order main_ll, plan_ll,
     * knowledge_ll, help_ll, center_ll, main_btn, not in the order listed here.
     */
    public static final int sliding_menu_center_ll = 2131362238;
    public static final int sliding_menu_help_ll = 2131362237;
    public static final int sliding_menu_knowledge_ll = 2131362236;
    public static final int sliding_menu_main_btn = 2131362239;
    public static final int sliding_menu_main_ll = 2131362234;
    public static final int sliding_menu_plan_ll = 2131362235;
    public static final int split_action_bar = 2131361828;
    public static final int star = 2131362085;
    /**
     * Listed before the other step_ fields by name, its value 2131361984 falls between
     * step_two_phone_num (2131361983) and step_two_sure (2131361985).
     */
    public static final int step_num_et = 2131361984;
    public static final int step_one_phone_num = 2131361978;
    public static final int step_ont_summit = 2131361979;
    public static final int step_three_pwd = 2131361980;
    public static final int step_three_pwd_again = 2131361981;
    public static final int step_three_sure = 2131361982;
    public static final int step_two_again_btn = 2131361986;
    public static final int step_two_phone_num = 2131361983;
    public static final int step_two_sure = 2131361985;
    public static final int submit = 2131362156;
    public static final int submitBtn = 2131362202;
    public static final int submit_area = 2131361855;
    public static final int suggest = 2131362067;
    public static final int suggestContent = 2131362192;
    public static final int suggestTitle = 2131362191;
    public static final int tButton1 = 2131362121;
    public static final int tabMode = 2131361800;
    public static final int tab_bar = 2131362006;
    /**
     * tableRow1 to tableRow3 take 2131362125, 2131362130 and 2131362127, interleaved with
     * editText1, textView3 and editText2. tableRow3 is therefore lower than tableRow2, and the
     * suffixes do not follow value order.
     */
    public static final int tableRow1 = 2131362125;
    public static final int tableRow2 = 2131362130;
    public static final int tableRow3 = 2131362127;
    public static final int teacher_body = 2131362055;
    public static final int teacher_ll = 2131362052;
    public static final int test1 = 2131361933;
    public static final int test1Layout = 2131362000;
    public static final int test2 = 2131362001;
    public static final int testBtn = 2131362180;
    public static final int testResultContent = 2131362040;
    public static final int testResultTitle = 2131362039;
    public static final int test_guide_kitchen_hide = 2131362172;
    public static final int test_guide_pig_hide = 2131362164;
    public static final int test_guide_tv = 2131362162;
    public static final int test_guide_zoom_hide = 2131362168;
    /**
     * textView4 (2131361873) is the lowest of the four textView fields, and textView3 (2131362128)
     * lies far from textView1 and textView2 (2131361882, 2131361883).
     */
    public static final int textView1 = 2131361882;
    public static final int textView2 = 2131361883;
    public static final int textView3 = 2131362128;
    public static final int textView4 = 2131361873;
    public static final int textViewProgress = 2131362226;
    public static final int textViewTitle = 2131362242;
    public static final int time = 2131362088;
    public static final int tips = 2131362225;
    /**
     * title (2131361841), titleAtv (2131361987), title_tv (2131362016) and textViewTitle
     * (2131362242) are four separate values despite the similar names.
     */
    public static final int title = 2131361841;
    public static final int titleAtv = 2131361987;
    public static final int titleBgLayout = 2131362065;
    public static final int titleIcon = 2131362066;
    public static final int title_bg_ll = 2131362014;
    public static final int title_tv = 2131362016;
    public static final int topLayout = 2131362177;
    public static final int topToBottom = 2131361821;
    public static final int top_action_bar = 2131361830;
    public static final int top_part = 2131362120;
    public static final int totail_dialog_bg = 2131362057;
    public static final int totail_ll = 2131362056;
    public static final int trainBtn = 2131362063;
    public static final int tv_name = 2131362005;
    public static final int txt_password = 2131362224;
    public static final int txt_username = 2131362222;
    public static final int type_iv = 2131362017;
    public static final int up = 2131361831;
    public static final int updateUserBtn = 2131362092;
    public static final int useLogo = 2131361806;
    public static final int username = 2131362221;
    public static final int usernameEdt = 2131362195;
    /**
     * This name does not start with verification_, so a prefix search misses it, yet its value
     * 2131362197 directly precedes verification_num_et, verification_sure and
     * verification_again_btn at 2131362198 to 2131362200.
     */
    public static final int verificaiton_phone_tv = 2131362197;
    public static final int verification_again_btn = 2131362200;
    public static final int verification_num_et = 2131362198;
    public static final int verification_sure = 2131362199;
    public static final int versionTv = 2131362146;
    public static final int view1 = 2131362124;
    public static final int viewPager1 = 2131362003;
    public static final int view_loading_img = 2131362245;
    public static final int webView_content = 2131362010;
    /**
     * weibo, wechat, weibo_share and offic fill 2131362147 to 2131362150 in that order.
     */
    public static final int wechat = 2131362148;
    public static final int weeklyListview = 2131362201;
    public static final int weibo = 2131362147;
    public static final int weibo_share = 2131362149;
    public static final int wiperSwitch = 2131362139;
    public static final int withText = 2131361811;
    /**
     * reportContent, yesBtn and noBtn hold 2131362210 to 2131362212, so yesBtn is one below noBtn.
     */
    public static final int yesBtn = 2131362211;
}
