/*
 * Shows a confirmation screen for a challenge that was just accepted, identified by the id that
 * Starter puts in the launching intent under "keyExtraChallengeId". onCreate rejects a launch
 * without that id, requests an orientation from a resource flag, and wires the confirm button to
 * open the details screen for the same id and close this one. Animations loaded from resources are
 * attached to three image views in onStart and cleared in onStop, so they run only while the
 * screen is started.
 */
package com.norvelio.homeworkoutchallenge.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.norvelio.homeworkoutchallenge.R;

public class ActivityChallengeAccepted extends AppCompatActivity {

    AppCompatImageView circleOne;
    AppCompatImageView circleTwo;
    AppCompatImageView challengeIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_challenge_accepted);

        // The explicit check is needed because getLongExtra would otherwise quietly return the -1
        // default for a missing id.
        if (!getIntent().hasExtra("keyExtraChallengeId")) {
            throw new IllegalArgumentException("No extras challenge Id");
        }
        final long challengeId = getIntent().getLongExtra("keyExtraChallengeId", -1);

        AppCompatButton confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityChallengeDetails.Navigator.start(ActivityChallengeAccepted.this, challengeId);
                // Finishing here removes this screen from the back stack, so going back from the
                // details does not return to the confirmation.
                finish();
            }
        });
        // The views are looked up in onCreate because onStart uses them and always runs after it.
        circleOne = findViewById(R.id.ic_circleOne);
        circleTwo = findViewById(R.id.ic_circleTwo);
        challengeIcon = findViewById(R.id.ic_challengeIcon);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animations are reattached on every start, so they run again when the screen returns
        // after onStop cleared them.
        Animation startAnimation1 = AnimationUtils.loadAnimation(this, R.anim.anim_rotation_right);
        circleOne.setAnimation(startAnimation1);
        Animation startAnimation2 = AnimationUtils.loadAnimation(this, R.anim.anim_rotation_left);
        circleTwo.setAnimation(startAnimation2);

        Animation startAnimation3 = AnimationUtils.loadAnimation(this, R.anim.anim_scale_reverse);
        challengeIcon.setAnimation(startAnimation3);
    }

    @Override
    protected void onStop() {
        super.onStop();
        circleOne.clearAnimation();
        circleTwo.clearAnimation();
        challengeIcon.clearAnimation();
    }

    public static class Starter {
        public static void start(Context context, long challengeId) {
            Intent intent = new Intent(context, ActivityChallengeAccepted.class);
            // The key must match the one onCreate checks, or the launch throws.
            intent.putExtra("keyExtraChallengeId", challengeId);
            context.startActivity(intent);
        }
    }

}
