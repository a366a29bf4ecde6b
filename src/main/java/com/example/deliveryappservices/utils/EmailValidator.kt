package com.example.deliveryappservices.utils

import android.util.Patterns
import java.util.regex.Pattern

/**
 * EmailValidator - Utility to validate email addresses
 */
object EmailValidator {
    
    /**
     * Validate email address using Android's built-in validation
     */
    fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
    
    /**
     * Validate email against a stricter regular expression
     */
    fun isValidEmailStrict(email: String): Boolean {
        val emailPattern = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$"
        // The pattern is compiled again on every call.
        val pattern = Pattern.compile(emailPattern)
        return pattern.matcher(email).matches()
    }
    
    /**
     * Get detailed error message for invalid emails
     */
    fun getEmailErrorMessage(email: String): String? {
        // The checks run in order and the first failure wins. For example, "a@b" is reported as
        // too short before the missing dot is checked.
        return when {
            email.isEmpty() -> "Email is required"
            email.length < 5 -> "Email is too short"
            !email.contains("@") -> "Email must contain @ symbol"
            !email.contains(".") -> "Email must contain a domain"
            email.startsWith("@") -> "Email cannot start with @"
            email.endsWith("@") -> "Email cannot end with @"
            email.contains("..") -> "Email cannot contain consecutive dots"
            email.contains("@.") -> "Email cannot have @ followed by dot"
            email.contains(".@") -> "Email cannot have dot followed by @"
            // The pattern check runs last, so the generic message only appears for input that
            // passes the simple checks above. Null means valid.
            !isValidEmail(email) -> "Please enter a valid email address"
            else -> null // Email is valid
        }
    }
    
    /**
     * Normalize email for consistent storage
     */
    fun normalizeEmail(email: String): String {
        // None of the validators trim, so input with surrounding spaces should go through this
        // first.
        return email.trim().lowercase()
    }
    
    /**
     * Check if email domain is valid
     */
    fun isValidEmailDomain(email: String): Boolean {
        if (!email.contains("@")) return false
        val domain = email.substringAfter("@")
        return domain.contains(".") && domain.length > 3
    }
    
    /**
     * Get email validation tips for users
     */
    fun getEmailValidationTips(): String {
        return "Email validation tips:\n" +
               "• Use format: user@domain.com\n" +
               "• No spaces before or after email\n" +
               "• Must contain @ symbol\n" +
               "• Must have valid domain (e.g., .com, .org)\n" +
               "• No special characters except . _ - +"
    }
}
