/*
 * The closed set of outcomes of a role check. InvalidRole carries the unrecognised role text so
 * callers can show or log it.
 */
package com.example.deliveryappservices.utils

/**
 * What RoleManager.validateRoleAndGetActivity decided for a role and approval flag.
 */
sealed class RoleValidationResult {
    object ValidAdmin : RoleValidationResult()
    object ValidManager : RoleValidationResult()
    object ValidRider : RoleValidationResult()
    object RiderNotApproved : RoleValidationResult()
    object RoleNotFound : RoleValidationResult()
    data class InvalidRole(val role: String) : RoleValidationResult()
}
