/*
 * Part of the Assent 3 stand-in (not a class of the real library): a headless fragment that sends
 * the permission request (Fragment.requestPermissions, which goes through the activity's
 * ActivityCompat.requestPermissions) and receives onRequestPermissionsResult for it, then removes
 * itself once no request is pending. A permission denied while no rationale is offered any more is
 * PERMANENTLY_DENIED.
 */
package com.afollestad.assent

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

internal class PermissionFragment : Fragment() {

    private val pending = mutableMapOf<Int, Pair<Array<out Permission>, Callback>>()

    @Suppress("DEPRECATION")
    private fun ask(permissions: Array<out Permission>, requestCode: Int, callback: Callback) {
        pending[requestCode] = permissions to callback
        requestPermissions(permissions.map { it.value }.toTypedArray(), requestCode)
    }

    @Deprecated("Deprecated in androidx.fragment")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val (asked, callback) = pending.remove(requestCode) ?: return
        val activity = requireActivity()
        val results = asked.associate { permission ->
            val index = permissions.indexOf(permission.value)
            val granted = (index >= 0 && index < grantResults.size &&
                    grantResults[index] == PackageManager.PERMISSION_GRANTED) || activity.isAllGranted(permission)
            permission to when {
                granted -> GrantResult.GRANTED
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.value) -> GrantResult.DENIED
                else -> GrantResult.PERMANENTLY_DENIED
            }
        }
        if (pending.isEmpty()) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
        callback(AssentResult(results))
    }

    companion object {
        private const val TAG = "assent_permission_fragment"

        fun request(activity: FragmentActivity, permissions: Array<out Permission>, requestCode: Int, callback: Callback) {
            val manager = activity.supportFragmentManager
            val fragment = manager.findFragmentByTag(TAG) as? PermissionFragment
                ?: PermissionFragment().also { manager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss() }
            fragment.ask(permissions, requestCode, callback)
        }
    }
}
