// Stand-in for the RongCloud IM SDK's MessageContent (not served as a jar): the body of a message,
// carrying the sender's UserInfo.
package io.rong.imlib.model;

/**
 * Unlike the SDK's class, this declares no abstract encode().
 */
public abstract class MessageContent {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
