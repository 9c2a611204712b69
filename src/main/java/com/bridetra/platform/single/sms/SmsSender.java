/*
 * Sends a payment SMS for an SmsOrder on its own thread and turns the sent-status broadcasts into
 * order success or failure. prepare must run first: it registers two receivers, builds two pending
 * intents, takes the default SmsManager and composes the '#'-separated message. startSending then
 * starts the thread and schedules an SmsTimeoutTask after timeout milliseconds. The thread posts
 * the order parameters to the makeOrder endpoint and sends the text with the multi intent. When
 * the multi broadcast reports success, the same text is sent again with the single intent. The
 * single broadcast then completes or fails the order.
 */
package com.bridetra.platform.single.sms;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.bridetra.platform.single.config.SdkConfig;
import com.bridetra.platform.single.net.HttpCallback;
import com.bridetra.platform.single.net.RequestManager;
import com.bridetra.platform.single.net.data.ResponseData;
import com.bridetra.platform.single.order.SmsOrder;
import com.bridetra.platform.single.protocol.ParamBuilder;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.ContextHelper;
import com.bridetra.platform.single.util.SdkLogger;
import com.bridetra.platform.single.util.SessionUtil;
import com.bridetra.platform.single.util.StringUtils;

import java.util.Timer;

public class SmsSender extends Thread implements HttpCallback {
    private Context context = null;
    SdkLogger logger = SdkLogger.getLogger(SmsSender.class.getName());
    private ContextHelper helper;
    private String phoneNumber = null;
    private String gameId = null;
    private String messageText = null;
    private PendingIntent singleSentIntent = null;
    private PendingIntent multiSentIntent = null;
    private SmsManager smsManager = null;
    private SmsMultiReceiver multiReceiver = null;
    private SmsReceiver receiver = null;
    private Timer timer = null;
    /**
     * Set by startSending. Both receivers act only while it is true, and nothing here clears it.
     */
    boolean isSending = false;
    /**
     * Cleared by SmsReceiver on any result, and by SmsMultiReceiver only on failure.
     */
    boolean resultPending = true;
    /**
     * Delay in milliseconds before SmsTimeoutTask runs; 60000 is 60 seconds.
     */
    private int timeout = 60000;
    private String orderId = "";
    private int retryCount = 4;
    private int sendAttempts;
    private boolean ready = true;
    private boolean multiEnabled = true;
    private String sessionId = "";
    private String tag;
    static int counter = 0;
    SmsOrder order = null;
    private int errorCount = 0;

    /**
     * Only stores its arguments. smsManager and messageText stay null until prepare runs.
     */
    public SmsSender(Context context, String phoneNumber, String gameId, SmsOrder order) {
        this.order = order;
        this.phoneNumber = phoneNumber;
        this.gameId = gameId;
        this.context = context;
    }

    /**
     * The send does not depend on the order request's response, because every HttpCallback method
     * below does nothing.
     */
    private void sendMulti() {
        this.requestOrder();
        // No service center is given and no delivery intent is passed, so only the sent intent
        // reports back.
        this.smsManager.sendTextMessage(this.phoneNumber, null, this.messageText, this.multiSentIntent, null);
    }

    private void sendSingle() {
        this.smsManager.sendTextMessage(this.phoneNumber, null, this.messageText, this.singleSentIntent, null);
    }

