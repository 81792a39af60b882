/*
 * Runs after the delay set by PayController.delayQuery and queries the order once, if payment is
 * in progress and the user is not leaving.
 */
package com.zalrivel.pay.sdk.app.ui.view;

import com.zalrivel.pay.sdk.app.util.Logger;

class DelayQueryTask implements Runnable{
	final PayController payController;
	
	DelayQueryTask(PayController payController){
		this.payController = payController;
	}
	
	@Override
    public void run() { 
    	Logger.logVerbose("paydebug","isLeave>>"+payController.leaving+"=======isPay>>"+payController.paying);
    	if(!payController.leaving && payController.paying){
    		Logger.logVerbose("paydebug","delayQuery");
    		payController.queryOrder(payController.appKey, payController.tradeNo);
    		payController.paying = false;
    	}
    	// Cleared in every case so that the next delayQuery call can schedule a new task.
    	payController.queryState.isQuerying = false;
    }
};
