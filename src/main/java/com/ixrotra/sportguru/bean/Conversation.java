/*
 * Groups the chat messages exchanged with one peer or group, along with the peer's id, nickname
 * and avatar, the latest message and an unread count. addMessage appends to a backing list that it
 * creates on first use, and getMessage reads back by position. The message count is derived from
 * that list, while the latest message and the unread count are separate fields that callers must
 * update themselves.
 */
package com.ixrotra.sportguru.bean;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    /**
     * 对方用户id，如果是群聊天，则是群ID
     */
    private String talk_to_ids;
    /**
     * 对方用户昵称，如果是群聊天，则是群名称
     */
    private String talk_to_nicknames;
    /**
     * 对方用户头像，如果是群聊天，则是群头像
     */
    private String talk_to_avatars;
    /**
     * 最后一条聊天记录
     */
    private MessageBean latest_message;
    /**
     * 聊天对象不读数目
     */
    private int unread_message_count;
    /**
     * 消息类型
     */
    private MessageBean.ChatType chatType;
    /**
     * 彼此消息总数
     */
    private int msgCount;
    /**
     * 消息列表
     */
    private List<MessageBean> message_list;

    /**
     * A fresh conversation holds no list at all. getMessage_list returns null until the first
     * addMessage or setMessage_list call.
     */
    public void addMessage(MessageBean message) {
        if (message_list == null)
            message_list = new ArrayList<MessageBean>();
        message_list.add(message);
    }

    public MessageBean getMessage(int position) {
        // A missing list or a position at or past the end yields null instead of throwing. For
        // example, with a two-message list, getMessage(2) returns null.
        if (message_list != null && position < message_list.size())
            return message_list.get(position);
        return null;
    }

    public int getUnread_message_count() {
        return unread_message_count;
    }

    public void setUnread_message_count(int unread_message_count) {
        this.unread_message_count = unread_message_count;
    }

    public int getMsgCount() {
        // Returns the list size, so the result is 3 after three addMessage calls on a fresh
        // object. The msgCount field is not read here.
        if (message_list == null)
            return 0;
        else
            return message_list.size();
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public MessageBean getLatest_message() {
        return latest_message;
    }

    public void setLatest_message(MessageBean latest_message) {
        this.latest_message = latest_message;
    }

    public String getTalk_to_ids() {
        return talk_to_ids;
    }

    public void setTalk_to_ids(String talk_to_ids) {
        this.talk_to_ids = talk_to_ids;
    }

    public String getTalk_to_nicknames() {
        return talk_to_nicknames;
    }

    public void setTalk_to_nicknames(String talk_to_nicknames) {
        this.talk_to_nicknames = talk_to_nicknames;
    }

    public String getTalk_to_avatars() {
        return talk_to_avatars;
    }

    public void setTalk_to_avatars(String talk_to_avatars) {
        this.talk_to_avatars = talk_to_avatars;
    }

    public MessageBean.ChatType getChatType() {
        return chatType;
    }

    public void setChatType(MessageBean.ChatType chatType) {
        this.chatType = chatType;
    }

    public List<MessageBean> getMessage_list() {
        return message_list;
    }

    /**
     * Keeps the given list reference, so later addMessage calls append into the caller's own list.
     */
    public void setMessage_list(List<MessageBean> message_list) {
        this.message_list = message_list;
    }
}
