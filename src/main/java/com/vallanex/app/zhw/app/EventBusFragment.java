/*
 * Fragment base that is registered on the default EventBus only while started, from onStart until
 * onStop.
 */
package com.vallanex.app.zhw.app;

import org.greenrobot.eventbus.EventBus;

public class EventBusFragment extends BaseFragment {

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
