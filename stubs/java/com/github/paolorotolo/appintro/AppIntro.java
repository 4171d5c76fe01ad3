/*
 * Stand-in for AppIntro 5 (com.github.paolorotolo.appintro) AppIntro: an activity that pages
 * through the slides added with addSlide, with Skip (per showSkipButton), Next and Done buttons
 * and page dots (the shared stand-in screen standin.appintro.IntroPager). Done calls
 * onDonePressed, Skip onSkipPressed and paging onSlideChanged, all empty by default. No custom
 * transitions, wizard mode, vibration or colour fading.
 */
package com.github.paolorotolo.appintro;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import standin.appintro.IntroPager;

public abstract class AppIntro extends AppCompatActivity {

    private IntroPager mIntro;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntro = new IntroPager(this, new IntroPager.Listener() {
            @Override
            public void onDone(Fragment current) {
                onDonePressed(current);
            }

            @Override
            public void onSkip(Fragment current) {
                onSkipPressed(current);
            }

            @Override
            public void onSlideChanged(Fragment oldSlide, Fragment newSlide) {
                AppIntro.this.onSlideChanged(oldSlide, newSlide);
            }
        });
    }

    public void addSlide(@NonNull Fragment fragment) {
        mIntro.addSlide(fragment);
    }

    public void setImageNextButton(Drawable imageNextButton) {
        mIntro.setNextImage(imageNextButton);
    }

    public void setColorDoneText(int colorDoneText) {
        mIntro.setDoneTextColor(colorDoneText);
    }

    /** ARGB colours (not resource ids) of the current and the other page dots. */
    public void setIndicatorColor(int selectedIndicatorColor, int unselectedIndicatorColor) {
        mIntro.setIndicatorColors(selectedIndicatorColor, unselectedIndicatorColor);
    }

    public void showSkipButton(boolean showButton) {
        mIntro.setSkipShown(showButton);
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
    }
}
