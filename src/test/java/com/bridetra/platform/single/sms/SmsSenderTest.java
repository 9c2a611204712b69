/*
 * Sends one SmsOrder through SmsSender before each test. Each test then plays the radio by firing
 * the last text's sent PendingIntent with a result code, and checks how the sender settles the
 * order. With multi-send on, the first success sends the same text again, and the second success
 * pays the order. A failure at either send, or the timeout, fails the order, tells the listener
 * once and removes both receivers.
 */
package com.bridetra.platform.single.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.belvanix.sdk.Logs;
import com.bridetra.platform.single.order.SmsOrder;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class SmsSenderTest {
	/**
	 * Activity.RESULT_OK is -1, the result a sent text gets. 1 is SmsManager's generic failure
	 * code.
	 */
	private static final int SENT = -1;
	private static final int GENERIC_FAILURE = 1;
	private final Application app = RuntimeEnvironment.getApplication();
	private SmsOrder order;
	private SmsSender sender;
	private int failuresTold;

	@Before
	public void send() throws Exception {
		// The channel id is static and is written last in the body: "7" gives the closing 7# of
		// G01A1001####600###7#.
		DKSingleSDKSettings.SDK_CHANNELID = "7";
		order = new SmsOrder("key1", "A1001", "gem60", 600);
		order.failureListener = new SmsOrder.FailureListener() {
			@Override
			public void onFailed() {
				failuresTold++;
			}
		};
		// join waits for the sender's thread, so the first text is out before any test looks at
		// it.
		sender = new SmsSender(app, "10690000", "G01", order);
		sender.prepare();
		sender.startSending();
		sender.join();
	}

	private ShadowSmsManager.TextSmsParams lastText() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** The radio reports the last text's send result. */
	private void radioReports(int resultCode) throws Exception {
		PendingIntent sent = lastText().getSentIntent();
		// Clearing the record first means lastText afterwards shows only a text that this result
		// made the sender send, or null if it sent none.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		sent.send(app, resultCode, null);
		// Idling the main looper delivers the broadcast to the sender's registered receivers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * True while a receiver for either the single-send or the multi-send action is still
	 * registered.
	 */
	private boolean listening() {
		return !shadowOf(app).getReceiversForIntent(new Intent("com.bridetra.sms.send")).isEmpty()
				|| !shadowOf(app).getReceiversForIntent(new Intent("com.bridetra.sms.multi.send")).isEmpty();
	}

	@Test
	public void theTextGoesOutTwiceAndTheSecondResultSettlesTheOrder() throws Exception {
		assertEquals("10690000", lastText().getDestinationAddress());
		// G01 and the order number lead the body, and the amount 600 and channel 7 follow between
		// # marks.
		assertEquals("G01A1001####600###7#", lastText().getText());
		assertTrue(Logs.has("RequestManager", "makeOrder"));
		assertTrue(Logs.has("RequestManager", "orderNo=A1001"));

		radioReports(SENT);
		assertEquals("G01A1001####600###7#", lastText().getText());
		assertFalse(order.succeeded);
		radioReports(SENT);
		assertTrue(order.succeeded);
		assertTrue(Logs.has(SmsOrder.class.getName(), "order A1001 paid"));
		assertFalse(listening());
	}

	@Test
	public void aFailedFirstSendFailsTheOrderAndSendsNoMore() throws Exception {
		radioReports(GENERIC_FAILURE);
		assertEquals(null, lastText());
		assertTrue(order.failed);
		assertEquals(1, failuresTold);
		assertFalse(listening());
	}

	@Test
	public void aFailedSecondSendFailsTheOrder() throws Exception {
		radioReports(SENT);
		radioReports(GENERIC_FAILURE);
		assertTrue(order.failed);
		assertFalse(order.succeeded);
		assertEquals(1, failuresTold);
		assertFalse(listening());
	}

	@Test
	public void theTimeoutFailsAnOrderWaitingForItsSecondResultOnly() throws Exception {
		radioReports(SENT);
		// Running the task directly replaces waiting on the timer. The order is still waiting on
		// its second result, so it fails. The second run finds resultPending already cleared and
		// does nothing.
		new SmsTimeoutTask(sender).run();
		assertTrue(order.failed);
		assertEquals(1, failuresTold);
		assertFalse(listening());
		assertTrue(Logs.has(SmsOrder.class.getName(), "order A1001 failed"));

		new SmsTimeoutTask(sender).run();
		assertEquals(1, failuresTold);
	}
}
