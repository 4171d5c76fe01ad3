/*
 * Stand-in for AppIntro 6 (com.github.appintro) AppIntro: an activity that pages through the
 * slides added with addSlide, with Skip (while isSkipButtonEnabled), Next and Done buttons and
 * page dots (the shared stand-in screen standin.appintro.IntroPager). Done calls onDonePressed,
 * Skip onSkipPressed and paging onSlideChanged, all empty by default; showStatusBar toggles the
 * full-screen flag. No transformers, wizard mode, vibration or colour transitions.
 */
package com.github.appintro

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import standin.appintro.IntroPager

abstract class AppIntro : AppCompatActivity() {

    private lateinit var intro: IntroPager

    protected var isSkipButtonEnabled: Boolean = true
        set(value) {
            field = value
            if (::intro.isInitialized) intro.setSkipShown(value)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intro = IntroPager(this, object : IntroPager.Listener {
            override fun onDone(current: Fragment?) = onDonePressed(current)
            override fun onSkip(current: Fragment?) = onSkipPressed(current)
            override fun onSlideChanged(oldSlide: Fragment?, newSlide: Fragment?) =
                this@AppIntro.onSlideChanged(oldSlide, newSlide)
        })
        intro.setSkipShown(isSkipButtonEnabled)
    }

    fun addSlide(fragment: Fragment) = intro.addSlide(fragment)

    fun showStatusBar(show: Boolean) {
        if (show) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    fun setImageNextButton(imageNextButton: Drawable) = intro.setNextImage(imageNextButton)

    fun setColorDoneText(colorDoneText: Int) = intro.setDoneTextColor(colorDoneText)

    /** ARGB colours of the current and the other page dots. */
    fun setIndicatorColor(selectedIndicatorColor: Int, unselectedIndicatorColor: Int) =
        intro.setIndicatorColors(selectedIndicatorColor, unselectedIndicatorColor)

    protected open fun onDonePressed(currentFragment: Fragment?) {}

    protected open fun onSkipPressed(currentFragment: Fragment?) {}

    protected open fun onSlideChanged(oldFragment: Fragment?, newFragment: Fragment?) {}
}