    /**
     * Each receiver is nulled after it is unregistered. Because both receivers can call this
     * method, the second call unregisters nothing. Exceptions from unregisterReceiver are printed
     * rather than thrown.
     */
    final void unregisterReceivers() {
        try {
            if(this.context != null) {
                if(this.receiver != null) {
                    this.context.unregisterReceiver(this.receiver);
                    this.receiver = null;
                }

                if(this.multiReceiver != null) {
                    this.context.unregisterReceiver(this.multiReceiver);
                    this.multiReceiver = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Fields of the SMS body are separated by '#'
    private String buildMessage() {
        // StringBuffer appends a null String as the text "null", so a null extra is replaced
        // first.
        if(this.order.extra == null) {
            this.order.extra = "";
        }

        StringBuffer buffer = new StringBuffer();
        // gameId and orderNo are joined with no separator. For gameId "G", orderNo "7", amount 6,
        // channel "c" and an empty extra, the text is "G7###" + isValid(userData) + "#6###c#".
        buffer.append(this.gameId);
        buffer.append(this.order.orderNo);
        buffer.append("#");
        buffer.append("#");
        buffer.append("#");
        buffer.append(StringUtils.isValid(this.order.userData));
        buffer.append("#");
        buffer.append(this.order.getAmount());
        buffer.append("#");
        buffer.append("#");
        buffer.append("#");
        buffer.append(DKSingleSDKSettings.SDK_CHANNELID);
        buffer.append("#");
        buffer.append(this.order.extra);
        logger.log(buffer.toString());
        return buffer.toString();
    }

    private void requestOrder() {
        String param = ParamBuilder.getInstance().buildOrderParams(order.appKey, order.orderNo, order.getAmount(), order.userData, "5328",
                order.productId, order.extra);
        RequestManager.getInstance().request("https://gamesdk.m.bridetra.com/standalone/makeOrder", 3,
                param, this);
    }

    /**
     * The receivers are registered before the pending intents that target them are created, so a
     * send's broadcast has a listener.
     */
    public void prepare() {
        sendAttempts = 0;
        ready = true;

        this.helper = ContextHelper.getInstance(this.context);
        this.multiReceiver = new SmsMultiReceiver();
        this.context.registerReceiver(this.multiReceiver,
                new IntentFilter(
                        "com.bridetra.sms.multi.send"));
        this.receiver = new SmsReceiver();
        this.context.registerReceiver(this.receiver, new IntentFilter(
                "com.bridetra.sms.send"));
        this.multiEnabled = SdkConfig.getInstance().isMultiSendEnabled();
        Intent sendIntent = new Intent("com.bridetra.sms.send");
        sendIntent.putExtra("orderid", orderId);
        // With FLAG_UPDATE_CURRENT an earlier pending intent with the same action has its extras
        // replaced.
        this.singleSentIntent = PendingIntent.getBroadcast(this.context, 0, sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // It uses the same request code 0 as the single intent, but its different action keeps the
        // two PendingIntents distinct.
        Intent multiSendIntent = new Intent("com.bridetra.sms.multi.send");
        multiSendIntent.putExtra("orderid",
                orderId);
        this.multiSentIntent = PendingIntent.getBroadcast(this.context, 0, multiSendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        this.sessionId = SessionUtil.createSessionId();
        this.smsManager = SmsManager.getDefault();
        // The message is composed once, here, so later changes to the order do not reach the SMS
        // text.
        this.messageText = this.buildMessage();
    }

    @Override
	public void onResult(int job, ResponseData result, int extra) {
    }

    @Override
	public void onFailure(int httpType, int statusCode, int job, String msg) {
    }

    @Override
	public void onStatus(HttpCallback.RequestStatus status, int errorType) {

    }

    @Override
    public void onTick(long millisUntilFinished, long complete, int job) {

    }


    /**
     * A Thread can be started only once, so a second call throws IllegalThreadStateException
     * before a second timer is created.
     */
    public void startSending() {
        this.resultPending = true;
        this.isSending = true;
        this.start();
        this.timer = new Timer();
        this.timer.schedule(new SmsTimeoutTask(this), this.timeout);
    }

    @Override
    public void run() {
        sendMulti();

        // No Runnable is given to the Thread constructor, so super.run() does nothing here.
        super.run();
    }

    /**
     * A result code of -1 is Activity.RESULT_OK, and any other code counts as a failure. On
     * failure the order is marked failed, handleFailure runs and any failureListener is told. On
     * success the order is marked succeeded and completed.
     */
    class SmsReceiver extends BroadcastReceiver {
        public SmsReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Cleared even when isSending is false, in which case the order is left untouched.
            SmsSender.this.resultPending = false;
            int result = this.getResultCode();
            if (SmsSender.this.isSending) {
                if (result != -1) {
                    SmsSender.this.order.failed = true;
                    SmsSender.this.order.handleFailure();
                    if (SmsSender.this.order.failureListener != null) {
                        SmsSender.this.order.failureListener.onFailed();
                    }
                } else {
                    SmsSender.this.order.succeeded = true;
                    SmsSender.this.order.complete(true);
                }

                SmsSender.this.unregisterReceivers();
            }

        }
    }

    /**
     * A failed multi send ends the order just as SmsReceiver would. A successful one leaves
     * resultPending set and sends the text again with the single intent, and SmsReceiver then
     * settles the order. For example, if the multi send is OK but the single send fails, the order
     * ends as failed.
     */
    class SmsMultiReceiver extends BroadcastReceiver {
        public SmsMultiReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int result = this.getResultCode();
            if (SmsSender.this.isSending) {
                if (result != -1) {
                    SmsSender.this.resultPending = false;
                    SmsSender.this.order.failed = true;
                    SmsSender.this.order.handleFailure();
                    if (SmsSender.this.order.failureListener != null) {
                        SmsSender.this.order.failureListener.onFailed();
                    }

                    SmsSender.this.unregisterReceivers();
                } else {
                    SmsSender.this.sendSingle();
                }
            }
        }
    }
}
