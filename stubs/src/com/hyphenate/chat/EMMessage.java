// Stand-in for the Hyphenate IM SDK's com.hyphenate.chat.EMMessage: one text message between two
// users, with its direction (sent or received), sending status and status callback.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.UUID;

public class EMMessage {

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    private volatile String msgId;
    private final String from;
    private final String to;
    private volatile long msgTime;
    private final EMMessageBody body;
    private final Direct direct;
    private volatile Status status;
    private volatile EMCallBack messageStatusCallback;

    EMMessage(String msgId, String from, String to, long msgTime, EMMessageBody body, Direct direct, Status status) {
        this.msgId = msgId;
        this.from = from;
        this.to = to;
        this.msgTime = msgTime;
        this.body = body;
        this.direct = direct;
        this.status = status;
    }

    /** A text message from the logged-in user to username, not yet sent. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(UUID.randomUUID().toString(), EMClient.getInstance().getCurrentUser(), username,
                System.currentTimeMillis(), new EMTextMessageBody(content), Direct.SEND, Status.CREATE);
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    /** Takes the id and time the server gave the message when it was sent. */
    void setSent(String msgId, long msgTime) {
        this.msgId = msgId;
        this.msgTime = msgTime;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }
}
