/*
 * Long-press handler for the share tip's text that copies a fixed account string to the clipboard
 * and shows a "copied to clipboard" toast.
 */
package com.tm.me.module.common;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.tm.me.utils.ToastUtil;

class CopyLongClickListener implements View.OnLongClickListener {
    final SettingsFragment settingsFragment;

    CopyLongClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // Any exception from the clipboard service or the toast is caught and ignored, so the long
        // press ends quietly.
        try {
            ((ClipboardManager) this.settingsFragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setText("example_account");
            ToastUtil.show("已复制到粘贴板");
        } catch (Exception e) {
        }
        // Returning false reports the long press as not consumed.
        return false;
    }
}
