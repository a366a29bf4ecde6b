// Stand-in for the Realtime Database client: a read of one location of the in-process tree,
// optionally narrowed by orderByChild(path).equalTo(value) to the children whose value at that
// path equals the given one.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.List;
import java.util.Objects;

public class Query {
    final List<String> path;
    final List<String> orderBy;
    final boolean hasEqualTo;
    final Object equalTo;

    Query(List<String> path, List<String> orderBy, boolean hasEqualTo, Object equalTo) {
        this.path = List.copyOf(path);
        this.orderBy = orderBy;
        this.hasEqualTo = hasEqualTo;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String path) {
        if (orderBy != null) throw new IllegalArgumentException("You can't combine multiple orderBy calls!");
        List<String> child = LocalTree.segments(path);
        if (child.isEmpty()) throw new IllegalArgumentException("Can't use an empty path for orderByChild");
        return new Query(this.path, child, hasEqualTo, equalTo);
    }

    /**
     * Only the String overload exists here; the real Query also takes double, boolean and key
     * arguments, and offers startAt, endAt, limits and orderByKey.
     */
    public Query equalTo(String value) {
        // The real client accepts equalTo without orderByChild, matching on priority; this stub
        // throws.
        if (orderBy == null) throw new IllegalArgumentException("equalTo needs orderByChild first");
        if (hasEqualTo) throw new IllegalArgumentException("Can't call equalTo twice");
        return new Query(path, orderBy, true, value);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    /** Completed at once with the current value. */
    public Task<DataSnapshot> get() {
        TaskCompletionSource<DataSnapshot> source = new TaskCompletionSource<>();
        source.setResult(new DataSnapshot(getRef(), LocalTree.read(this), orderBy));
        return source.getTask();
    }

    /** Fires (on the main looper) with the current value, then whenever the result changes. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        LocalTree.addListener(this, Objects.requireNonNull(listener), false);
        return listener;
    }

    /** Fires once (on the main looper) with the current value. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        LocalTree.addListener(this, Objects.requireNonNull(listener), true);
    }

    public void removeEventListener(ValueEventListener listener) {
        LocalTree.removeListener(this, Objects.requireNonNull(listener));
    }

    boolean sameSpec(Query other) {
        return path.equals(other.path) && Objects.equals(orderBy, other.orderBy)
                && hasEqualTo == other.hasEqualTo && Objects.equals(equalTo, other.equalTo);
    }
}
