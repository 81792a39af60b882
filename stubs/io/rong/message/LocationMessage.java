// Stand-in for the RongCloud IM SDK's LocationMessage (not served as a jar): a shared location body.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {
}
