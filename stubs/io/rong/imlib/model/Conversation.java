// Stand-in for the RongCloud IM SDK's Conversation (not served as a jar): a private or group chat
// with its title, portrait and latest message, kept by the in-process IM stand-in.
package io.rong.imlib.model;

public class Conversation {
    /**
     * Only PRIVATE and GROUP exist in this stub, while the SDK's ConversationType has more values,
     * such as CHATROOM and SYSTEM.
     */
    public enum ConversationType {
        PRIVATE, GROUP
    }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private String portraitUrl;
    private MessageContent latestMessage;
    private int latestMessageId;
    private String senderUserId;
    private long sentTime;
    private int unreadMessageCount;

    public static Conversation obtain(ConversationType conversationType, String targetId, String conversationTitle) {
        Conversation conversation = new Conversation();
        conversation.conversationType = conversationType;
        conversation.targetId = targetId;
        conversation.conversationTitle = conversationTitle;
        return conversation;
    }

    /** A copy, so that what a caller changes on its conversation does not change the stored one. */
    public Conversation copy() {
        Conversation conversation = obtain(conversationType, targetId, conversationTitle);
        conversation.portraitUrl = portraitUrl;
        conversation.latestMessage = latestMessage;
        conversation.latestMessageId = latestMessageId;
        conversation.senderUserId = senderUserId;
        conversation.sentTime = sentTime;
        conversation.unreadMessageCount = unreadMessageCount;
        return conversation;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public void setLatestMessageId(int latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}
