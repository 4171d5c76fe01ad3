/*
 * Stand-in for Assent 3 (com.afollestad.assent) AssentResult: the grant result of every permission
 * of one request.
 */
package com.afollestad.assent

class AssentResult(val resultsMap: Map<Permission, GrantResult>) {

    /** The result for a permission of this request; throws for one that was not asked for. */
    operator fun get(permission: Permission): GrantResult =
        resultsMap[permission] ?: throw IllegalArgumentException("$permission was not part of this request")

    fun isAllGranted(vararg permissions: Permission): Boolean =
        permissions.all { this[it] == GrantResult.GRANTED }
}
