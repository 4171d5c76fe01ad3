/*
 * Stand-in for Assent 3 (com.afollestad.assent): asking for runtime permissions from an activity.
 * Below API 23, or when all are already granted, the callback gets GRANTED at once. With a
 * RationaleHandler, a registered rationale is shown first when the system says one should be
 * (see RationaleHandler). Otherwise the permissions are requested through a headless fragment
 * (PermissionFragment), which hands the result to the callback. The activity must be a
 * FragmentActivity (e.g. AppCompatActivity) when a request is needed.
 */
package com.afollestad.assent

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.afollestad.assent.rationale.RationaleHandler

typealias Callback = (result: AssentResult) -> Unit

fun Activity.askForPermissions(
    vararg permissions: Permission,
    requestCode: Int = 20,
    rationaleHandler: RationaleHandler? = null,
    callback: Callback
) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isAllGranted(*permissions)) {
        callback(AssentResult(permissions.associate { it to GrantResult.GRANTED }))
        return
    }
    if (rationaleHandler != null) {
        rationaleHandler.requestPermissions(permissions, requestCode, callback)
        return
    }
    val activity = this as? FragmentActivity
        ?: throw IllegalStateException("askForPermissions needs a FragmentActivity, e.g. an AppCompatActivity")
    PermissionFragment.request(activity, permissions, requestCode, callback)
}

fun Context.isAllGranted(vararg permissions: Permission): Boolean =
    permissions.all { ContextCompat.checkSelfPermission(this, it.value) == PackageManager.PERMISSION_GRANTED }
