/*
 * Shows the chat settings layout with the EventBusActivity base behaviour and no logic of its own.
 */
package com.vallanex.app.zhw.activity;

import android.os.Bundle;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.app.EventBusActivity;

public class ChatSettingActivity extends EventBusActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
    }
}
