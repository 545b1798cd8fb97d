/*
 * Keeps DetailView's navigation controls in step with the comic pager. On each page selection it
 * stores the position in detail.currentPage and switches the next button, title text, title-bar
 * left button and page counter between the last-page state and the normal state. It then rewrites
 * the counter from detail.comicsCount, so it only works after setComics has filled the list.
 */
package com.tm.me.module.knowledge;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ComicsPageChangeListener implements ViewPager.OnPageChangeListener {
	final DetailView detail;

	public ComicsPageChangeListener(DetailView detail) {

		super();
		this.detail = detail;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// currentPage is shared with DetailView.nextPage/previousPage, so swiping and button
		// paging keep one shared position.
		detail.currentPage = position;
		// The last index is size - 1; with 5 comics, selecting position 4 enters the last-page
		// state.
		if (position == detail.comics.size() - 1) {
			// last page

			detail.nextButton.setVisibility(View.GONE);
			detail.titleBar.getTitleView().setText("总结");
			detail.titleBar.getLeftButton().setVisibility(View.VISIBLE);
			detail.pageIndicator.setVisibility(View.INVISIBLE);
		} else {
			detail.nextButton.setVisibility(View.VISIBLE);
			detail.prevButton.setVisibility(View.VISIBLE);
			detail.titleBar.getLeftButton().setVisibility(View.GONE);
			detail.titleBar.getTitleView().setText("注意力的发展");
			detail.pageIndicator.setVisibility(View.VISIBLE);
		}
		// The counter is 1-based: position 2 of 5 shows "3/5".
		detail.pageIndicator.setText((detail.currentPage + 1) + "/"
				+ detail.comicsCount);
	}

}
