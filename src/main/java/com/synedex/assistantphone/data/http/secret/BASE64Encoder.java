/*
 * Encodes bytes as Base64 with NO_WRAP, so the result has no line breaks.
 */
package com.synedex.assistantphone.data.http.secret;

import android.util.Base64;

/**
 * Base64编码
 */
public class BASE64Encoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
