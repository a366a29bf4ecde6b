// Stand-in for the Realtime Database client: the error handed to ValueEventListener.onCancelled.
// The in-process tree never cancels a listener by itself; tests can build one with fromCode or
// fromException to drive the app's onCancelled paths.
package com.google.firebase.database;

public class DatabaseError {
    public static final int PERMISSION_DENIED = -3;
    public static final int DISCONNECTED = -4;
    public static final int UNKNOWN_ERROR = -999;

    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static DatabaseError fromCode(int code) {
        switch (code) {
            case PERMISSION_DENIED: return new DatabaseError(code, "Permission denied");
            case DISCONNECTED: return new DatabaseError(code, "The operation had to be aborted due to a network disconnect");
            // Unlisted codes get this message here; the real fromCode throws
            // IllegalArgumentException for codes it does not define.
            default: return new DatabaseError(code, "An unknown error occurred");
        }
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(UNKNOWN_ERROR, "Database error: " + e.getMessage());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Database error: " + message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
