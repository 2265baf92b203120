/*
 * Sends a custom statistics event that carries one key/value pair.
 */
package com.synedex.assistantphone.utils;

import android.content.Context;

import com.tencent.stat.StatService;

import java.util.Properties;

public class StatisticsUtils {

	public static void setPoint(String key, String value, Context context,
			String eventId) {
		// A fresh Properties object is used for each event, so every event carries a single pair.
		Properties properties = new Properties();
		properties.setProperty(key, value);
		StatService.trackCustomKVEvent(context, eventId, properties);
	}

}
