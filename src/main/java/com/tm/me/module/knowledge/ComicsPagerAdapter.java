/*
 * Builds one page view for each entry of DetailView.comics in the comic ViewPager. instantiateItem
 * inflates a layout chosen by the entry's type: 1 to 3 give dialog panels with a fixed icon, and 4
 * gives the conclusion page. It fills the page's text and sets a background from
 * DetailView.loadBackground, which caches decoded bitmaps across pages. destroyItem removes the
 * page from the pager again.
 */
package com.tm.me.module.knowledge;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.crash.AppLog;
import com.tm.me.request.HKnowledgeComics;

public class ComicsPagerAdapter extends PagerAdapter {

	/**
	 * Owning view; supplies the comics list, inflater, showHint flag, bitmap cache and click
	 * listener.
	 */
	final DetailView detail;

	public ComicsPagerAdapter(DetailView detail) {

		super();
		this.detail = detail;	
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView((View) object);
		// Logs how many pages the pager still holds after the removal.
		AppLog.i("%s",
				"ViewPager count :"
						+ ((ViewPager) container).getChildCount());
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {

		// Reads the list without a null check, so setComics must assign comics before it installs
		// this adapter.
		return detail.comics.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		
		// Only types 1 to 4 assign a view here.
		View comicsView = null;
		if (detail.comics != null && detail.comics.size() != 0) {
			if (detail.comics.get(position).getType() == 1) {
				comicsView = detail.inflater.inflate(R.layout.comic_type1_view,
						null);
				// 设置comic
				TextView txtComicContent = (TextView) comicsView
						.findViewById(R.id.comic_type1_text);
				txtComicContent.setText(detail.comics.get(position).getDialog());

				ImageView imageContent = (ImageView) comicsView
						.findViewById(R.id.icon_comics_type1);
				imageContent.setImageResource(R.drawable.icon_comics_type1);

				LinearLayout lyt = (LinearLayout) comicsView
						.findViewById(R.id.comic_type1_view);

				// Each dialog type uses the background with the same number; type 2, for example,
				// gets cached bitmap key 2.
				lyt.setBackgroundDrawable(detail.loadBackground(1));
				

			} else if (detail.comics.get(position).getType() == 2) {
				comicsView = detail.inflater.inflate(R.layout.comic_type2_view,
						null);
				TextView content = (TextView) comicsView
						.findViewById(R.id.comic_type2_text);
				content.setText(detail.comics.get(position).getDialog());

				ImageView imageContent = (ImageView) comicsView
						.findViewById(R.id.icon_comics_type2);
				imageContent.setImageResource(R.drawable.icon_comics_type2);

				LinearLayout layout = (LinearLayout) comicsView
						.findViewById(R.id.comic_type2_view);
				layout.setBackgroundDrawable(detail.loadBackground(2));
				
			} else if (detail.comics.get(position).getType() == 3) {
				comicsView = detail.inflater.inflate(R.layout.comic_type3_view,
						null);
				TextView content = (TextView) comicsView
						.findViewById(R.id.comic_type3_text);
				// Concatenating with "" turns a null dialog into the text "null" instead of
				// passing null to setText.
				content.setText(detail.comics.get(position).getDialog() + "");

				ImageView imageContent = (ImageView) comicsView
						.findViewById(R.id.icon_comics_type3);
				imageContent.setImageResource(R.drawable.icon_comics_type3);

				LinearLayout layout = (LinearLayout) comicsView
						.findViewById(R.id.comic_type3_view);
				layout.setBackgroundDrawable(detail.loadBackground(3));
				
				View helpHint = comicsView.findViewById(R.id.comic_help_hint);
				// The help hint shows only on the first page, and only when showHint was set;
				// DetailApplyRunnable sets it for knowledge id 7.
				if (detail.showHint) {
					if (position == 0) {
						helpHint.setVisibility(View.VISIBLE);
					} else {
						helpHint.setVisibility(View.GONE);
					}
				} else {
					helpHint.setVisibility(View.GONE);
				}

			} else if (detail.comics.get(position).getType() == 4) {
				comicsView = detail.inflater.inflate(
						R.layout.comic_conclusion_view, null);

				TextView content = (TextView) comicsView
						.findViewById(R.id.conclusion_text);
				// The conclusion text comes from the list's last entry, not from position, so it
				// matches only when the conclusion page is last.
				content.setText(detail.comics.get(detail.comics.size() - 1)
						.getDialog());

				LinearLayout layout = (LinearLayout) comicsView
						.findViewById(R.id.comic_conclusion_view);
				//章节背景
				layout.setBackgroundDrawable(detail.loadBackground(4));
				
				// The confirm area gets background 5, which is decoded separately from the type
				// backgrounds.
				layout = (LinearLayout) comicsView
						.findViewById(R.id.comic_confirm_view);
				//确定按钮背景图
				layout.setBackgroundDrawable(detail.loadBackground(5));
				
				ImageView conclusionImage = (ImageView) comicsView
						.findViewById(R.id.conclusion_image);
				//判断是否显示组图标
				if (detail.comics.get(detail.comics.size() - 1).getKnowledgeId() == 2) {
					conclusionImage.setVisibility(View.VISIBLE);
				} else {
					conclusionImage.setVisibility(View.GONE);
				}
				
				ImageView imgButton = (ImageView) comicsView
						.findViewById(R.id.conclusion_confirm_button);
				//事件
				imgButton.setOnClickListener(detail);

			}
		}

		((ViewPager) container).addView(comicsView, 0);

		// The page view itself is the key object, which is why isViewFromObject compares by
		// identity.
		return comicsView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}
}
