// Stand-in for the Realtime Database client: an immutable view of one node of the in-process
// tree (or of a query result) at the time it was taken.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Has no hasChild, hasChildren or getPriority, which the real DataSnapshot offers.
 */
public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;
    private final List<String> orderBy;

    DataSnapshot(DatabaseReference ref, Object node, List<String> orderBy) {
        this.ref = ref;
        this.node = node;
        this.orderBy = orderBy;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), LocalTree.nodeAt(node, LocalTree.segments(path)), null);
    }

    public boolean exists() {
        return node != null;
    }

    /** String, Boolean, Long (whole numbers), Double, Map<String, Object>, List<Object>, or null. */
    public Object getValue() {
        return Values.toPlain(node);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return node == null ? null : (T) Values.convert(node, valueType);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> t) {
        return node == null ? null : (T) Values.convert(node, t.type());
    }

    /** In key order, or by the value at the orderByChild path (then key) for a query result. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue(), null));
            }
        }
        if (orderBy != null) {
            children.sort(Comparator.comparing((DataSnapshot c) -> LocalTree.nodeAt(c.node, orderBy), DataSnapshot::compareValues));
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** null < false < true < numbers < strings < objects. */
    private static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
