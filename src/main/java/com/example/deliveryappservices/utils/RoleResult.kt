/*
 * Outcome of a role lookup: data found, no user node, or fetch failed without cache.
 */
package com.example.deliveryappservices.utils

sealed class RoleResult {
    data class Success(val role: String?, val isApproved: Boolean) : RoleResult()
    object UserNotFound : RoleResult()
    object NetworkError : RoleResult()
}
