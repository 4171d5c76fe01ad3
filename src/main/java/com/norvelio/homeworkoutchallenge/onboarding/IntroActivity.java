/*
 * Runs a two-slide onboarding flow on the AppIntro slide framework: a welcome slide, then a user
 * profile slide. The activity starts with a cancelled result. Only a Done press on a slide that
 * implements Validatable and reports itself valid switches the result to OK and finishes. Skip
 * finishes with the cancelled result still set.
 */
package com.norvelio.homeworkoutchallenge.onboarding;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import com.norvelio.homeworkoutchallenge.R;
import com.github.paolorotolo.appintro.AppIntro;

/**
 * Provides introduction flow and onboarding for the user.
 */
public class IntroActivity extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSlide(new WelcomeFragment());
        addSlide(new UserProfileFragment());
        setImageNextButton(AppCompatResources.getDrawable(this, R.drawable.ic_intro_next));
        setColorDoneText(getResources().getColor(R.color.green));
        setIndicatorColor(getResources().getColor(R.color.app_color_black_80p), getResources().getColor(R.color.app_color_black_20p));
        showSkipButton(true);
        // Set before any slide is shown, so that leaving through Skip or Back reports cancellation
        // to the caller.
        setResult(Activity.RESULT_CANCELED);
        // Hide keyboard for opening activity
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Keep activity windows from being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        // UserProfileFragment's isValid also saves the profile when the input passes, so the data
        // is already stored when RESULT_OK is set. On any other slide, Done does nothing.
        if (currentFragment instanceof Validatable) {
            if (((Validatable) currentFragment).isValid()) {
                super.onDonePressed(currentFragment);
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        finish();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
}
