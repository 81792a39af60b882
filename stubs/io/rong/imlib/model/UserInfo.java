// Stand-in for the RongCloud IM SDK's UserInfo (not served as a jar): the sender shown with a message.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private final String name;
    private final Uri portraitUri;

    /** The user id is not kept: nothing reads it. */
    public UserInfo(String userId, String name, Uri portraitUri) {
        this.name = name;
        this.portraitUri = portraitUri;
    }

    /**
     * The SDK's UserInfo also offers getUserId().
     */
    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
