// Stand-in for the Realtime Database client: a location in the in-process tree. Writes complete
// their Task at once; listeners at, above or below the written path hear about the change.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null, false, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        p.addAll(LocalTree.segments(pathString));
        return new DatabaseReference(p);
    }

    /** A child with a new unique key that sorts after earlier pushed keys. */
    public DatabaseReference push() {
        return child(LocalTree.pushKey());
    }

    /** The last path segment, or null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** "/a/b", or "/" at the root. */
    public String getPath() {
        return "/" + String.join("/", path);
    }

    /** Replaces the value here; null deletes it. */
    public Task<Void> setValue(Object value) {
        LocalTree.write(List.of(path), Collections.singletonList(Values.toNode(value)));
        return done();
    }

    /** Each key is a path relative to here; a null value deletes. Applied as one change. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        List<List<String>> paths = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        // Overlapping keys such as a and a/b are written in map order here; the real client
        // rejects them with a DatabaseException.
        for (Map.Entry<String, Object> e : update.entrySet()) {
            paths.add(child(e.getKey()).path);
            values.add(Values.toNode(e.getValue()));
        }
        LocalTree.write(paths, values);
        return done();
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    private static Task<Void> done() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference && ((DatabaseReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        // The real toString gives the absolute URL of the location; here it gives only the path.
        return getPath();
    }
}
