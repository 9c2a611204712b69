package com.bridetra.platform.single.order;

import com.bridetra.platform.single.util.SdkLogger;

/**
 * One order paid by SMS. SmsSender marks it succeeded or failed and settles it.
 */
public class SmsOrder {
    public interface FailureListener {
        void onFailed();
    }

    private final SdkLogger logger = SdkLogger.getLogger(SmsOrder.class.getName());
    public String appKey;
    public String orderNo;
    public String productId;
    public String userData;
    public String extra;
    /**
     * Set by the sender, not by complete; settling and these flags are kept apart.
     */
    public boolean failed = false;
    public boolean succeeded = false;
    public FailureListener failureListener;
    private final int amount;
    private boolean settled = false;

    public SmsOrder(String appKey, String orderNo, String productId, int amount) {
        this.appKey = appKey;
        this.orderNo = orderNo;
        this.productId = productId;
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Settles the order once; a later call, from another receiver or the timeout, changes nothing.
     */
    public synchronized void complete(boolean success) {
        // The first caller settles the order, and any later call returns here, whatever its
        // success value.
        if (settled) {
            return;
        }
        settled = true;
        logger.log("order " + orderNo + (success ? " paid" : " failed"));
    }

    /**
     * Settles as failed, but does not set failed or tell failureListener; callers such as
     * SmsTimeoutTask do both themselves.
     */
    public void handleFailure() {
        complete(false);
    }
}
