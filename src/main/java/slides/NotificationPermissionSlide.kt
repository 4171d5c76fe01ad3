package slides

import com.norvelio.homeworkoutchallenge.R

/**
 * The last page: tells why notifications are asked for; Done on it asks for the permission.
 */
class NotificationPermissionSlide :
    OnboardingPageFragment(R.layout.dialog_notification_permission_rationale) {

    override fun canFinish(): Boolean = true
}
