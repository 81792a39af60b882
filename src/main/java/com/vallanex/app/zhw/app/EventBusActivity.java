/*
 * Activity base that stays registered on the default EventBus from onCreate to onDestroy and
 * closes itself when a ReloginEvent is posted.
 */
package com.vallanex.app.zhw.app;

import android.os.Bundle;

import com.vallanex.app.zhw.event.ReloginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventBusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 重新登录事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReloginEvent event){
        // Every registered instance receives the event on the main thread, so all open subclasses
        // finish together.
        finish();
    }
}
