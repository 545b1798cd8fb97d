/*
 * Detail screen that pages through a knowledge entry's comics. onInit wires the title bar and nav
 * buttons and creates the inflater. setComics then stores the list and installs ComicsPagerAdapter
 * and ComicsPageChangeListener, which read the package-visible fields comics, comicsCount,
 * currentPage, showHint and inflater directly. loadBackground decodes page backgrounds and keeps
 * them in dictBitmap, and onDestrory recycles those bitmaps.
 */
package com.tm.me.module.knowledge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.BaseView;
import com.tm.me.crash.AppLog;
import com.tm.me.request.HKnowledgeComics;
import com.tm.me.widget.AppTitleView;
import com.tm.me.widget.ViewScrollViewPager;
import com.tm.ml.ioc.InjectView;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DetailView extends BaseView implements View.OnClickListener {
	@InjectView(id = R.id.growth_panel_nav)
	AppTitleView titleBar;
	@InjectView(id = R.id.comics_pager)
	public ViewScrollViewPager comicsPager;
	private ComicsPagerAdapter adapter;
	@InjectView(id = R.id.detail_nav_prev_button)
	Button prevButton;
	@InjectView(id = R.id.detail_nav_next_button)
	Button nextButton;
	@InjectView(id = R.id.detail_page_index)
	TextView pageIndicator;
	private DisplayMetrics displayMetrics;

	/**
	 * Null until setComics runs.
	 */
	List<HKnowledgeComics> comics;
	int comicsCount = 0;
	/**
	 * The page-change listener overwrites this on every selection, so it tracks the pager's real
	 * position.
	 */
	int currentPage = 0;

	LayoutInflater inflater;

	/**
	 * The adapter reads this while building pages, so it must be set before setComics.
	 */
	boolean showHint = false;

	/**
	 * Keyed by the type passed to loadBackground; every value is recycled in onDestrory.
	 */
	private Map<Integer, Bitmap> dictBitmap = new LinkedHashMap<Integer, Bitmap>();

	
	/**
	 * 获得背景图
	 */
	final Drawable loadBackground(int type) {
		// Types 1 to 3 map to the comic panel backgrounds, 4 to the conclusion background and 5 to
		// the shadow image; any other type, or any exception while decoding, yields null.
		Drawable d = null;
		try {			
			Bitmap bitmap=null;
			if (type == 1) {
				// Checks the cache first, so later pages of the same type reuse the bitmap decoded
				// once.
				bitmap = dictBitmap.get(1);
				if(bitmap==null){
					InputStream is = getActivity().getResources().openRawResource(
							R.drawable.image_comics_type1);
					BitmapFactory.Options opt = new BitmapFactory.Options();
					// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving memory at
					// the cost of the alpha channel.
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					bitmap = BitmapFactory.decodeStream(is, null, opt);
					is.close();
					dictBitmap.put(1, bitmap);
				}				
			} else if (type == 2) {
				bitmap = dictBitmap.get(2);
				if(bitmap==null){
					InputStream is = getActivity().getResources().openRawResource(
							R.drawable.image_comics_type2);
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					bitmap = BitmapFactory.decodeStream(is, null, opt);
					is.close();
					dictBitmap.put(2, bitmap);
				}				
			} else if (type == 3) {
				bitmap = dictBitmap.get(3);
				if(bitmap==null){
					InputStream is = getActivity().getResources().openRawResource(
							R.drawable.image_comics_type3);
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					bitmap = BitmapFactory.decodeStream(is, null, opt);
					is.close();
					dictBitmap.put(3, bitmap);
				}		
			} else if (type == 4) {
				bitmap = dictBitmap.get(4);
				if(bitmap==null){
					InputStream is = getActivity().getResources().openRawResource(
							R.drawable.image_result_type1);
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					bitmap = BitmapFactory.decodeStream(is, null, opt);
					is.close();
					dictBitmap.put(4, bitmap);
				}
				
			} else if (type == 5) {
				if (bitmap == null) {
					InputStream is = getActivity().getResources().openRawResource(
							R.drawable.image_shadow);
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					bitmap = BitmapFactory.decodeStream(is, null, opt);
					is.close();
					dictBitmap.put(5, bitmap);
				}
				
			}

			if (bitmap != null) {
				d = new BitmapDrawable(bitmap);
			}
		} catch (Exception e) {
			System.out.println("异常信息:" + e.toString());
			d = null;
		}

		return d;
	}

	private void nextPage() {
		// setCurrentItem fires onPageSelected, which writes the pager's selected position back
		// into currentPage.
		if (currentPage < comics.size()) {
			currentPage++;
			this.comicsPager.setCurrentItem(currentPage);
		}
	}

	private void previousPage() {
		// The guard stops currentPage from going below the first page.
		if (currentPage > 0) {
			currentPage--;
			this.comicsPager.setCurrentItem(currentPage);
		}
	}

	/**
	 * Category 0 gets the return icon and category 1 the inform icon; any other value leaves the
	 * button unchanged.
	 */
	public void updateLeftButton(int id) {
		 
		if (id == 0) {
			titleBar.getLeftButton().setBackgroundResource(
					R.drawable.button_return);
			titleBar.getLeftButton().setPadding(0, 0, 0, 0);
			try {
				// The button is sized as a 35dp square (density 2.0 gives 70px). The cast-free
				// LinearLayout params and the swallowed exception mean a failure keeps the
				// button's earlier size.
				LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
				Params.width = Params.height = (int) (35 * displayMetrics.density);

				titleBar.getLeftButton().setLayoutParams(Params);
			} catch (Exception ex) {

			}

		} else if (id == 1) {
			titleBar.getLeftButton().setBackgroundResource(R.drawable.button_inform);
			titleBar.getLeftButton().setPadding(0, 0, 0, 0);
			try {
				LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
				Params.width = Params.height = (int) (35 * displayMetrics.density);

				titleBar.getLeftButton().setLayoutParams(Params);
			} catch (Exception ex) {

			}
		}
	}

	public void setComics(List<HKnowledgeComics> comics) {
		// comics must be non-null, since size() is called on it immediately.
		this.comics = comics;
		this.comicsCount = comics.size();
		// currentPage is normally still 0 here, so the counter starts as "1/n".
		pageIndicator.setText((currentPage + 1) + "/" + comics.size());
		//漫画适配器
		adapter = new ComicsPagerAdapter(this);
		// A new adapter is installed on each call, then the page-change listener that keeps the
		// controls in step.
		this.comicsPager.setAdapter(adapter);
		//数据更新
		comicsPager.setOnPageChangeListener(new ComicsPageChangeListener(this));
	}

	public void setShowHint(boolean showHint) {
		this.showHint = showHint;
	}

	public void showNavButtons() {
		// Shows both nav buttons.
		nextButton.setVisibility(View.VISIBLE);
		prevButton.setVisibility(View.VISIBLE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.knowledge_detail_view;
	}

	@Override
	public void onClick(View view) {
		// Paging errors are only logged, so a failed page change leaves the screen open.
		if (view == prevButton) {
			try{
				previousPage();
			}catch(Exception ex){
				AppLog.i("%s", "skip last error ...");
			}
		} else if (view == nextButton) {
			try{
				nextPage();	
			}catch(Exception ex){
				AppLog.i("%s", "skip next error ...");
			}
				
		} else if(view == titleBar.getRightButton()){
			((BaseController) getActivity()).back();
		}
		// This check is a separate if rather than part of the chain, because the adapter registers
		// this view on the conclusion page's confirm button.
		if (view.getId() == R.id.conclusion_confirm_button) {
			((BaseController) getActivity()).back();

		}
	}

	@Override
	public void onDestrory() {
		try {
			// recycle frees each bitmap's pixel memory, so no page may draw them afterwards.
			// Setting bmp to null clears only the local variable.
			Iterator itr = dictBitmap.values().iterator();
			while (itr.hasNext()) {
				Bitmap bmp = (Bitmap) itr.next();
				if (bmp != null) {
					bmp.recycle();
					bmp = null;
				}
			}		
			 
			System.gc();
		} catch (Exception ex) {

		}
		// The base teardown runs after the bitmaps are freed.
		super.onDestrory();
	}

	@Override
	protected void onInit() {
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The inflater must exist before setComics, because the adapter inflates pages with it.
		inflater = LayoutInflater.from(getActivity());

		// Hidden until the page-change listener reveals it on the last page.
		titleBar.getLeftButton().setVisibility(View.GONE);
		titleBar.getRightButton().setBackgroundResource(R.drawable.button_panel_close);
		titleBar.getRightButton().setText("关闭");
		titleBar.getRightButton().setPadding(0, 0, 0, 0);
		titleBar.getRightButton().setOnClickListener(this);
		titleBar.getTitleView().setText("注意力的发展");

		// updateLeftButton needs these metrics, so it can only run after onInit.
		displayMetrics = getActivity().getResources().getDisplayMetrics();

		try {
			LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			// A 33dp square; at density 1.5, 33 × 1.5 = 49.5 truncates to 49px.
			Params.width = Params.height = (int) (33 * displayMetrics.density);

			titleBar.getRightButton().setLayoutParams(Params);
		} catch (Exception ex) {

		}
      
		// Keeps one page on each side of the current one, limiting how many page views and
		// backgrounds stay attached.
		comicsPager.setOffscreenPageLimit(1);
	}
}
