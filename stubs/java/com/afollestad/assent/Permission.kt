/*
 * Stand-in for Assent 3 (com.afollestad.assent) Permission: the runtime permissions an app can ask
 * for, each with its Android permission name (a subset of the real list).
 */
package com.afollestad.assent

enum class Permission(val value: String) {
    CAMERA("android.permission.CAMERA"),
    ACCESS_FINE_LOCATION("android.permission.ACCESS_FINE_LOCATION"),
    RECORD_AUDIO("android.permission.RECORD_AUDIO"),
    READ_EXTERNAL_STORAGE("android.permission.READ_EXTERNAL_STORAGE"),
    POST_NOTIFICATIONS("android.permission.POST_NOTIFICATIONS")
}
