/*
 * Keeps all state in static fields guarded by LOCK, so every test in the JVM shares one server and
 * one seat; start must run before any event arrives. The reset method clears the seat, the busy
 * flag and the heartbeat count but not sessionCount, so seat stream ids keep rising across resets.
 * Each listener updates state under the lock and acknowledges outside it, and joinClient and
 * hangUp send their trigger only after releasing the lock. The seat is freed when either the
 * session id or the call number matches, or when the seated client disconnects.
 */
package stub.server;

import com.corundumstudio.socketio.AckCallback;
import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.corundumstudio.socketio.listener.DisconnectListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the socket.io rescue centre (namespace /iPhoneSpace) that the app's SessionWebSocket
 * talks to: in memory, one seat. checkClient tells whether the terminal may call, joinClient puts
 * the call on the free seat, which answers with a "trigger" ReplyEvent; heartbeat, receiveStreamID,
 * removeClient and the phone's own hang-up trigger are acknowledged, the last two free the seat.
 * hangUp() makes the seat end the call with a HangOnEvent trigger.
 */
public class RescueCentre {
    public static final String NAMESPACE = "/iPhoneSpace";

    private static final Object LOCK = new Object();
    private static SocketIOServer server;
    private static int sessionCount;
    private static int heartbeatCount;
    private static boolean seatBusy;
    /** 坐席上的呼叫，null 表示坐席空闲 */
    private static Call seatCall;

    private static class Call {
        SocketIOClient client;
        String callNo;
        String skill;
        String roomId;
        String ioSessionId;
        String seatStreamId;
    }

    /** Starts the server on 127.0.0.1:port; later calls do nothing. */
    public static void start(int port) {
        synchronized (LOCK) {
            if (server != null) {
                return;
            }
            Configuration config = new Configuration();
            config.setHostname("127.0.0.1");
            config.setPort(port);
            config.getSocketConfig().setReuseAddress(true);
            SocketIOServer s = new SocketIOServer(config);
            SocketIONamespace ns = s.addNamespace(NAMESPACE);
            ns.addEventListener("checkClient", Map.class, new DataListener<Map>() {
                @Override
                public void onData(SocketIOClient client, Map data, AckRequest ack) {
                    boolean bound = Backend.terminalBound(str(data, "idCode"));
                    ack.sendAckData(map("scene", bound ? "0" : "-1"));
                }
            });
            ns.addEventListener("joinClient", Map.class, new DataListener<Map>() {
                @Override
                public void onData(SocketIOClient client, Map data, AckRequest ack) {
                    joinClient(client, data, ack);
                }
            });
            ns.addEventListener("heartbeat", Map.class, new DataListener<Map>() {
                @Override
                public void onData(SocketIOClient client, Map data, AckRequest ack) {
                    synchronized (LOCK) {
                        heartbeatCount++;
                    }
                    ack.sendAckData(map("success", true));
                }
            });
            ns.addEventListener("receiveStreamID", Map.class, new DataListener<Map>() {
                @Override
                public void onData(SocketIOClient client, Map data, AckRequest ack) {
                    ack.sendAckData(map("success", true));
                }
            });
            ns.addEventListener("removeClient", Map.class, new DataListener<Map>() {
                @Override
                public void onData(SocketIOClient client, Map data, AckRequest ack) {
                    freeSeat(str(data, "IOSessionId"), str(data, "callNo"));
                    ack.sendAckData(map("success", true));
                }
            });
            // 手机端挂断（SessionWebSocket.emitHangOn）也用 trigger 事件
            ns.addEventListener("trigger", Map.class, new DataListener<Map>() {
                @Override
                public void onData(SocketIOClient client, Map data, AckRequest ack) {
                    freeSeat(str(data, "IOSessionId"), null);
                    ack.sendAckData(map("success", true));
                }
            });
            ns.addDisconnectListener(new DisconnectListener() {
                @Override
                public void onDisconnect(SocketIOClient client) {
                    synchronized (LOCK) {
                        if (seatCall != null && seatCall.client == client) {
                            seatCall = null;
                        }
                    }
                }
            });
            s.start();
            server = s;
        }
    }

