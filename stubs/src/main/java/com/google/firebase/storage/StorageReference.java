// Stand-in for the file storage service: a path in the in-memory store. putFile reads the whole
// file (file: URIs and plain paths from disk, content: URIs through the application's
// ContentResolver); getDownloadUrl hands back a file: Uri of a copy under the temp directory.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder p = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (part.isEmpty()) continue;
            if (p.length() > 0) p.append('/');
            p.append(part);
        }
        return new StorageReference(p.toString());
    }

    /**
     * Reads and stores the file on the calling thread, so the returned task has already finished,
     * where the real client uploads in the background and finishes later.
     */
    public UploadTask putFile(Uri uri) {
        TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        try (InputStream in = open(uri)) {
            byte[] bytes = in.readAllBytes();
            synchronized (FirebaseStorage.FILES) {
                FirebaseStorage.FILES.put(path, bytes);
            }
            source.setResult(new UploadTask.TaskSnapshot(this));
        } catch (IOException | RuntimeException e) {
            source.setException(e);
        }
        return new UploadTask(source.getTask());
    }

    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        byte[] bytes;
        synchronized (FirebaseStorage.FILES) {
            bytes = FirebaseStorage.FILES.get(path);
        }
        if (bytes == null) {
            source.setException(new FileNotFoundException("Object does not exist at location: " + path));
            return source.getTask();
        }
        try {
            File copy = new File(new File(System.getProperty("java.io.tmpdir"), "storage-stand-in"), path);
            copy.getParentFile().mkdirs();
            Files.write(copy.toPath(), bytes);
            source.setResult(Uri.fromFile(copy));
        } catch (IOException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private static InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("file")) return new FileInputStream(uri.getPath());
        if (scheme.equals("content") || scheme.equals("android.resource")) {
            InputStream in = application().getContentResolver().openInputStream(uri);
            if (in == null) throw new FileNotFoundException("Cannot open " + uri);
            return in;
        }
        throw new FileNotFoundException("Unsupported Uri for upload: " + uri);
    }

    /** The running application, found the way framework code does when it has no Context. */
    private static Context application() throws IOException {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app == null) throw new IOException("No running application to resolve content Uris");
            return (Context) app;
        } catch (ReflectiveOperationException e) {
            throw new IOException("No running application to resolve content Uris", e);
        }
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
