// Stand-in for the RongCloud IM SDK's ImageMessage (not served as a jar): an image message body.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
}
