package com.norvelio.homeworkoutchallenge.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import app.data.Exercise;

import com.norvelio.homeworkoutchallenge.R;

/**
 * Plays an exercise's demo video from raw resources in a loop, under the exercise's name.
 */
public class ActivityExerciseVideo extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_video);

        Exercise exercise = getIntent().getParcelableExtra("keyExerciseParcel");

        TextView nameText = (TextView) findViewById(R.id.tv_name);
        nameText.setText(exercise.getName());

        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + exercise.getVideoResId()));
        videoView.start();
    }

    public static class ExerciseVideoStarter {

        public static void start(Context context, Exercise exercise) {
            Intent intent = new Intent(context, ActivityExerciseVideo.class);
            intent.putExtra("keyExerciseParcel", exercise);
            context.startActivity(intent);
        }
    }
}
