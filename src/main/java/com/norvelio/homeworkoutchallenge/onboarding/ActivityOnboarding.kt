/*
 * Runs a two-slide AppIntro onboarding, a welcome slide followed by a notification permission
 * slide, and reports through the activity result whether it was completed. The result starts as
 * RESULT_CANCELED, so leaving early returns that. onDonePressed sets RESULT_OK only when the
 * current slide is an OnboardingPageFragment whose canFinish returns true. On Android 13 and later
 * it first asks for POST_NOTIFICATIONS, using a custom rationale dialog.
 */
package com.norvelio.homeworkoutchallenge.onboarding

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import com.norvelio.homeworkoutchallenge.R
import com.github.appintro.AppIntro
import dialogs.DialogFactory
import slides.NotificationPermissionSlide
import slides.OnboardingPageFragment
import slides.WelcomeSlide
import app.theme.ThemeUtils
import com.afollestad.assent.askForPermissions
import com.afollestad.assent.GrantResult
import com.afollestad.assent.Permission
import com.afollestad.assent.rationale.RationaleHandler

class ActivityOnboarding : AppIntro() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addSlide(WelcomeSlide())
        addSlide(NotificationPermissionSlide())

        // AppIntro setup
        showStatusBar(true)
        // With skip disabled, the user can only leave through Done or by backing out.
        isSkipButtonEnabled = false
        setImageNextButton(AppCompatResources.getDrawable(this, R.drawable.ic_intro_next)!!)
        setColorDoneText(resources.getColor(R.color.green))
        setIndicatorColor(
            ThemeUtils.getThemeColor(this, android.R.attr.textColorPrimary),
            ThemeUtils.getThemeColor(this, android.R.attr.textColorSecondary)
        )

        // Finish with RESULT_CANCELED if user leaves
        setResult(RESULT_CANCELED)

        // Soft input mode settings
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }


    override fun onDonePressed(currentFragment: Fragment?) {
        // If the slide cannot finish yet, the press does nothing and the activity stays open.
        if (currentFragment is OnboardingPageFragment && currentFragment.canFinish()) {
            super.onDonePressed(currentFragment)

            val rationaleSetup: RationaleHandler.() -> Unit = {
                onPermission(Permission.POST_NOTIFICATIONS, "")
            }

            val rationale = DialogFactory.createDialogRationale(
                this,
                R.layout.dialog_notification_permission_rationale,
                rationaleSetup
            )

            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions
            // finish at once with RESULT_OK.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                askForPermissions(
                    Permission.POST_NOTIFICATIONS,
                    rationaleHandler = rationale
                ) { result ->
                    if (result[Permission.POST_NOTIFICATIONS] == GrantResult.DENIED) {
                        // A denial only shows this toast. The lines after it still finish with
                        // RESULT_OK, so onboarding counts as done whatever the answer.
                        Toast.makeText(
                            this,
                            R.string.notification_msg_permission_denied,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    setResult(RESULT_OK)
                    finish()
                }
            } else {
                setResult(RESULT_OK)
                finish()
            }
        }
    }
}
