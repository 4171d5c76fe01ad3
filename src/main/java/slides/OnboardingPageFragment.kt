package slides

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * A page of ActivityOnboarding showing the given layout; Done ends the intro only on a page whose
 * canFinish() is true.
 */
abstract class OnboardingPageFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {

    open fun canFinish(): Boolean = false
}
