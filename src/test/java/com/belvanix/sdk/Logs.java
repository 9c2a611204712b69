/*
 * Reads back what the code under test logged through Robolectric's ShadowLog, by tag. has is a
 * substring search over the messages that of returns, so it gives false when the tag logged
 * nothing.
 */
package com.belvanix.sdk;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** The messages logged under a tag during the current test. */
public class Logs {
	public static List<String> of(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	public static boolean has(String tag, String text) {
		for (String message : of(tag)) {
			if (message.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
