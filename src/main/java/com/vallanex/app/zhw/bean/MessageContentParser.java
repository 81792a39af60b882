/*
 * Turns a chat message into a one-line "sender:summary" string. Text messages show their content,
 * image, voice and location messages show a fixed bracketed label, and every other type shows an
 * empty summary.
 */
package com.vallanex.app.zhw.bean;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Locale;

/**
 * 把 {@link MessageContent} 转成“发送者:摘要”格式的文本。
 */

public class MessageContentParser {
    public static String getSummary(MessageContent messageContent) {
        // The message must carry user info; content without it throws NullPointerException here.
        String senderName = messageContent.getUserInfo().getName();
        String chatContent = "";
        if(messageContent instanceof TextMessage){
            TextMessage textMessage = (TextMessage) messageContent;
            chatContent= textMessage.getContent();
            // With sender "Li" and content "hi", the pattern gives "Li:hi"; a null content prints
            // as "null".
            chatContent = String.format(Locale.CHINA, "%1$s:%2$s", senderName, chatContent);
        } else if(messageContent instanceof ImageMessage){
            chatContent = "[图片]";
            chatContent = String.format(Locale.CHINA, "%1$s:%2$s", senderName, chatContent);
        } else if(messageContent instanceof VoiceMessage){
            chatContent = "[语音]";
            chatContent = String.format(Locale.CHINA, "%1$s:%2$s", senderName, chatContent);
        } else if(messageContent instanceof LocationMessage){
            chatContent = "[位置]";
            chatContent = String.format(Locale.CHINA, "%1$s:%2$s", senderName, chatContent);
        } else{
            // Other message types keep the sender prefix with nothing after it, e.g. "Li:".
            chatContent = String.format(Locale.CHINA, "%1$s:%2$s", senderName, "");

        }

        return chatContent;
    }
}
