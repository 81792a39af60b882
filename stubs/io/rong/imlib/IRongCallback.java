// Stand-in for the RongCloud IM SDK's IRongCallback (not served as a jar): the send callback of
// io.rong.imlib.RongIMClient.sendMessage.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {
    interface ISendMessageCallback {
        /** The message is stored locally (status SENDING) and has its id. */
        void onAttached(Message message);

        /** The message was sent (status SENT). */
        void onSuccess(Message message);

        /** The message could not be sent (status FAILED). */
        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
