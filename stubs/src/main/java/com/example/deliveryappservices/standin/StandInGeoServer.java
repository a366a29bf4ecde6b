// Stand-in for Google's geocoding, directions and roads web services, which don't run here: a
// small HTTP server on 127.0.0.1 (ephemeral port) answering in the services' JSON from the places
// in standin/places.tsv. Forward geocoding matches the query's words to place names, reverse
// geocoding gives the nearest place, directions are a route between the two points (encoded
// polyline, distance, duration) computed from them, nearest roads give the point back. A missing
// key answers REQUEST_DENIED; failWith(...) makes every answer a given status, as the service would.
// start() points the app at it through the system property ApiConfig reads. It reads request lines
// itself, as Google's servers do, since the app's URLs carry raw '|' (bounds=...|...) that the JDK's
// HttpServer rejects with 400.
package com.example.deliveryappservices.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StandInGeoServer {
    private static ServerSocket server;
    private static final List<String[]> PLACES = new ArrayList<>();
    private static volatile String failStatus;
    private static volatile String failMessage;

    public static synchronized String start() throws IOException {
        if (server == null) {
            loadPlaces();
            server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Thread accept = new Thread(StandInGeoServer::acceptLoop, "StandInGeoServer");
            accept.setDaemon(true);
            accept.start();
        }
        String base = "http://127.0.0.1:" + server.getLocalPort();
        System.setProperty("google.apis.base.url", base);
        failStatus = null;
        return base;
    }

    /** Every answer from now on has this status (null: answer normally). */
    public static void failWith(String status, String errorMessage) {
        failStatus = status;
        failMessage = errorMessage;
    }

    private static void loadPlaces() throws IOException {
        PLACES.clear();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                StandInGeoServer.class.getResourceAsStream("/standin/places.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.isBlank() || line.startsWith("#")) continue;
                PLACES.add(line.split("\t"));
            }
        }
    }

    private static void acceptLoop() {
        while (true) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "StandInGeoServer-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // One request per connection: "GET /path?query HTTP/1.1", headers up to the blank line, then
    // the answer with Connection: close.
    private static void serve(Socket socket) {
        try (socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = in.readLine();
            if (requestLine == null) return;
            String line;
            while ((line = in.readLine()) != null && !line.isEmpty()) { }
            String target = requestLine.split(" ")[1];
            int qm = target.indexOf('?');
            String path = qm < 0 ? target : target.substring(0, qm);
            String body = handle(path, query(qm < 0 ? null : target.substring(qm + 1)));
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            String head = (body == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK")
                + "\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
            OutputStream os = socket.getOutputStream();
            os.write(head.getBytes(StandardCharsets.US_ASCII));
            os.write(bytes);
            os.flush();
        } catch (IOException | RuntimeException e) {
            // The client sees the connection close.
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    // The JSON answer for a request, or null for a path the services don't have (404).
    private static String handle(String path, Map<String, String> q) {
        String body;
        boolean roads = path.startsWith("/v1/nearestRoads");
        // Any non-empty key passes here; the real services also answer REQUEST_DENIED for an
        // invalid key.
        if (q.getOrDefault("key", "").isEmpty()) {
            body = error("REQUEST_DENIED", "You must use an API key to authenticate each request.", roads);
        } else if (failStatus != null) {
            body = error(failStatus, failMessage, roads);
        } else if (path.startsWith("/maps/api/geocode/json")) {
            // An empty or missing address gives ZERO_RESULTS here, while the real geocoder answers
            // INVALID_REQUEST when both address and latlng are missing.
            body = q.containsKey("latlng") ? reverse(q.get("latlng")) : forward(q.getOrDefault("address", ""));
        } else if (path.startsWith("/maps/api/directions/json")) {
            body = directions(q.get("origin"), q.get("destination"));
        } else if (roads) {
            double[] p = latLng(q.get("points"));
            body = "{\"snappedPoints\":[{\"location\":{\"latitude\":" + p[0] + ",\"longitude\":" + p[1] + "},\"originalIndex\":0}]}";
        } else {
            body = null;
        }
        return body;
    }

    private static String error(String status, String message, boolean roads) {
        // Roads errors go out with HTTP 200 and no code field; the real Roads API sends them with
        // a 4xx status.
        if (roads) return "{\"error\":{\"status\":\"" + status + "\",\"message\":\"" + message + "\"}}";
        String msg = message == null ? "" : ",\"error_message\":\"" + message + "\"";
        return "{\"status\":\"" + status + "\"" + msg + ",\"results\":[],\"routes\":[]}";
    }

    private static String result(String[] place) {
        return "{\"formatted_address\":\"" + place[1] + "\",\"place_id\":\"standin-" + place[0].replace(' ', '-')
            + "\",\"geometry\":{\"location\":{\"lat\":" + place[2] + ",\"lng\":" + place[3]
            + "},\"location_type\":\"ROOFTOP\"},\"address_components\":[{\"long_name\":\"Philippines\","
            + "\"short_name\":\"PH\",\"types\":[\"country\",\"political\"]}]}";
    }

    private static String results(List<String[]> places) {
        if (places.isEmpty()) return "{\"status\":\"ZERO_RESULTS\",\"results\":[]}";
        StringBuilder sb = new StringBuilder("{\"status\":\"OK\",\"results\":[");
        for (int i = 0; i < places.size(); i++) sb.append(i > 0 ? "," : "").append(result(places.get(i)));
        return sb.append("]}").toString();
    }

    // Places whose every name word is in the query, the longest names first.
    private static String forward(String address) {
        String text = address.toLowerCase(Locale.ROOT);
        List<String[]> hits = new ArrayList<>();
        for (String[] place : PLACES) {
            boolean all = true;
            for (String word : place[0].toLowerCase(Locale.ROOT).split(" ")) all &= text.contains(word);
            if (all) hits.add(place);
        }
        hits.sort((a, b) -> b[0].length() - a[0].length());
        return results(hits);
    }

    /**
     * The nearest place wins however far away it is, whereas the real reverse geocoder describes
     * the point itself and may give several results.
     */
    private static String reverse(String latlng) {
        double[] p = latLng(latlng);
        String[] best = null;
        double bestD = Double.MAX_VALUE;
        for (String[] place : PLACES) {
            double d = metres(p[0], p[1], Double.parseDouble(place[2]), Double.parseDouble(place[3]));
            if (d < bestD) {
                bestD = d;
                best = place;
            }
        }
        List<String[]> found = new ArrayList<>();
        if (best != null) found.add(best);
        return results(found);
    }

    private static String directions(String origin, String destination) {
        // Origin and destination must be "lat,lng" here. An address fails to parse and the
        // connection closes without an answer, whereas the real service accepts addresses.
        double[] a = latLng(origin);
        double[] b = latLng(destination);
        double metres = metres(a[0], a[1], b[0], b[1]);
        // The route is a straight line through its midpoint at a fixed 30 km/h, whereas the real
        // route follows roads; for example, 5 km gives 600 s, "10 mins".
        long seconds = Math.round(metres / (30000.0 / 3600.0));
        String points = encode(new double[][] {a, {(a[0] + b[0]) / 2, (a[1] + b[1]) / 2}, b})
            .replace("\\", "\\\\");
        return "{\"status\":\"OK\",\"routes\":[{\"overview_polyline\":{\"points\":\"" + points + "\"},"
            + "\"legs\":[{\"distance\":{\"text\":\"" + String.format(Locale.US, "%.1f km", metres / 1000) + "\",\"value\":" + Math.round(metres) + "},"
            + "\"duration\":{\"text\":\"" + Math.max(1, seconds / 60) + " mins\",\"value\":" + seconds + "},"
            + "\"steps\":[{\"html_instructions\":\"Head to <b>destination</b>\"}]}]}]}";
    }

    private static double[] latLng(String s) {
        String[] parts = s.split(",");
        return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
            + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    // Google's encoded polyline format.
    static String encode(double[][] points) {
        StringBuilder sb = new StringBuilder();
        long prevLat = 0;
        long prevLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encodeValue(lat - prevLat, sb);
            encodeValue(lng - prevLng, sb);
            prevLat = lat;
            prevLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : (v << 1);
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }
}
