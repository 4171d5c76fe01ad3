/*
 * Stand-in for Assent 3 (com.afollestad.assent) GrantResult: the outcome for one permission.
 * PERMANENTLY_DENIED means denied while the system no longer offers a rationale
 * (shouldShowRequestPermissionRationale is false), i.e. "don't ask again".
 */
package com.afollestad.assent

enum class GrantResult {
    GRANTED,
    DENIED,
    PERMANENTLY_DENIED
}
