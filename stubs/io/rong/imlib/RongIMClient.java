// Stand-in for the RongCloud IM SDK's RongIMClient (not served as a jar; its cloud can't be had):
// an in-process IM client. It keeps conversations and messages in memory; connect succeeds with a
// token issueToken gave and answers onTokenIncorrect for any other; a send succeeds while connected
// and fails (message FAILED, onError) while not; history is handed out newest first. Every callback
// runs on the main looper.
// The server side reaches it through issueToken (a token for a user, as the cloud's server API
// gives one to the app's server) and deliver (an incoming message for the connected user).
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    public enum ErrorCode {
        /** Not connected: what a send answers while the client is offline. */
        RC_NET_CHANNEL_INVALID;

        /** The text BaseChatActivity shows when loading history fails. */
        public String getMessage() {
            // Every code gives this one fixed text; the SDK's codes each carry their own message.
            return "未连接";
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT, SERVER_INVALID
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public interface OnReceiveMessageListener {
        /** left: how many received messages are still to come in this batch. */
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient instance = new RongIMClient();

    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener statusListener;

    /** The cloud's side: tokens it issued, by token. */
    private static final Map<String, String> tokenUsers = new HashMap<>();

    private String userId;
    private boolean connected;
    private int lastMessageId;
    /** Stored messages of each conversation, oldest first. */
    private final Map<String, List<Message>> messages = new HashMap<>();
    private final Map<String, Conversation> conversations = new HashMap<>();
    /** Messages delivered while not connected, handed over on the next connect. */
    private final List<Message> pending = new ArrayList<>();

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Nothing to set up: the stand-in needs no app key and no connection to a cloud. */
    public static void init(Context context, String appKey) {
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** Server side: a token for the user, as the cloud's server API hands it to the app's server. */
    public static synchronized String issueToken(String userId) {
        String token = userId + "@" + Long.toHexString(Double.doubleToLongBits(Math.random()));
        tokenUsers.put(token, userId);
        return token;
    }

    /**
     * Server side: a message reaches the connected user. It is stored (its id and, if unset, its
     * time are given here) and handed to the receive listener; while not connected it waits for the
     * next connect.
     */
    public static void deliver(Message message) {
        synchronized (instance) {
            if (!instance.connected) {
                instance.pending.add(message);
                return;
            }
        }
        instance.receive(message);
    }

    /** Connects as the user the token was issued for; a token issueToken never gave is refused. */
    public static void connect(final String token, final ConnectCallback callback) {
        String user;
        synchronized (RongIMClient.class) {
            user = tokenUsers.get(token);
        }
        if (user == null) {
            notifyStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                }
            });
            return;
        }
        final List<Message> waiting;
        synchronized (instance) {
            instance.userId = user;
            instance.connected = true;
            waiting = new ArrayList<>(instance.pending);
            instance.pending.clear();
        }
        notifyStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        notifyStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        final String connectedUser = user;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(connectedUser);
                }
            }
        });
        for (Message message : waiting) {
            instance.receive(message);
        }
    }

    public void disconnect() {
        synchronized (this) {
            if (!connected) {
                return;
            }
            connected = false;
        }
        notifyStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /** The newest count messages of the conversation, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, -1, count, callback);
    }

    /** Up to count messages older than oldestMessageId (-1: from the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, final ResultCallback<List<Message>> callback) {
        final List<Message> result = new ArrayList<>();
        synchronized (this) {
            List<Message> stored = messages.get(key(type, targetId));
            if (stored != null) {
                for (int i = stored.size() - 1; i >= 0 && result.size() < count; i--) {
                    Message message = stored.get(i);
                    if (oldestMessageId == -1 || message.getMessageId() < oldestMessageId) {
                        result.add(message.copy());
                    }
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Stores the message (SENDING, onAttached), then sends it: SENT and onSuccess while connected,
     * FAILED and onError while not.
     */
    public void sendMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored. The SDK uses them for the push notification an
        // offline recipient gets.
        final Message stored = message.copy();
        final boolean sent;
        synchronized (this) {
            stored.setMessageId(++lastMessageId);
            stored.setSenderUserId(userId);
            stored.setSentTime(System.currentTimeMillis());
            stored.setSentStatus(Message.SentStatus.SENDING);
            store(stored);
            sent = connected;
        }
        final Message attached = stored.copy();
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAttached(attached);
                }
            }
        });
        synchronized (this) {
            stored.setSentStatus(sent ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        }
        final Message result = stored.copy();
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (sent) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result, ErrorCode.RC_NET_CHANNEL_INVALID);
                }
            }
        });
    }

    /** Sets title and portrait of the conversation; answers whether the conversation exists. */
    public void updateConversationInfo(Conversation.ConversationType type, String targetId, String title, String portrait, final ResultCallback<Boolean> callback) {
        final boolean exists;
        synchronized (this) {
            Conversation conversation = conversation(type, targetId);
            conversation.setConversationTitle(title);
            conversation.setPortraitUrl(portrait);
            exists = conversation.getLatestMessageId() > 0;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(exists);
            }
        });
    }

    /** The conversation, or null while it has no message. */
    public void getConversation(Conversation.ConversationType type, String targetId, final ResultCallback<Conversation> callback) {
        final Conversation result;
        synchronized (this) {
            Conversation conversation = conversations.get(key(type, targetId));
            result = conversation != null && conversation.getLatestMessageId() > 0 ? conversation.copy() : null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /** Removes the conversation from the list (its messages stay); answers whether it was there. */
    public void removeConversation(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
        final boolean removed;
        synchronized (this) {
            Conversation conversation = conversations.remove(key(type, targetId));
            removed = conversation != null && conversation.getLatestMessageId() > 0;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(removed);
                }
            }
        });
    }

    private void receive(Message message) {
        final Message received;
        synchronized (this) {
            message.setMessageId(++lastMessageId);
            if (message.getSentTime() == 0) {
                message.setSentTime(System.currentTimeMillis());
            }
            message.setSentStatus(Message.SentStatus.SENT);
            store(message);
            Conversation conversation = conversation(message.getConversationType(), message.getTargetId());
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
            received = message.copy();
        }
        // Posted to the main looper. The SDK calls onReceived on a background thread, so a
        // listener may switch threads itself.
        post(new Runnable() {
            @Override
            public void run() {
                OnReceiveMessageListener listener = receiveListener;
                if (listener != null) {
                    // left is always 0, even while the messages that waited for connect are handed
                    // over one by one. The SDK counts down what remains of a batch.
                    listener.onReceived(received, 0);
                }
            }
        });
    }

    private void store(Message message) {
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> stored = messages.get(key);
        if (stored == null) {
            stored = new ArrayList<>();
            messages.put(key, stored);
        }
        stored.add(message);
        Conversation conversation = conversation(message.getConversationType(), message.getTargetId());
        conversation.setLatestMessage(message.getContent());
        conversation.setLatestMessageId(message.getMessageId());
        conversation.setSenderUserId(message.getSenderUserId());
        conversation.setSentTime(message.getSentTime());
    }

    private Conversation conversation(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = Conversation.obtain(type, targetId, null);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private static void notifyStatus(final ConnectionStatusListener.ConnectionStatus status) {
        post(new Runnable() {
            @Override
            public void run() {
                ConnectionStatusListener listener = statusListener;
                if (listener != null) {
                    listener.onChanged(status);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
