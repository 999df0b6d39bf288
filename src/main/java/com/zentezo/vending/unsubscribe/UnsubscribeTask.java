/*
 * Runs one unsubscribe on a worker thread and reports its outcome to the PurchaseCallback. The
 * request is built in the constructor, so a missing channel is already reported before run starts.
 */
package com.zentezo.vending.unsubscribe;

import android.content.Context;

import app.purchase.PurchaseCallback;
import com.zentezo.vending.cert.ApplyCertTask;

public class UnsubscribeTask
        implements Runnable {
    private Context context;
    private UnsubscribeRequest request;
    private PurchaseCallback step;

    public UnsubscribeTask(UnsubscribeThreadInfo threadInfo) {
        this.context = threadInfo.getContext();
        this.request = threadInfo.buildRequest();
        this.step = threadInfo.getStep();
    }

    @Override
    public void run() {
        // Without a request buildRequest has already dispatched CHANNEL_ERROR.
        if (this.request == null) {
            ApplyCertTask.sRunning = false;
            return;
        }
        UnsubscribeNetwork network = new UnsubscribeNetwork(this.context);
        network.verify(this.request, null);
        // Every outcome, UNSUB_SUCCEED included, is passed to onError.
        this.step.onError(network.getResult());
        // sRunning is cleared on both exits of run.
        ApplyCertTask.sRunning = false;
    }
}
