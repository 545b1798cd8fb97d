/*
 * Shows a questionnaire one question at a time, with four answer buttons, previous and next
 * panels, and horizontal swipes handled by ScrollTouchListener. The answers list holds one int per
 * question, where 0 means unanswered and 1–4 is the chosen button. Every navigation path changes
 * index and then redraws through showTitle, refreshQuestion, showProgress and showContent. onInit
 * must run before setEvaluation, because it creates answers; setAnswers and setIndex can then
 * restore saved progress. Answering the last question posts event 14, and showExtraDialog runs one
 * or two yes/no follow-ups whose results the ExtraAnswer listeners store under testKey.
 */
package com.tm.me.module.growth.evaluation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.BaseView;
import com.tm.me.crash.AppLog;
import com.tm.me.dao.TestDao;
import com.tm.me.dao.TestResult;
import com.tm.me.event.ValueEvent;
import com.tm.me.module.common.UserSession;
import com.tm.me.request.HSelfEvaluation;
import com.tm.me.widget.AppTitleView;
import com.tm.ml.ioc.InjectView;

import java.util.ArrayList;
import java.util.List;

public class EvaluationFragment extends BaseView implements View.OnClickListener {
    @InjectView(id = R.id.title_bar)
    AppTitleView titleBar;
    @InjectView(id = R.id.question_content_wrapper)
    private LinearLayout scrollArea;
    @InjectView(id = R.id.question_content_title)
    TextView titleText;
    /**
     * Both animations are loaded in onInit and played on titleText by ScrollTouchListener after a
     * swipe.
     */
    Animation nextAnimation;
    Animation prevAnimation;
    @InjectView(id = R.id.progress_label)
    private TextView progressText;
    @InjectView(id = R.id.question_content_auxiliary_text)
    private TextView contentText;
    @InjectView(id = R.id.next_panel)
    private View nextArea;
    @InjectView(id = R.id.next_arrow)
    private ImageView bottomIcon;
    @InjectView(id = R.id.prev_panel)
    private View prevArea;
    @InjectView(id = R.id.prev_arrow)
    private ImageView topIcon;
    @InjectView(id = R.id.btn_answer_1)
    private Button optionOne;
    @InjectView(id = R.id.btn_answer_2)
    private Button optionTwo;
    @InjectView(id = R.id.btn_answer_3)
    private Button optionThree;
    @InjectView(id = R.id.btn_answer_4)
    private Button optionFour;
    HSelfEvaluation evaluation;
    /**
     * These touch coordinates are written only by ScrollTouchListener, which compares them on
     * ACTION_UP to detect a swipe.
     */
    float downX;
    float moveX;
    float moveY;
    float downY;
    /**
     * Zero-based position of the question on screen; it is also the slot that saveAnswer writes.
     */
    int index = 0;
    private int questionCount;
    /**
     * Created empty in onInit and filled with one 0 per question by setEvaluation; the delay
     * tasks, the listeners and the posted event all share this one list.
     */
    private List<Integer> answers;
    private AlertDialog extraDialog;
    /**
     * Set when the answers are submitted, not when the test opens, so it stays null until the last
     * question is answered.
     */
    private Long startTime;
    private String testKey;
    /**
     * Text of the first extra question, used only when showExtraDialog gets type 1.
     */
    private String extraTextFirst = "孩子多动的表现是否持续出现6个月以上，如在不适当的场合过分跑来跑去、打断或干扰别人的活动、" +
            "在活动中不能耐心地排队等待轮换上场、在别人问话还没说完时就抢着回答等。";
    /**
     * Text of the extra question for any other type, and of the second question that the
     * ExtraAnswer listeners switch to.
     */
    String extraTextSecond = "孩子注意力不集中的表现是否持续出现6个月以上，如" +
            "很难长时间专注于同一活动或游戏上、坐不住、上课心不在焉、不能按照要求完成日常家务或其他任务等。";
    /**
     * Set to false on an option tap and back to true by the delay task 200 ms later, so a second
     * tap in that window is ignored.
     */
    boolean clickEnabled = true;

