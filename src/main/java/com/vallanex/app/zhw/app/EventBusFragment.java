package com.vallanex.app.zhw.app;

import org.greenrobot.eventbus.EventBus;

public class EventBusFragment extends BaseFragment {

    @Override
    public void d() {
        super.d();
        EventBus.getDefault().register(this);
    }

    @Override
    public void e() {
        super.e();
        EventBus.getDefault().unregister(this);
    }
}
