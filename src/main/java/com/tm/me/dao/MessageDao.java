/*
 * Checks for and stores Message rows keyed by message id and user id, so the same message is kept
 * once per user.
 */
package com.tm.me.dao;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 消息相关的数据库操作类
 */
public class MessageDao {
    public static Message findMessage(int mesgId, long userId) {
        List<Message> messages = DataSupport.where(" mesgId = ? and userId= ? ", String.valueOf(mesgId), String.valueOf(userId))
                .find(Message.class);
        if (messages == null || messages.size() == 0) {
            return null;
        }

        return messages.get(0);
    }

    /**
     * Saves only when no row has the same mesgId and userId. Otherwise the call does nothing and
     * the passed object is not stored.
     */
    public static void saveMessageIfAbsent(Message message) {
        Message existing = findMessage(message.getMesgId(), message.getUserId());
        if (existing == null) {
            message.save();
        }
    }
}
