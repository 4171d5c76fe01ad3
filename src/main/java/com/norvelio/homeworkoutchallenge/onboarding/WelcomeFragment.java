package com.norvelio.homeworkoutchallenge.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvelio.homeworkoutchallenge.R;

/**
 * A simple {@link Fragment} subclass.
 * Provides an App greeting.
 */
public class WelcomeFragment extends Fragment {


    /**
     * Constructor for empty fragment
     */
    public WelcomeFragment() {
        // Required empty public constructor
    }

    /**
     * This greeting slide holds no state and is not Validatable, so pressing Done on it never
     * finishes the intro.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_intro_welcome, container, false);
    }


}
