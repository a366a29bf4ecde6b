// Stand-in for the file storage service: uploaded files are kept in memory for the process, keyed
// by their path ("delivery_proofs/42/photo.jpg"). storedFiles() lists them for tests and
// resetForTests() forgets them.
package com.google.firebase.storage;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    static final Map<String, byte[]> FILES = new TreeMap<>();

    private FirebaseStorage() {}

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** A copy: path -> bytes of every stored file, in path order. */
    public static Map<String, byte[]> storedFiles() {
        synchronized (FILES) {
            Map<String, byte[]> copy = new TreeMap<>();
            FILES.forEach((path, bytes) -> copy.put(path, bytes.clone()));
            return copy;
        }
    }

    public static void resetForTests() {
        synchronized (FILES) {
            FILES.clear();
        }
    }
}
