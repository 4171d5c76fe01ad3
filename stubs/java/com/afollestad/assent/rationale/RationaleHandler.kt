/*
 * Stand-in for Assent 3 (com.afollestad.assent.rationale) RationaleHandler: explains a permission
 * before it is requested. Messages are registered with onPermission. A subclass (e.g. the app's
 * dialog) is built with the activity and a Requester that asks again without a rationale, usually
 *   object : RationaleHandler(activity, activity::askForPermissions) {
 *       override fun showRationale(permission: Permission, message: CharSequence, confirm: ConfirmCallback)
 *   }
 * and calls confirm(true) to go on with the request or confirm(false) to drop it (the callback then
 * gets DENIED for each permission not yet granted). Only the first permission of a request with a
 * message, for which the system says a rationale should be shown, is explained.
 */
package com.afollestad.assent.rationale

import android.app.Activity
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import com.afollestad.assent.AssentResult
import com.afollestad.assent.Callback
import com.afollestad.assent.GrantResult
import com.afollestad.assent.Permission
import com.afollestad.assent.isAllGranted

/** confirmed: whether the user agreed to be asked. */
typealias ConfirmCallback = (confirmed: Boolean) -> Unit

/** Sends a permission request (with the given rationale handler, null for none). */
typealias Requester = (permissions: Array<out Permission>, requestCode: Int, rationaleHandler: RationaleHandler?, callback: Callback) -> Unit

abstract class RationaleHandler(
    protected val context: Activity,
    private val requester: Requester
) {
    private val messages = mutableMapOf<Permission, CharSequence>()

    fun onPermission(permission: Permission, message: CharSequence) {
        messages[permission] = message
    }

    fun onPermission(permission: Permission, @StringRes message: Int) {
        onPermission(permission, context.getText(message))
    }

    abstract fun showRationale(permission: Permission, message: CharSequence, confirm: ConfirmCallback)

    internal fun requestPermissions(permissions: Array<out Permission>, requestCode: Int, callback: Callback) {
        val toExplain = permissions.firstOrNull {
            messages.containsKey(it) && !context.isAllGranted(it) &&
                ActivityCompat.shouldShowRequestPermissionRationale(context, it.value)
        }
        if (toExplain == null) {
            requester(permissions, requestCode, null, callback)
            return
        }
        showRationale(toExplain, messages.getValue(toExplain)) { confirmed ->
            if (confirmed) {
                requester(permissions, requestCode, null, callback)
            } else {
                callback(AssentResult(permissions.associate {
                    it to if (context.isAllGranted(it)) GrantResult.GRANTED else GrantResult.DENIED
                }))
            }
        }
    }
}
