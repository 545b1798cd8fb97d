/*
 * Stores newly received messages for the current user and reports only the new ones. onSuccess
 * hands the list to handleMessages. For each item, handleMessages looks the message up by message
 * id and current user id, saves a fresh unread Message for unknown ones, and removes already
 * stored ones from the same list. The trimmed list then goes to the callback; a failed request
 * reports null.
 */
package com.tm.me.data;

import com.tm.me.dao.Message;
import com.tm.me.dao.MessageDao;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.UserSession;
import com.tm.me.module.common.center.VMessage;
import com.tm.ml.net.RequestCallback;

import java.util.List;

class MessageSyncCallback implements RequestCallback {
    final MessageRepository manager;
    private final ResultCallback callback;

    MessageSyncCallback(MessageRepository manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void handleMessages(List<VMessage> list) {
        // A null or empty list skips the loop and reaches the callback unchanged.
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                VMessage vMessage = list.get(i);
                // The user id is read from UserSession at each lookup and save, so rows are keyed
                // to whichever user is current at that moment.
                Message mDMesgByMesgIdAndUserId = MessageDao.findMessage(vMessage.getMesgId(), UserSession.getInstance().getCurrentUserId());
                if (mDMesgByMesgIdAndUserId == null) {
                    Message message = new Message();
                    message.setUserId(UserSession.getInstance().getCurrentUserId());
                    message.setDetailUrl(vMessage.getDetailUrl());
                    message.setImgUrl(vMessage.getImgUrl());
                    message.setRead(false);
                    message.setMesgId(vMessage.getMesgId());
                    message.setSummary(vMessage.getSummary());
                    message.setTime(vMessage.getTime());
                    message.setTitle(vMessage.getTitle());
                    MessageDao.saveMessageIfAbsent(message);
                } else {
                    // Removing shifts later items left, so i steps back to re-check the same
                    // index. For example, with [A, B, C] and B already stored, i=1 drops B, falls
                    // to 0, then returns to 1, which now holds C.
                    list.remove(i);
                    i--;
                }
            }
        }
        // The caller gets back the very list object it passed in, now holding only messages that
        // were not stored before.
        callback.onResult(list);
    }

    @Override
    public void onFail(int errCode, String msg) {
        callback.onResult(null);
    }

    @Override
    public void onSuccess(Object t) {
        handleMessages((List<VMessage>) t);
    }
}