    /**
     * 选项按钮高亮显示
     */
    private void highlightOption(Button checkedButton){
        // All four buttons are reset to the unselected look first, so passing null leaves none
        // highlighted and passing one button marks only that one.
        optionOne.setBackgroundResource(R.drawable.rounded_rect_white);
        optionTwo.setBackgroundResource(R.drawable.rounded_rect_white);
        optionThree.setBackgroundResource(R.drawable.rounded_rect_white);
        optionFour.setBackgroundResource(R.drawable.rounded_rect_white);
        optionOne.setTextColor(getActivity().getResources().getColor(R.color.btn_text_blue));
        optionTwo.setTextColor(getActivity().getResources().getColor(R.color.btn_text_blue));
        optionThree.setTextColor(getActivity().getResources().getColor(R.color.btn_text_blue));
        optionFour.setTextColor(getActivity().getResources().getColor(R.color.btn_text_blue));
        if(checkedButton!=null){
            checkedButton.setBackgroundResource(R.drawable.rounded_rect_light_blue);
            checkedButton.setTextColor(getActivity().getResources().getColor(R.color.btn_text_white));

        }
    }


    private void updateTopIcon(boolean isActive){
        if(isActive){
            topIcon.setImageResource(R.drawable.arrow_white_fill_top_active);
        }else{
            topIcon.setImageResource(R.drawable.arrow_white_top_inactive);
        }
    }

    private void updateBottomIcon(boolean isActive){
        if(isActive){
            bottomIcon.setImageResource(R.drawable.arrow_white_fill_bottom_active);
        }else{
            bottomIcon.setImageResource(R.drawable.arrow_white_bottom_inactive);
        }
    }

    /**
     * Overwrites the slot at index; if answers is null or too short, the exception is logged and
     * the answer is dropped.
     */
    private void saveAnswer(int answer){
        try {
            answers.set(index, answer);
        }catch (Exception e){
            AppLog.e("%s","EvaluationView mAnswersList is null");
        }
    }

    /**
     * 刷新翻页箭头和选项状态
     */
    final void refreshQuestion(int index){
        // The up arrow is active whenever there is a previous question. The down arrow is active
        // only when the current question is answered, which is the same condition goNext checks,
        // apart from its end-of-list limit.
        if(index == 0){
            if(answers.get(index) == 0){
                updateTopIcon(false);
                updateBottomIcon(false);
            }else{
                updateTopIcon(false);
                updateBottomIcon(true);
            }
        }else{
            if(answers.get(index) == 0){
                updateTopIcon(true);
                updateBottomIcon(false);
            }else{
                updateTopIcon(true);
                updateBottomIcon(true);
            }
        }

        // A stored value outside 0–4 matches no case, so the buttons keep whatever highlight they
        // had before.
        switch (answers.get(index)== 0?0:answers.get(index)){
            case 0: highlightOption(null);break;
            case 1: highlightOption(optionOne);break;
            case 2: highlightOption(optionTwo);break;
            case 3: highlightOption(optionThree);break;
            case 4: highlightOption(optionFour);break;
        }
    }
    /**
     * One-shot guard; only submitIfLast sets it, and nothing here clears it, so event 14 is posted
     * at most once per fragment instance.
     */
    private boolean submitted = false;
    private void submitIfLast(int index){
        if(!submitted){
            if(index == questionCount-1){
                submitted = true;
                startTime = System.currentTimeMillis();
                // The live answers list is posted, not a copy, so later changes to it are visible
                // to whoever holds the event.
                getEventBus().post(new ValueEvent(14, answers));
            }
        }

    }
    final void showTitle(){
        if(evaluation != null && evaluation.getParentsTestVO() != null) {
            try {
                // Four spaces indent the title; any exception, such as an index past the list,
                // leaves the previous title shown.
                titleText.setText("    " + evaluation.getParentsTestVO().get(index).getTitle());
            } catch (Exception e) {
            }
        }
    }

    final void showProgress(){
        // For example, index 2 of 10 questions shows "3/10".
        progressText.setText((index+1)+"/"+questionCount);
    }
    final void showContent(){
        if(evaluation != null){
        	String content = "";
        	try {
        		content = evaluation.getParentsTestVO().get(index).getContent();
			} catch (Exception e) {
			}
            // A missing list entry and empty text both reach this branch and show the fallback
            // message.
            if(content==null||content.equals("")){
                contentText.setText("没有相关知识");
            }else{
                contentText.setText("   " + content);
            }
        }
    }
    
