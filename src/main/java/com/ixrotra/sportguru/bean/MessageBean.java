/*
 * Models one chat message: its content type, single or group chat kind, direction, delivery or
 * read status, peer details and timestamps. Each new instance gets a random UUID in the
 * constructor. Four nested enums pair each constant with a fixed int code and offer valueOf(int)
 * to turn a stored code back into a constant. The acknowledged and delivered checks are computed
 * from direction and status rather than stored.
 */
package com.ixrotra.sportguru.bean;

import java.util.UUID;

public class MessageBean {

    /**
     * 消息编号，localdb用
     */
    private int id;
    /**
     * 用户ID
     */
    private int user_id;
    /**
     * 消息类型
     */
    private Type type;
    /**
     * 聊天类型
     */
    private ChatType chatType;
    /**
     * 消息内容
     */
    private String message_text;
    /**
     * 发送/接收状态
     */
    private Status status;
    /**
     * 消息方向，发送/接收
     */
    public Direct direct;
    /**
     * 对方用户id
     */
    private String talk_to_ids;
    /**
     * 对方用户昵称
     */
    private String talk_to_nicknames;
    /**
     * 对方用户头像
     */
    private String talk_to_avatars;
    //处理的时间戳
    private long handled_at;
    //创建的时间戳
    private long created_at;
    //消息唯一性ID
    private  String uuid;
    //PUSH收到消息后，是不是ACK了
    private boolean acked;

    /**
     * The random UUID gives every message a distinct key, even one that has never been saved.
     * setUuid can replace it afterwards.
     */
    public MessageBean() {
        this.setUuid(UUID.randomUUID().toString());
    }

    public boolean isAcked() {
        // True only for a received message whose status is READED. It reads the public direct
        // field, which is null until assigned, and never consults the acked field.
        return direct == Direct.RECEIVE ? (status == Status.READED) : false;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public boolean isDelivered() {
        // True only when direct is SEND and status is SENT. A received message reports false
        // whatever its status.
        return direct == Direct.SEND ? (status == Status.SENT) : false;
    }

    public void setDelivered(boolean delivered) {
        // Maps the flag onto status: true gives SENT and false gives SENDING, overwriting any
        // FAILED or RECEIVED state. With direct set to SEND, setDelivered(true) then makes
        // isDelivered return true.
        if (delivered)
            status = Status.SENT;
        else
            status = Status.SENDING;
    }

    public String getMessage_text() {
        return message_text;
    }

    public void setMessage_text(String message_text) {
        this.message_text = message_text;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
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

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public long getHandled_at() {
        return handled_at;
    }

    public void setHandled_at(long handled_at) {
        this.handled_at = handled_at;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public enum Direct {
        RECEIVE(0), SEND(1);
        private int value = 0;

        Direct(int value) {
            this.value = value;
        }

        /**
         * Adds an int lookup alongside the built-in valueOf(String). Any code other than 0 or 1,
         * such as 7, falls back to RECEIVE instead of throwing.
         */
        public static Direct valueOf(int value) {    //    手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return RECEIVE;
                case 1:
                    return SEND;
                default:
                    return RECEIVE;
            }
        }

        /**
         * Returns the code passed to the constructor, so valueOf(d.value()) returns d for every
         * constant.
         */
        public int value() {
            return this.value;
        }
    }

    /**
     * 发送/接收状态
     */
    public enum Status {
        /**
         * Codes come from the numbers in parentheses, not from declaration order. The constants
         * can therefore be reordered without changing stored values, as long as those numbers and
         * the switch in valueOf stay in step.
         */
        SENDING(0), SENT(1), FAILED(2), RECEIVED(3), READED(4);

        private int value = 0;

        Status(int value) {
            this.value = value;
        }

        public static Status valueOf(int value) {    //    手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return SENDING;
                case 1:
                    return SENT;
                case 2:
                    return FAILED;
                case 3:
                    return RECEIVED;
                case 4:
                    return READED;
                default:
                    // An unknown code such as 9 maps to SENDING.
                    return SENDING;
            }
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * 消息类型
     */
    public enum Type {
        TXT(0), IMAGE(1), LOCATION(2), VOICE(3), VIDEO(4), FILE(5);
        private int value = 0;

        Type(int value) {
            this.value = value;
        }

        public static Type valueOf(int value) {    //    手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return TXT;
                case 1:
                    return IMAGE;
                case 2:
                    return LOCATION;
                case 3:
                    return VOICE;
                case 4:
                    return VIDEO;
                case 5:
                    return FILE;
                default:
                    // Any code outside 0 to 5 is treated as text.
                    return TXT;
            }
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * 聊天类型
     */
    public enum ChatType {
        SingleChat(0), GroupChat(1);
        private int value = 0;

        ChatType(int value) {
            this.value = value;
        }

        public static ChatType valueOf(int value) {    //    手写的从int到enum的转换函数
            switch (value) {
                case 0:
                    return SingleChat;
                case 1:
                    return GroupChat;
                default:
                    // Codes other than 0 and 1 are read as SingleChat.
                    return SingleChat;
            }
        }

        public int value() {
            return this.value;
        }
    }
}
