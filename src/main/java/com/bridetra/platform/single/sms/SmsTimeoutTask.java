package com.bridetra.platform.single.sms;

import java.util.TimerTask;

/**
 * Runs once the sender's timeout has passed: if no send result settled the order by then, it
 * fails the order as a failed send does.
 */
class SmsTimeoutTask extends TimerTask {
    private final SmsSender sender;

    SmsTimeoutTask(SmsSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        // Whichever settles first clears resultPending, so a run after a send result, or a second
        // run, does nothing.
        if (!sender.resultPending) {
            return;
        }
        sender.resultPending = false;
        sender.order.failed = true;
        sender.order.handleFailure();
        if (sender.order.failureListener != null) {
            sender.order.failureListener.onFailed();
        }
        // Also unregistered here, so a late send result finds no receiver.
        sender.unregisterReceivers();
    }
}
