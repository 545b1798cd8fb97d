package com.tm.me.module.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tm.me.base.BaseController;
import com.tm.me.event.ValueEvent;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

import java.util.List;

/**
 * Controller for the help screen. It closes itself on event 52. The back key removes the help
 * view's detail fragment while the fragment manager holds any non-null fragment, and otherwise
 * leaves the screen.
 */
public class SettingsHelpController extends BaseController {

	private HelpFragment helpView;

	@Override
	public TModel onCreateModel() {
		return null;
	}

	@Override
	public TView onCreateView() {
		helpView = new HelpFragment();
		return helpView;
	}

	public void onEvent(ValueEvent event) {
		switch (event.getCode()) {
		case 52:
			// Settings, always beneath help, opens feedback on the same event; help only closes,
			// so it is not left beneath feedback.
			close();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			FragmentManager fm = getSupportFragmentManager();
			List<Fragment> fragments = fm.getFragments();
			boolean allNull = true;
			// The fragment list counts as empty when it is null, has no entries or holds only null
			// entries, and then back() leaves the screen.
			if (fragments == null || fragments.size() == 0) {
				back();
			} else {
				for (int i = 0; i < fragments.size(); i++) {
					if (fragments.get(i) != null) {
						allNull = false;
						break;
					}
				}

				if (allNull) {
					back();
				} else {
					// When a fragment remains, the detail fragment is removed and the screen stays
					// open.
					FragmentTransaction transaction = fm.beginTransaction();
					transaction.remove(helpView.detailFragment);
					transaction.commit();
				}
			}
			// Back is always consumed here, so the superclass never handles it.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
