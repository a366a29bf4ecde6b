package com.example.deliveryappservices.utils

data class UserCredentials(
    val email: String,
    val passwordHash: String,
    val role: String,
    val isApproved: Boolean,
    val cachedAt: Long
) {
    /**
     * Values are inserted as-is with no escaping, and isApproved and cachedAt are left unquoted.
     */
    fun toJson(): String {
        return """
        {
            "email": "$email",
            "passwordHash": "$passwordHash",
            "role": "$role",
            "isApproved": $isApproved,
            "cachedAt": $cachedAt
        }
        """.trimIndent()
    }
    
    companion object {
        fun fromJson(json: String): UserCredentials {
            // Simple regex-based JSON parsing
            val email = extractValue(json, "email")
            val passwordHash = extractValue(json, "passwordHash")
            val role = extractValue(json, "role")
            val isApproved = extractValue(json, "isApproved").toBoolean()
            val cachedAt = extractValue(json, "cachedAt").toLong()
            
            return UserCredentials(email, passwordHash, role, isApproved, cachedAt)
        }
        
        private fun extractValue(json: String, key: String): String {
            // Captures up to the next comma or double quote, with quotes around the value
            // optional. For example, "role": "admin" gives admin.
            val pattern = "\"$key\":\\s*\"?([^,\"]+)\"?".toRegex()
            val matchResult = pattern.find(json)
            // A missing key gives "". For isApproved that becomes false, while toLong() on ""
            // throws NumberFormatException.
            return matchResult?.groupValues?.get(1) ?: ""
        }
    }
}
