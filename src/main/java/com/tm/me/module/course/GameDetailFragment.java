/*
 * Screen view that shows one game's detail: summary, preparation, content, rating and a cover
 * image. onInit hides the title bar's right button and routes the title bar's left button, the
 * start button and the back button to onClick. bindDetail later fills the fields from an
 * HGameDetail. Both back controls return through the hosting BaseController, while start posts a
 * value event with code 31 and no payload.
 */
package com.tm.me.module.course;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.BaseView;
import com.tm.me.event.ValueEvent;
import com.tm.me.request.HGameDetail;
import com.tm.me.widget.AppTitleView;
import com.tm.ml.ioc.InjectView;

public class GameDetailFragment extends BaseView implements View.OnClickListener {
	
	@InjectView(id = R.id.detailTitleBar)
	AppTitleView titleBar;
	@InjectView(id = R.id.coverImage)
	private ImageView coverImage;
	@InjectView(id = R.id.summaryText)
	private TextView summaryText;
	@InjectView(id = R.id.preparationText)
	private TextView preparationText;
	@InjectView(id = R.id.contentText)
	private TextView contentText;
	@InjectView(id = R.id.ratingBar)
	private RatingBar ratingBar;
	@InjectView(id = R.id.startButton)
	private Button startButton;
	@InjectView(id = R.id.detailBackButton)
	private Button backButton;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_game_detail;
	}
	
	@Override
	protected void onInit() {
		super.onInit();
		this.titleBar.getTitleView().setText("亲子活动");
		this.titleBar.getLeftButton().setOnClickListener(this);
		this.titleBar.getRightButton().setVisibility(View.INVISIBLE);
		this.startButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		// The bar shows 4 until bindDetail replaces it with the detail's grade.
		this.setRating(4);
	}
	
	public void setRating(int grade) {
		this.ratingBar.setRating(grade);
	}

	@Override
	public void onClick(View v) {
		if (v == this.titleBar.getLeftButton()) {
			((BaseController) this.getActivity()).back();
		} else if (v == this.startButton) {
			this.postEvent(new ValueEvent(31, null));
		} else if (v == this.backButton) {
			((BaseController) this.getActivity()).back();
		}
	}
	
	public void bindDetail(HGameDetail detail) {
		this.summaryText.setText(detail.getSummary());
		// A failure while setting the preparation text is swallowed, so the content, rating and
		// cover are still bound.
		try {
			this.preparationText.setText(detail.getPreparation());
		} catch (Exception e) {
		}
		this.contentText.setText(detail.getContent());
		this.setRating(detail.getGrade());
		// The cover is chosen by id or by exact name: ids 4, 5 and 6 map to the three game icons,
		// and a detail that matches none keeps the previous image. When the id does not match,
		// getName must be non-null.
		if (detail.getId() == 4 || detail.getName().equals("抓尾巴游戏")) {
			this.coverImage.setImageResource(R.drawable.icon_game_1);
		} else if (detail.getId() == 5 || detail.getName().equals("踩线走游戏")) {
			this.coverImage.setImageResource(R.drawable.icon_game_2);
		} else if (detail.getId() == 6 || detail.getName().equals("拼图游戏")) {
			this.coverImage.setImageResource(R.drawable.icon_game_3);
		}
	}

	public void setTitle(String title) {
		this.titleBar.getTitleView().setText(title);
	}

}
