// Stand-in for the Tencent MTA analytics SDK's StatService (not served by any registry):
// custom events are only written to the log, nothing is sent.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Log.i("StatService", "event " + eventId + " " + properties);
    }
}
