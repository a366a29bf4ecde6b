// Stand-in for the Realtime Database client: the one in-process tree of values shared by every
// reference, plus the registered value listeners. Nodes are leaves (String, Long, Double, Boolean)
// or sorted maps; a write copies the maps along its path and never mutates a map in place, so a
// snapshot can hold a node without copying it. Empty maps are never stored.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class LocalTree {
    /** Integer-like keys first, in numeric order, then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asIndex(a), ib = asIndex(b);
        if (ia != null && ib != null) return Integer.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        Object last;
        volatile boolean active = true;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }

    private static final Object LOCK = new Object();
    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();

    private LocalTree() {}

    static void reset() {
        synchronized (LOCK) {
            root = null;
            for (Registration r : registrations) r.active = false;
            registrations.clear();
        }
    }

    static TreeMap<String, Object> newMap() {
        return new TreeMap<>(KEY_ORDER);
    }

    static Integer asIndex(String key) {
        if (key.isEmpty() || key.length() > 10 || (key.length() > 1 && key.charAt(0) == '0')) return null;
        for (int i = 0; i < key.length(); i++) {
            if (key.charAt(i) < '0' || key.charAt(i) > '9') return null;
        }
        long v = Long.parseLong(key);
        return v <= Integer.MAX_VALUE ? (int) v : null;
    }

    /** Splits "a/b/c" into checked keys; empty segments are ignored. */
    static List<String> segments(String path) {
        List<String> out = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) out.add(checkKey(key));
        }
        return out;
    }

    static String checkKey(String key) {
        for (int i = 0; i < key.length(); i++) {
            char ch = key.charAt(i);
            if (ch == '.' || ch == '#' || ch == '$' || ch == '[' || ch == ']' || ch == '/' || ch < 32 || ch == 127) {
                throw new DatabaseException("Invalid key: " + key + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
            }
        }
        if (key.isEmpty()) throw new DatabaseException("Invalid key: keys must not be empty");
        return key;
    }

    static Object nodeAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> copy = newMap();
        if (node instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) node;
            copy.putAll(m);
        }
        String key = path.get(i);
        Object child = put(copy.get(key), path, i + 1, value);
        if (child == null) copy.remove(key); else copy.put(key, child);
        return copy.isEmpty() ? null : copy;
    }

    static Object read(Query query) {
        synchronized (LOCK) {
            return evaluate(query);
        }
    }

    /** Writes each (path, already converted value) pair as one change, then notifies listeners. */
    static void write(List<List<String>> paths, List<Object> values) {
        List<Runnable> dispatches = new ArrayList<>();
        List<Runnable> inline;
        synchronized (LOCK) {
            for (int i = 0; i < paths.size(); i++) {
                root = put(root, paths.get(i), 0, values.get(i));
            }
            for (Registration r : registrations) {
                if (r.once || !touches(r.query.path, paths)) continue;
                Object now = evaluate(r.query);
                if (Objects.equals(now, r.last)) continue;
                r.last = now;
                dispatches.add(callback(r, now));
            }
            inline = post(dispatches);
        }
        inline.forEach(Runnable::run);
    }

    static void addListener(Query query, ValueEventListener listener, boolean once) {
        List<Runnable> inline;
        synchronized (LOCK) {
            Registration r = new Registration(query, listener, once);
            r.last = evaluate(query);
            registrations.add(r);
            inline = post(List.of(callback(r, r.last)));
        }
        inline.forEach(Runnable::run);
    }

    /** From a plain reference, drops the listener at that path whatever its query; else only that query's. */
    static void removeListener(Query query, ValueEventListener listener) {
        synchronized (LOCK) {
            registrations.removeIf(r -> {
                boolean match = r.listener == listener && r.query.path.equals(query.path)
                        && (query instanceof DatabaseReference || r.query.sameSpec(query));
                if (match) r.active = false;
                return match;
            });
        }
    }

    private static boolean touches(List<String> listened, List<List<String>> written) {
        for (List<String> w : written) {
            int n = Math.min(listened.size(), w.size());
            if (listened.subList(0, n).equals(w.subList(0, n))) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Object evaluate(Query q) {
        Object node = nodeAt(root, q.path);
        if (q.orderBy == null || !q.hasEqualTo) return node;
        if (!(node instanceof Map)) return null;
        TreeMap<String, Object> matches = newMap();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            if (Objects.equals(nodeAt(e.getValue(), q.orderBy), q.equalTo)) matches.put(e.getKey(), e.getValue());
        }
        return matches.isEmpty() ? null : matches;
    }

    /** Runs only while the registration is still active; a one-shot one retires itself first. */
    private static Runnable callback(Registration r, Object value) {
        DataSnapshot snapshot = new DataSnapshot(r.query.getRef(), value, r.query.orderBy);
        return () -> {
            if (!r.active) return;
            if (r.once) {
                synchronized (LOCK) {
                    registrations.remove(r);
                }
                r.active = false;
            }
            r.listener.onDataChange(snapshot);
        };
    }

    /**
     * Posts to the Android main looper like the real client, while the caller still holds LOCK so
     * callbacks keep the order of the writes. With no main looper (plain JVM) nothing is posted and
     * the caller runs the returned callbacks itself, after releasing LOCK.
     */
    private static List<Runnable> post(List<Runnable> dispatches) {
        Looper main = Looper.getMainLooper();
        if (main == null || dispatches.isEmpty()) return dispatches;
        Handler handler = new Handler(main);
        for (Runnable d : dispatches) handler.post(d);
        return List.of();
    }

    // Push keys: 8 characters of milliseconds then 12 random ones, from an alphabet in ASCII order, so
    // keys sort by creation time; within one millisecond the random part is incremented.
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastRandom = new int[12];

    static synchronized String pushKey() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
            if (i >= 0) lastRandom[i]++;
        } else {
            lastPushTime = now;
            for (int i = 0; i < 12; i++) lastRandom[i] = RANDOM.nextInt(64);
        }
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(key);
    }
}
