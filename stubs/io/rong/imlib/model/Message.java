// Stand-in for the RongCloud IM SDK's Message (not served as a jar): one message of a conversation
// as the in-process IM stand-in (io.rong.imlib.RongIMClient) stores and hands it out.
package io.rong.imlib.model;

public class Message {
    public enum SentStatus {
        /**
         * The SDK's SentStatus also has RECEIVED and READ, among others. This stub has only three.
         */
        SENDING, FAILED, SENT
    }

    private int messageId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private MessageContent content;
    private String senderUserId;
    private SentStatus sentStatus;
    private long sentTime;

    public static Message obtain(String targetId, Conversation.ConversationType conversationType, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = conversationType;
        message.content = content;
        return message;
    }

    /** A copy, so that what a caller changes on its message does not change the stored one. */
    public Message copy() {
        Message message = obtain(targetId, conversationType, content);
        message.messageId = messageId;
        message.senderUserId = senderUserId;
        message.sentStatus = sentStatus;
        message.sentTime = sentTime;
        return message;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }
}
