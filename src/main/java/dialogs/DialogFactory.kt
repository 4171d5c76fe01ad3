package dialogs

import android.app.Activity
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import com.afollestad.assent.Permission
import com.afollestad.assent.askForPermissions
import com.afollestad.assent.rationale.RationaleHandler

/**
 * Permission rationales shown as dialogs with the app's own layouts.
 */
object DialogFactory {

    /**
     * A rationale showing [layout] in a dialog: OK asks for the permission, dismissing gives up.
     */
    fun createDialogRationale(
        activity: Activity,
        @LayoutRes layout: Int,
        block: RationaleHandler.() -> Unit
    ): RationaleHandler {
        return object : RationaleHandler(activity, activity::askForPermissions) {
            override fun showRationale(
                permission: Permission,
                message: CharSequence,
                confirm: (Boolean) -> Unit
            ) {
                AlertDialog.Builder(activity)
                    .setView(layout)
                    .setPositiveButton(android.R.string.ok) { dialog, _ ->
                        // OK answers alone: the dismiss that follows must not answer again.
                        (dialog as AlertDialog).setOnDismissListener(null)
                        confirm(true)
                    }
                    .setOnDismissListener { confirm(false) }
                    .show()
            }
        }.apply(block)
    }
}