    /**
     * 跳到下一题
     */
    final void goNext(){
    	// Returns with no change when answers is null or has no slot at index. Otherwise it
    	// advances only if the current question is answered and is not the last one; for example,
    	// with 10 questions, index 9 never moves.
    	int answer = 0;
    	try {
    		if(answers == null ) {
    			return;
    		}
			answer = answers.get(index);
		} catch (Exception e) {
			return;
		}
    	if(answer != 0 && index<evaluation.getParentsTestVO().size()-1){
            index++;
            showTitle();
            refreshQuestion(index);
            showProgress();
            showContent();
        }
    }

    private void bindTouch(){
        scrollArea.setOnTouchListener(new ScrollTouchListener(this));
    }

    /**
     * Jumps straight to a question, as when restoring saved progress, and redraws every part of
     * the screen.
     */
    public void setIndex(int index){
        this.index = index;
        showTitle();
        showProgress();
        showContent();
        refreshQuestion(this.index);
    }

    public void showExtraDialog(final int type, int score){
        // 附加题结果先置为0
        saveResult(6);
        saveResult(7);
        // The sum decides whether one or two questions are asked: type 1 with score 1 gives 2 > 1,
        // so extraTarget becomes 1 and the listeners ask a second question before finishing.
        // Otherwise extraTarget keeps its value, which starts at 0.
        if(type + score > 1){
            extraTarget = 1;
        }
        // A new dialog is only built when none is open, so repeated calls never stack dialogs.
        if(extraDialog==null || !extraDialog.isShowing()){
            try {
                extraDialog = new AlertDialog.Builder(getActivity()).create();
                extraDialog.setCanceledOnTouchOutside(true);
                extraDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                extraDialog.show();
                Window dialogWindow = extraDialog.getWindow();
                // The content is set after show() because AlertDialog installs its own content
                // when it is first shown, and that would replace a layout set earlier.
                dialogWindow.setContentView(R.layout.dialog_extra_question);
                TextView confirm = (TextView) dialogWindow.findViewById(R.id.extra_btn_confirm);
                TextView dialogTitle = (TextView) dialogWindow.findViewById(R.id.extra_dialog_title);
                dialogTitle.setText("附加题");
                Button btnCancle = (Button)dialogWindow.findViewById(R.id.extra_btn_cancle);
                // The cancel button is hidden, so the yes and no buttons are the only way to
                // answer the dialog.
                btnCancle.setVisibility(View.INVISIBLE);
                if(type == 1){
                    confirm.setText(extraTextFirst);
                }else{
                    confirm.setText(extraTextSecond);
                }
                ((Button)dialogWindow.findViewById(R.id.extra_btn_yes)).setOnClickListener(new ExtraAnswerTwoListener(this, type, confirm));
                ((Button)dialogWindow.findViewById(R.id.extra_btn_no)).setOnClickListener(new ExtraAnswerOneListener(this, type, confirm));
            }catch (Exception e){}
        }
    }

    public void saveProgress(int index, List<Integer> oldAnswers){
        // Progress is stored per child: the child id keys the index, id+"A" keys the answers, and
        // id+"B" keys the question count.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("childTestProgress", Context.MODE_PRIVATE).edit();
        editor.putInt(UserSession.getInstance().getCurrentProfile().getChildId()+"", index);
        StringBuffer answersStr = new StringBuffer();
        for(int i=0; i<oldAnswers.size(); i++){
            // Each value is followed by a comma, so [1, 0, 3] is stored as "1,0,3,", with a
            // trailing separator.
            answersStr.append(String.valueOf(oldAnswers.get(i)) + ",");
        }

        editor.putString(UserSession.getInstance().getCurrentProfile().getChildId()+"A", answersStr.toString());
        editor.putInt(UserSession.getInstance().getCurrentProfile().getChildId()+"B", questionCount);
        // commit() writes synchronously, so the data is on disk before the screen is closed.
        editor.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_evaluation;
    }
    public void setEvaluation(HSelfEvaluation evaluation){
        if(evaluation != null){
            this.evaluation = evaluation;
            // The count comes from the question list size, and one 0 is appended per question. A
            // second call appends another full set of zeros.
            questionCount = evaluation.getParentsTestVO().size();
            for(int i=0; i<questionCount; i++){
                answers.add(0);
            }
        }
    }


