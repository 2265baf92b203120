/*
 * Keeps strings and longs in one private SharedPreferences file named by PREFERENCE_NAME, can
 * clear that file, and turns serializable objects into URL-encoded strings and back so they can be
 * stored through the string setter. Each preference method replaces a null Context with the
 * application instance, so callers without an Activity can pass null.
 */
package com.synedex.assistantphone.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.synedex.assistantphone.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SerializableObjectUtil {
	/**
	 * Not final, so reassigning it sends every later read, write and clear to a different
	 * preferences file.
	 */
	public static String PREFERENCE_NAME = "ecarnew";

	public static final void dosave(Context mContext, String key, String value) {
		if (mContext == null) {
			mContext = BaseApplication.getInstance();
		}

		SharedPreferences settings = mContext.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes to disk before returning, unlike the apply used when clearing.
		editor.commit();
	}

	public static final void dosavelong(Context mContext, String key, long value) {
		if (mContext == null) {
			mContext = BaseApplication.getInstance();
		}

		SharedPreferences settings = mContext.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static final String doget(Context mContext, String key) {
		String result = null;
		if (mContext == null) {
			mContext = BaseApplication.getInstance();
		}

		SharedPreferences settings = mContext.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Null when the key has never been written.
		result = settings.getString(key, null);

		return result;
	}

	public static final long dogetLong(Context mContext, String key) {
		long result = -1;
		if (mContext == null) {
			mContext = BaseApplication.getInstance();
		}
		SharedPreferences settings = mContext.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		// A missing key yields 0, and a key written as a String by dosave makes getLong throw
		// ClassCastException.
		result = settings.getLong(key, 0);
		return result;
	}

	/**
	 * 清除SharePreference
	 */
	public static void cleanSharePreference(Context mContext) {
		if (mContext == null) {
			mContext = BaseApplication.getInstance();
		}
		SharedPreferences settings = mContext.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		// apply returns at once and writes in the background.
		editor.apply();
	}

	/**
	 * 将一个值进行序列化，返回URL编码的字符串
	 */
	public static final String serialize(Object obj) throws IOException {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
		objOut.writeObject(obj);
		// ISO-8859-1 maps every byte 0 to 255 to exactly one char, so the serialized bytes survive
		// as a String; URL encoding then leaves only ASCII, for example byte 0xAC becomes
		// "%C2%AC".
		String encoded = URLEncoder.encode(byteOut.toString("ISO-8859-1"),
				"UTF-8");
		objOut.close();
		byteOut.close();
		return encoded;
	}

	/**
	 * 对URL编码的字符串进行反序列化
	 */
	public static final Object deSerialization(String encoded)
			throws IOException, ClassNotFoundException {
		Object result = null;
		// Null or empty input returns null without touching any stream.
		if (!TextUtils.isEmpty(encoded)) {
			encoded = URLDecoder.decode(encoded, "UTF-8");
			// Reverses serialize: URL decoding restores one char per byte, and getBytes with
			// ISO-8859-1 turns those chars back into the original bytes.
			ByteArrayInputStream byteIn = new ByteArrayInputStream(
					encoded.getBytes("ISO-8859-1"));
			ObjectInputStream objIn = new ObjectInputStream(byteIn);
			objIn.close();
			byteIn.close();
			result = objIn.readObject();
		}

		return result;
	}
}
