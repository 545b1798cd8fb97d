/*
 * Entry point for the user's messages. Paged history loading, changing message status for a last
 * message id, and full sync each go through one lazily built MessageRequest, with the reply handed
 * to a matching callback class. The current user id is read from AppConfig.
 */
package com.tm.me.data;

import com.tm.me.base.ContextProvider;
import com.tm.me.config.AppConfig;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.center.VMessage;
import com.tm.me.request.MessageRequest;

import java.util.List;

public class MessageRepository extends ContextProvider {


    private MessageRequest request = null;

    MessageRepository() {
    }

    public static MessageRepository getInstance() {
        return ManagerHolder.instance;
    }

    private MessageRequest getRequest() {
        if (request == null) {
            try {
                request = new MessageRequest(getContext(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return request;
    }

    /**
     * 加载历史消息
     *
     * @param pageSize 单页加载大大小
     */
    public void loadMessages(int pageSize, int currentCount, ResultCallback<List<VMessage>> callback){
        // The request takes the current count first and the page size second, the reverse of this
        // method's parameter order.
        getRequest().getHistoryMessages(currentCount, pageSize, new MessageForwardCallback(this, callback));
    }

    public void loadFlag(int lastMessageId, ResultCallback<Boolean> callback){
        getRequest().changeMessageStatus(lastMessageId, new BooleanCallback(this, callback));
    }

    public void loadAllMessages(ResultCallback<List<VMessage>> callback){
        getRequest().getUserMessages(new MessageSyncCallback(this, callback));
    }

    /**
     * 获得当前用户id
     */
    public long getCurrentUserId(){
        // Returns -1 when no user id has been stored; ProfileRepository treats -1 as no user.
        return AppConfig.getInstance().getLong("KEY_CURRENT_USER_ID", -1L);
    }

    private String userId = null;

    private boolean loadingFlag = false;

    private boolean syncFlag = false;

}
