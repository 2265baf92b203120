/*
 * Turns a parameter map into a request signature. Entries are sorted by key, and non-empty values
 * are joined as key=value pairs with '&'. The joined text goes through BASE64Encoder.encode and is
 * HMAC-SHA1 signed, keyed with APP_KEY followed by APP_SECRET. That MAC is hashed with MD5 and
 * returned as lowercase hex. APP_KEY is chosen once, in the constructor.
 */
package com.synedex.assistantphone.data.http.secret;

import com.synedex.assistantphone.data.http.HttpConfig;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AuthSigHelpter {
    /**
     * 参加签名的字段
     */
    private String APP_KEY = "";
    public final String APP_SECRET = "YOUR_APP_SECRET";
    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * APP_KEY is assigned only when HttpConfig.IS_FORMAL_ENVIRONMENT is true at construction time;
     * otherwise it keeps its initial value for the instance's life.
     */
    public AuthSigHelpter() {
        if (HttpConfig.IS_FORMAL_ENVIRONMENT) {
            APP_KEY = "YOUR_APP_KEY";//正式
        }
    }

    public String getAppKey() {
        return APP_KEY;
    }

    /**
     * 验证参数
     */
    public String getSig(Map<Object, Object> map) {
        // The TreeMap orders entries by natural key order, so equal maps sign the same whatever
        // order the caller used; keys must be mutually comparable or putAll throws before the try.
        Map<Object, Object> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        try {
            StringBuffer stringBuffer = new StringBuffer();
            for (Map.Entry<Object, Object> stringObjectEntry : treeMap.entrySet()) {
                String key = (String) stringObjectEntry.getKey();
                Object value = stringObjectEntry.getValue();
                if (value != null && !"".equals(value)) {
                    stringBuffer.append(key + "=" + value + "&");
                }
            }
            // Removes the trailing '&'; e.g. {b=2, a=1, c=""} gives "a=1&b=2". If every value was
            // null or empty there is no '&', deleteCharAt(-1) throws and the method returns null.
            stringBuffer = stringBuffer.deleteCharAt(stringBuffer.lastIndexOf("&"));
            String letter = BASE64Encoder.encode(stringBuffer.toString().getBytes("UTF-8"));
            Mac mac = Mac.getInstance(HMAC_SHA1);
            String key = APP_KEY + APP_SECRET;
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), mac.getAlgorithm());
            mac.init(secretKeySpec);
            byte[] macBytes = mac.doFinal(letter.getBytes("UTF-8"));

            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(macBytes);

            return byteArrayToHexString(digest);
        } catch (Exception e) {
            // Any failure, including a key that is not a String, yields null rather than an
            // exception, so callers must handle null.
            return null;
        }
    }

    private static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * 转换字节为16进制字串
     *
     * @param b 字节
     * @return 16进制字串
     */
    private static String byteToHexString(byte b) {
        // Maps the signed byte to 0..255 and splits it into two hex digits: -1 becomes 255, giving
        // "ff"; 10 gives "0a". The 16-byte MD5 digest thus becomes 32 characters.
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    private static final String[] hexDigits = {"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};


}
