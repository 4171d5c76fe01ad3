/*
 * Shows a BMI value on an inflated indicator made of five range containers and a disabled seek
 * bar. setBmi picks the range for the value and moves the seek bar thumb to a progress inside that
 * range's share. It then paints only that range's container with the marked color and clears the
 * others. The child views are looked up once when the view is built, so the inflated layout must
 * contain every id used here.
 */
package com.norvelio.homeworkoutchallenge.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.norvelio.homeworkoutchallenge.R;

import java.util.ArrayList;

public class BmiIndicatorView extends FrameLayout {

    private LinearLayout underweightContainer;
    private LinearLayout normalContainer;
    private LinearLayout overweightContainer;
    private LinearLayout obeseContainer;
    private LinearLayout obeseMorbidContainer;
    private SeekBar seekBar;


    public BmiIndicatorView(Context context) {
        super(context);
        initViews();
    }

    public BmiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BmiIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.view_bmi_indicator, this);
        underweightContainer = (LinearLayout) parentView.findViewById(R.id.container_underweight);
        normalContainer = (LinearLayout) parentView.findViewById(R.id.container_normal);
        overweightContainer = (LinearLayout) parentView.findViewById(R.id.container_overweight);
        obeseContainer = (LinearLayout) parentView.findViewById(R.id.container_obese);
        obeseMorbidContainer = (LinearLayout) parentView.findViewById(R.id.container_obeseMorbid);
        seekBar = (SeekBar) parentView.findViewById(R.id.seekBarIndicator);
        // Disabled so the bar only displays the value and user drags cannot move the thumb.
        seekBar.setEnabled(false);
    }

    public void setBmi(double bmi) {

        ArrayList<LinearLayout> containerList = new ArrayList<>();
        containerList.add(underweightContainer);
        containerList.add(normalContainer);
        containerList.add(overweightContainer);
        containerList.add(obeseContainer);
        containerList.add(obeseMorbidContainer);

        // NaN fails every comparison below, so it leaves progress at 0 and the selected id at 0.
        int selectedContainerId = 0;
        int progress = 0;

        // Boundaries are inclusive at the lower end: 18.5 is normal, 25 is overweight, 30 is obese
        // and 40 is morbidly obese.
        if (bmi < 18.5) {
            selectedContainerId = R.id.container_underweight;
            // each range takes 20% of the indicator; the open-ended ranges get a fixed position
            progress = 10;
        } else if (bmi >= 18.5 && bmi < 25) {
            selectedContainerId = R.id.container_normal;
            // Normal maps to progress 20 to 39: a BMI of 22 gives 20 + 3.5 / 6.5 * 20 = 30.77,
            // truncated to 30.
            progress = calculateProgress(18.5, 25, bmi, 20);
        } else if (bmi >= 25 && bmi < 30) {
            selectedContainerId = R.id.container_overweight;
            progress = calculateProgress(25, 30, bmi, 40);
        } else if (bmi >= 30 && bmi < 40) {
            selectedContainerId = R.id.container_obese;
            progress = calculateProgress(30, 40, bmi, 60);
        } else if (bmi >= 40) {
            selectedContainerId = R.id.container_obeseMorbid;
            // Like the underweight case, the open-ended top range sits at a fixed point inside its
            // share rather than scaling with the value.
            progress = 90;
        }

        seekBar.setProgress(progress);

        // highlight the container of the current range
        for (LinearLayout container : containerList) {

            int containerId = container.getId();
            if (selectedContainerId == containerId) {
                container.setBackgroundColor(getResources().getColor(R.color.markedItemList));
            } else {
                // Every container is repainted on each call, so the previous highlight is cleared
                // when the value moves to another range.
                container.setBackgroundColor(Color.TRANSPARENT);
            }

        }
    }

    /**
     * Scales the value's position within [firstRangeValue, nextRangeValue) to a 20-point share
     * starting at rangeOffset, and the * 100 and / 100 cancel out. For 32.5 in 30 to 40 with
     * offset 60, the result is 60 + 0.25 * 20 = 65. The int cast truncates toward zero.
     */
    private int calculateProgress(double firstRangeValue, double nextRangeValue, double bmi, int rangeOffset) {
        return (int) (rangeOffset + (bmi - firstRangeValue) / (nextRangeValue - firstRangeValue) * 100 * 20 / 100);
    }

}
