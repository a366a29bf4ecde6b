package com.example.deliveryappservices.utils

import org.json.JSONObject

data class UserCredentials(
    val email: String,
    val passwordHash: String,
    val role: String,
    val isApproved: Boolean,
    val cachedAt: Long
) {
    /**
     * JSONObject escapes the values, and isApproved and cachedAt are left unquoted.
     */
    fun toJson(): String {
        return JSONObject()
            .put("email", email)
            .put("passwordHash", passwordHash)
            .put("role", role)
            .put("isApproved", isApproved)
            .put("cachedAt", cachedAt)
            .toString()
    }
    
    companion object {
        fun fromJson(json: String): UserCredentials {
            val jsonObject = JSONObject(json)
            val email = extractValue(jsonObject, "email")
            val passwordHash = extractValue(jsonObject, "passwordHash")
            val role = extractValue(jsonObject, "role")
            val isApproved = extractValue(jsonObject, "isApproved").toBoolean()
            val cachedAt = extractValue(jsonObject, "cachedAt").toLong()
            
            return UserCredentials(email, passwordHash, role, isApproved, cachedAt)
        }
        
        private fun extractValue(json: JSONObject, key: String): String {
            // The value as text, unescaped. For example, "role": "admin" gives admin. A missing key
            // gives "". For isApproved that becomes false, while toLong() on "" throws
            // NumberFormatException.
            return json.optString(key)
        }
    }
}
