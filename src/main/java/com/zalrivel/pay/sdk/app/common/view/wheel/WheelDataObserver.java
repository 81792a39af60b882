/*
 * Forwards adapter data-set notifications to the wheel: a data change rebuilds it with false, an
 * invalidation rebuilds it with true.
 */
package com.zalrivel.pay.sdk.app.common.view.wheel;

import android.database.DataSetObserver;

class WheelDataObserver extends DataSetObserver {
    final WheelView wheelView ;
    WheelDataObserver(WheelView wheelView){
        this.wheelView = wheelView ;
    }
    @Override
    public void onChanged() {
        wheelView.rebuild(false);
    }

    @Override
    public void onInvalidated() {
        wheelView.rebuild(true);
    }
}
