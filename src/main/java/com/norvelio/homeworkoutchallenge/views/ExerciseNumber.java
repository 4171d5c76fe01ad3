/*
 * Inflates a layout holding a number label and a check box, and switches it between two states.
 * reset hides the number and unchecks the box, while setNumber shows the given number and checks
 * it. Each method sets both views, so calls through them keep the label and the check state in
 * step.
 */
package com.norvelio.homeworkoutchallenge.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.norvelio.homeworkoutchallenge.R;

public class ExerciseNumber extends FrameLayout {

    private TextView numberText;
    private AppCompatCheckBox checkBox;

    public ExerciseNumber(Context context) {
        super(context);
        initViews();
    }

    public ExerciseNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ExerciseNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.view_exercise_number, this);

        numberText = (TextView) parentView.findViewById(R.id.number);
        checkBox = (AppCompatCheckBox) parentView.findViewById(R.id.checkbox);

    }

    public void reset(){
        // GONE rather than INVISIBLE, so the hidden label takes no space in the layout.
        numberText.setVisibility(View.GONE);
        checkBox.setChecked(false);
    }

    public void setNumber(int number){
        // String.valueOf gives plain digits, so 12 becomes "12" with no locale formatting.
        numberText.setText(String.valueOf(number));
        numberText.setVisibility(View.VISIBLE);
        checkBox.setChecked(true);
    }

}
