/*
 * A chat input bar inflated from a layout, with a text field and send button, a checkbox that
 * swaps the text field for an AudioRecorderButton, and setters to enable the record or send
 * button. Send clicks read the field, clear it and pass non-empty text to the ChatToolbarListener.
 * Taps on the field ask the input method to show the keyboard. Record events go straight to the
 * listener given to setOnRecordStateChangeListener, so this class holds no recording state.
 */
package com.vallanex.app.zhw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.ViewIdHolder;
import com.vallanex.app.zhw.voice.AudioRecorderButton;

/**
 * 聊天工具
 */
public class ChatToolbar extends FrameLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private InputMethodManager im;
    private EditText inputField;
    private Button sendButton;
    private CheckBox voiceToggle;
    private AudioRecorderButton recordButton;

    private ChatToolbarListener listener;

    /**
     * Only enables or disables the record button; its visibility is governed by the voice toggle.
     */
    public void setVioceEnable(boolean voiceEnable) {
        recordButton.setEnabled(voiceEnable);
    }

    public void setSendEnable(boolean sendEnable) {
        sendButton.setEnabled(sendEnable);
    }

    public void setOnRecordStateChangeListener(AudioRecorderButton.RecordListener listener) {
        recordButton.setOnRecordStateChangeListener(listener);
    }

    public ChatToolbar(Context context) {
        super(context);
        initView(null, 0);
    }

    public ChatToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public ChatToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Attaching to this FrameLayout makes the layout's views children of this bar, so the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.chat_tool_layout, this, true);
        // Load attributes
        TypedArray a = getContext().obtainStyledAttributes(attrs, ViewIdHolder.Styleable.ChatToolbar, defStyle, 0);
        // The array is obtained and recycled without any read, so no styled attribute affects this
        // bar.
        a.recycle();

        inputField = (EditText) findViewById(R.id.et_input);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        voiceToggle = (CheckBox) findViewById(R.id.iv_voice);
        voiceToggle.setOnCheckedChangeListener(this);
        recordButton = (AudioRecorderButton) findViewById(R.id.btn_press_speak);

        inputField.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            // TextUtils.isEmpty checks only length, so text made only of spaces is still sent.
            String msg = inputField.getText().toString();
            if (!TextUtils.isEmpty(msg)) {
                // The field is cleared whether or not a listener is set.
                inputField.setText("");
                if (listener != null) {
                    listener.onMessageSend(msg);
                }
            }
        } else if (v == inputField) {
            // showSoftInput is requested only when isActive reports true.
            if (im.isActive()) {
                im.showSoftInput(inputField, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    public EditText getInputField() {
        return inputField;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means voice mode: the text field is GONE and the record button shows; unchecked
        // restores the text field. The starting visibility comes from the inflated layout.
        if (buttonView == voiceToggle) {
            if (isChecked) {
                //均为语音
                inputField.setVisibility(View.GONE);
                recordButton.setVisibility(View.VISIBLE);
            } else {
                inputField.setVisibility(View.VISIBLE);
                recordButton.setVisibility(View.GONE);
            }
        }
    }

    public void setChatToolbarListener(ChatToolbarListener listener) {
        this.listener = listener;
    }

    public interface ChatToolbarListener {
        void onMessageSend(String message);
    }
}
