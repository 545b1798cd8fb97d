/*
 * Removes the owning HelpDetailFragment through its activity's support fragment manager when
 * clicked, committing the removal as a single transaction.
 */
package com.tm.me.module.common;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

class CloseFragmentClickListener implements View.OnClickListener {
	
	final HelpDetailFragment fragment;

	CloseFragmentClickListener(HelpDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction transaction =  fragment.getActivity().getSupportFragmentManager().beginTransaction();
		transaction.remove(fragment);
		transaction.commit();
	}

}
