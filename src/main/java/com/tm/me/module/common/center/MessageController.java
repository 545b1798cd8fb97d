/*
 * Controller that creates no model and shows its messages either directly from the launching
 * Intent or after an asynchronous load from MessageRepository.
 */
package com.tm.me.module.common.center;

import com.tm.me.base.BaseController;
import com.tm.me.data.MessageRepository;
import com.tm.me.module.common.ResultCallback;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

import java.util.List;

/**
 * Message list (MessageCenterFragment). The notification passes the new messages as extra
 * "VMessage"; without it the history is loaded from the server.
 */
public class MessageController extends BaseController {

	/**
	 * Only the first page is requested: 20 messages from offset 0.
	 */
	private static final int PAGE_SIZE = 20;

	private MessageCenterFragment view;

	@Override
	public TModel onCreateModel() {
		return null;
	}

	@Override
	public TView onCreateView() {
		view = new MessageCenterFragment();
		return view;
	}

	@Override
	protected void onInitComplete() {
		super.onInitComplete();
		if (getIntent().hasExtra("VMessage")) {
			// Unchecked cast: the extra must be a serialized List of VMessage.
			view.setMessages((List<VMessage>) getIntent().getSerializableExtra("VMessage"));
		} else {
			MessageRepository.getInstance().loadMessages(PAGE_SIZE, 0,
					new ResultCallback<List<VMessage>>() {
						@Override
						public void onResult(final List<VMessage> result) {
							// The result may come back on a background thread, so the view is
							// updated on the UI thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									view.setMessages(result);
								}
							});
						}
					});
		}
	}
}
