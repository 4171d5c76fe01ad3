package slides

import com.norvelio.homeworkoutchallenge.R

/**
 * The greeting page.
 */
class WelcomeSlide : OnboardingPageFragment(R.layout.fragment_intro_welcome)