    public void setTitle(String title){
        titleBar.getTitleView().setText(title + "");
    }

    public void setAnswers(List<Integer> oldAnsers){
        // An empty list is ignored, so the zeros from setEvaluation remain. A non-empty list
        // replaces the answers entirely, even if its length differs from questionCount.
        if(oldAnsers.size() != 0) {
            this.answers.clear();
            this.answers.addAll(oldAnsers);
        }
    }

    public void saveResult(int type){
        try {
            // The record is looked up by testKey, 1 and type, and its value is reset to 0; any
            // exception, including a missing record, is swallowed.
            TestResult result = TestDao.findTestResult(testKey, 1, type);
            result.setValue(0);
            result.save();
        }catch (Exception e){

        }


    }
    public void saveResultValue(int type, int value){
        try {
            TestResult result= TestDao.findTestResult(testKey, 1, type);
            result.setValue(value);
            result.save();
        }catch (Exception e){}

    }

    public void setTestKey(String key){
        this.testKey = key;
    }

    public Long getStartTime() {
        return startTime;
    }
    public int getIndex(){ return index;}
    public List<Integer> getAnswers(){
        return this.answers;
    }
    @Override
    protected void onInit() {
        super.onInit();

        nextArea.setOnClickListener(this);
        prevArea.setOnClickListener(this);

        optionOne.setOnClickListener(this);
        optionTwo.setOnClickListener(this);
        optionThree.setOnClickListener(this);
        optionFour.setOnClickListener(this);
        // Must exist before setEvaluation runs, because that method appends to it.
        answers = new ArrayList<Integer>();

        titleBar.getLeftButton().setOnClickListener(this);
        titleBar.getRightButton().setVisibility(View.GONE);
        titleBar.getTitleView().setVisibility(View.VISIBLE);

        bindTouch();
        nextAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out);
        prevAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out);
    }
    
    @Override
    public void onClick(View v) {
        // The prev case mirrors the backward swipe; the next case goes through goNext, so it
        // cannot move past an unanswered or last question.
        switch (v.getId()){
            case R.id.prev_panel:
                if(evaluation!=null){
                    if(index>0){
                        index--;
                        showTitle();
                        refreshQuestion(index);
                        showProgress();
                        showContent();
                    }
                }
                break;
            case R.id.next_panel:
                if(evaluation!=null){

                    goNext();

                }
                break;
            /*
             * 单选事件
             */
            case R.id.btn_answer_1:
                // For each option, the tap highlights the button, stores its number (1–4), checks
                // for submission, and then after 200 ms the delay task advances and unlocks
                // clicks.
                if(clickEnabled){
                    clickEnabled = false;
                    highlightOption(optionOne);
                    saveAnswer(1);
                    submitIfLast(index);
                    new Handler().postDelayed(new OptionOneDelayTask(this), 200);
                }
                break;
            case R.id.btn_answer_2:
                if(clickEnabled){
                    clickEnabled = false;
                    highlightOption(optionTwo);
                    saveAnswer(2);
                    submitIfLast(index);
                    new Handler().postDelayed(new OptionTwoDelayTask(this), 200);
                }
                break;
            case R.id.btn_answer_3:
                if(clickEnabled){
                    clickEnabled = false;
                    highlightOption(optionThree);
                    saveAnswer(3);
                    submitIfLast(index);
                    new Handler().postDelayed(new OptionThreeDelayTask(this), 200);
                }
                break;
            case R.id.btn_answer_4:
                if(clickEnabled){
                    clickEnabled = false;
                    highlightOption(optionFour);
                    saveAnswer(4);
                    submitIfLast(index);
                    new Handler().postDelayed(new OptionFourDelayTask(this), 200);
                }
                break;
        }

        // The title bar button is checked after the switch because its id has no case there;
        // progress is saved before leaving.
        if(v == titleBar.getLeftButton()){
            saveProgress(index, answers);
            ((BaseController)getActivity()).back();
        } else if(v == titleBar.getRightButton()){

        }

    }

    /**
     * Both fields are shared with the ExtraAnswer listeners: extraIndex counts the extra questions
     * answered, and extraTarget is the index at which event 55 is posted.
     */
    int extraTarget = 0;
    int extraIndex = 0;




}