    /** Frees the seat, makes it answer again and clears the counters. */
    public static void reset() {
        synchronized (LOCK) {
            seatCall = null;
            seatBusy = false;
            heartbeatCount = 0;
        }
    }

    /** The seat hangs up its current call (HangOnEvent trigger); false when the seat has none. */
    public static boolean hangUp() {
        Call call;
        synchronized (LOCK) {
            call = seatCall;
            seatCall = null;
        }
        if (call == null) {
            return false;
        }
        Map<String, Object> event = map("event", "HangOnEvent");
        event.put("skill", call.skill);
        event.put("callNo", call.callNo);
        event.put("IOSessionId", call.ioSessionId);
        event.put("streamId", call.seatStreamId);
        event.put("from", "seat");
        trigger(call.client, event);
        return true;
    }

    /**
     * Another call on the centre ends: its bare HangOnEvent (no skill, callNo or streamId) reaches
     * the client on the seat's call, whose call goes on; false when the seat has none.
     */
    public static boolean hangUpAnotherSession() {
        Call call;
        synchronized (LOCK) {
            call = seatCall;
        }
        if (call == null) {
            return false;
        }
        Map<String, Object> event = map("event", "HangOnEvent");
        event.put("IOSessionId", "IO-" + UUID.randomUUID());
        trigger(call.client, event);
        return true;
    }

    /** true: the seat is taken by someone else, joinClient gets freeSeatNum 0 and no answer. */
    public static void setSeatBusy(boolean busy) {
        synchronized (LOCK) {
            seatBusy = busy;
        }
    }

    /** Whether the seat is on a call with the app. */
    public static boolean inCall() {
        synchronized (LOCK) {
            return seatCall != null;
        }
    }

    /** Heartbeats received since the last reset. */
    public static int heartbeats() {
        synchronized (LOCK) {
            return heartbeatCount;
        }
    }

    private static void joinClient(SocketIOClient client, Map data, AckRequest ack) {
        String callNo = str(data, "callNo");
        Call answer = null;
        String ioSessionId;
        int freeSeatNum;
        synchronized (LOCK) {
            if (seatCall != null && seatCall.callNo.equals(callNo)) {
                // 同一呼叫的重发：同一个会话，不再应答
                ioSessionId = seatCall.ioSessionId;
                freeSeatNum = 1;
            } else if (seatCall == null && !seatBusy) {
                sessionCount++;
                answer = new Call();
                answer.client = client;
                answer.callNo = callNo;
                answer.skill = str(data, "skill");
                answer.roomId = str(data, "roomId");
                answer.ioSessionId = "IO-" + UUID.randomUUID();
                answer.seatStreamId = "seat" + sessionCount;
                seatCall = answer;
                ioSessionId = answer.ioSessionId;
                freeSeatNum = 1;
            } else {
                ioSessionId = "IO-" + UUID.randomUUID();
                freeSeatNum = 0;
            }
        }
        // data 是一段 JSON 文本，SessionWebSocket 再解析成 JoinClientDataBean
        ack.sendAckData(map("data", "{\"IOSessionId\":\"" + ioSessionId + "\",\"freeSeatNum\":" + freeSeatNum + "}"));
        if (answer != null) {
            Map<String, Object> event = map("event", "ReplyEvent");
            event.put("skill", answer.skill);
            event.put("callNo", answer.callNo);
            event.put("IOSessionId", answer.ioSessionId);
            event.put("streamId", answer.seatStreamId);
            event.put("roomId", answer.roomId);
            trigger(client, event);
        }
    }

    private static void freeSeat(String ioSessionId, String callNo) {
        synchronized (LOCK) {
            if (seatCall != null && (seatCall.ioSessionId.equals(ioSessionId) || seatCall.callNo.equals(callNo))) {
                seatCall = null;
            }
        }
    }

    /** The app's trigger listener reads the ack as its second argument, so every trigger carries one. */
    private static void trigger(SocketIOClient client, Map<String, Object> event) {
        client.sendEvent("trigger", new AckCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result) {
            }
        }, event);
    }

    private static String str(Map data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? "" : value.toString();
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
