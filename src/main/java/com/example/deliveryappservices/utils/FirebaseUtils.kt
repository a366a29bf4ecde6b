/*
 * Reads typed values from a Firebase Realtime Database snapshot and tolerates fields stored as a
 * different type than expected. Each scalar reader matches the runtime type of the child at the
 * path, converts it, and returns the caller's default when the child is missing, its type is
 * unhandled, or reading throws. The list readers leave conversion to the Firebase deserializer and
 * return null instead.
 */
package com.example.deliveryappservices.utils

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.GenericTypeIndicator

/**
 * Utility class for safe Firebase data reading with type conversion
 */
object FirebaseUtils {
    
    /**
     * Safely get string value from Firebase snapshot, handling type conversion
     */
    fun getStringValue(snapshot: DataSnapshot, path: String, defaultValue: String = ""): String {
        return try {
            // A missing child has a null value and falls to the else branch, as do List values.
            // Map values come back in their toString form, such as {a=1}.
            when (val value = snapshot.child(path).value) {
                is String -> value
                is Long -> value.toString()
                is Int -> value.toString()
                is Double -> value.toString()
                is Boolean -> value.toString()
                is Map<*, *> -> value.toString()
                else -> defaultValue
            }
        } catch (e: Exception) {
            Log.w("FirebaseUtils", "Error reading $path: ${e.message}")
            defaultValue
        }
    }
    
    /**
     * Safely get boolean value from Firebase snapshot, handling type conversion
     */
    fun getBooleanValue(snapshot: DataSnapshot, path: String, defaultValue: Boolean = false): Boolean {
        return try {
            // Only the text "true", in any letter case, gives true. Any other string, such as
            // "yes", gives false rather than the default. A Double, even 1.0, is not matched and
            // returns the default.
            when (val value = snapshot.child(path).value) {
                is Boolean -> value
                is String -> value.toBoolean()
                is Long -> value != 0L
                is Int -> value != 0
                else -> defaultValue
            }
        } catch (e: Exception) {
            Log.w("FirebaseUtils", "Error reading boolean $path: ${e.message}")
            defaultValue
        }
    }
    
    /**
     * Safely get long value from Firebase snapshot, handling type conversion
     */
    fun getLongValue(snapshot: DataSnapshot, path: String, defaultValue: Long = 0L): Long {
        return try {
            // Doubles are truncated toward zero, so 3.9 becomes 3 and -2.5 becomes -2. An
            // unparseable string such as "12a" gives the default.
            when (val value = snapshot.child(path).value) {
                is Long -> value
                is Int -> value.toLong()
                is String -> value.toLongOrNull() ?: defaultValue
                is Double -> value.toLong()
                else -> defaultValue
            }
        } catch (e: Exception) {
            Log.w("FirebaseUtils", "Error reading long $path: ${e.message}")
            defaultValue
        }
    }
    
    /**
     * Safely get double value from Firebase snapshot, handling type conversion
     */
    fun getDoubleValue(snapshot: DataSnapshot, path: String, defaultValue: Double = 0.0): Double {
        return try {
            // A Long 5 becomes 5.0, while a Boolean or Map gives the default.
            when (val value = snapshot.child(path).value) {
                is Double -> value
                is Long -> value.toDouble()
                is Int -> value.toDouble()
                is String -> value.toDoubleOrNull() ?: defaultValue
                else -> defaultValue
            }
        } catch (e: Exception) {
            Log.w("FirebaseUtils", "Error reading double $path: ${e.message}")
            defaultValue
        }
    }
    
    /**
     * Safely get List<String> from Firebase snapshot
     */
    fun getStringListValue(snapshot: DataSnapshot, path: String): List<String>? {
        return try {
            // The anonymous GenericTypeIndicator subclass keeps the element type at runtime for
            // the deserializer. A missing child gives null, and an unconvertible element throws,
            // which also ends in null.
            snapshot.child(path).getValue(object : GenericTypeIndicator<List<String>>() {})
        } catch (e: Exception) {
            Log.w("FirebaseUtils", "Error reading string list $path: ${e.message}")
            null
        }
    }
    
    /**
     * Safely get List<Map<String, Any>> from Firebase snapshot
     */
    fun getMapListValue(snapshot: DataSnapshot, path: String): List<Map<String, Any>>? {
        return try {
            // Same as the string list reader, but every element must be an object node, and any
            // mismatch gives null rather than a partial list.
            snapshot.child(path).getValue(object : GenericTypeIndicator<List<Map<String, Any>>>() {})
        } catch (e: Exception) {
            Log.w("FirebaseUtils", "Error reading map list $path: ${e.message}")
            null
        }
    }
}
