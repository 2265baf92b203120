/*
 * Stand-in for the AMap web service on 127.0.0.1 (port from the setting assistant.amap):
 * BD-09 -> GCJ-02 coordinate conversion by the published formula, and keyword place search
 * over the small data file places.tsv beside this class.
 */
package stub.server;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AmapWeb {

    public static final int PORT = java.net.URI.create(System.getProperty("assistant.amap", "http://127.0.0.1:18098")).getPort();
    private static final String PLACES_FILE = "stubs/server/stub/server/places.tsv";
    private static HttpServer server;
    private static List<String[]> places; // name, address, lng, lat, province, city, district

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        Map<String, Function<Map<String, String>, Object>> r = new LinkedHashMap<>();
        r.put("/v3/assistant/coordinate/convert", AmapWeb::convert);
        r.put("/v3/place/text", AmapWeb::placeText);
        server = Backend.serve(PORT, r);
    }

    // 22 坐标转换：百度 BD-09 -> 高德 GCJ-02
    static Object convert(Map<String, String> p) {
        if (!"baidu".equals(p.get("coordsys")) || p.get("locations").isEmpty()) {
            return invalid();
        }
        StringBuilder out = new StringBuilder();
        for (String loc : p.get("locations").split("\\|")) {
            String[] xy = loc.split(",");
            double lng, lat;
            try {
                lng = Double.parseDouble(xy[0].trim());
                lat = Double.parseDouble(xy[1].trim());
            } catch (RuntimeException e) {
                return invalid();
            }
            if (xy.length != 2 || !(lng >= -180 && lng <= 180 && lat >= -90 && lat <= 90)) {
                return invalid();
            }
            double x = lng - 0.0065, y = lat - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
            out.append(out.length() > 0 ? "|" : "")
                    .append(String.format(Locale.ROOT, "%.6f,%.6f", z * Math.cos(theta), z * Math.sin(theta)));
        }
        return Backend.json("status", "1", "info", "ok", "locations", out.toString());
    }

    // 23 关键字搜索：名称或地址包含关键字
    static Object placeText(Map<String, String> p) {
        String keywords = p.get("keywords").trim();
        if (keywords.isEmpty()) {
            return invalid();
        }
        List<Map<String, Object>> pois = new ArrayList<>();
        for (String[] f : places()) {
            if (f[0].contains(keywords) || f[1].contains(keywords)) {
                pois.add(Backend.json("name", f[0], "address", f[1], "location", f[2] + "," + f[3],
                        "pname", f[4], "cityname", f[5], "adname", f[6]));
            }
        }
        return Backend.json("status", "1", "info", "OK", "count", String.valueOf(pois.size()), "pois", pois);
    }

    private static Map<String, Object> invalid() {
        return Backend.json("status", "0", "info", "INVALID_PARAMS");
    }

    /** 读 places.tsv：先找 classpath，再找源码树（工作目录为项目根） */
    private static List<String[]> places() {
        if (places == null) {
            List<String[]> list = new ArrayList<>();
            InputStream in = AmapWeb.class.getResourceAsStream("places.tsv");
            try {
                if (in == null) {
                    in = new FileInputStream(PLACES_FILE);
                }
                try (BufferedReader br = new BufferedReader(new InputStreamReader(in, UTF_8))) {
                    for (String line; (line = br.readLine()) != null; ) {
                        String[] f = line.split("\t");
                        if (!line.startsWith("#") && f.length == 7) {
                            list.add(f);
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + PLACES_FILE, e);
            }
            places = list;
        }
        return places;
    }
}
