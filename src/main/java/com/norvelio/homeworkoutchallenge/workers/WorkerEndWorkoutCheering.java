/*
 * Speaks one of five end-of-workout praise phrases through text-to-speech and cycles through them
 * across runs. The index of the next phrase lives in preferences. doWork reads it, speaks the
 * matching string, then stores the next index, so consecutive workouts hear phrases 1, 2, 3, 4, 5,
 * 1 and so on. start() enqueues the work.
 */
package com.norvelio.homeworkoutchallenge.workers;

import android.content.Context;
import android.content.res.Resources;
import android.speech.tts.TextToSpeech;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.audio.SpeechHelper;
import app.util.PreferencesStore;

import com.crashlytics.android.Crashlytics;
import com.norvelio.homeworkoutchallenge.R;

public final class WorkerEndWorkoutCheering extends Worker {

    public final static Companion Companion = new Companion();
    private final Context context;
    private final WorkerParameters params;

    public WorkerEndWorkoutCheering(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
        this.params = params;
    }

    public static final void start() {
        Companion.start();
    }

    @Override
    public ListenableWorker.Result doWork() {
        ListenableWorker.Result result;

        try {
            final PreferencesStore preferencesStore = new PreferencesStore(this.context);
            final int praise = preferencesStore.getTextToSpeechPraise();

            Resources resources = context.getResources();

            switch (praise) {
                case 1:

                    // QUEUE_FLUSH drops any speech still queued or playing, so the praise is heard
                    // right away.
                    SpeechHelper.getInstance().speak(resources.getString(R.string.text_to_speak_workoutDone_1), TextToSpeech.QUEUE_FLUSH);
                    break;
                case 2:

                    SpeechHelper.getInstance().speak(resources.getString(R.string.text_to_speak_workoutDone_2), TextToSpeech.QUEUE_FLUSH);
                    break;
                case 3:

                    SpeechHelper.getInstance().speak(resources.getString(R.string.text_to_speak_workoutDone_3), TextToSpeech.QUEUE_FLUSH);
                    break;
                case 4:

                    SpeechHelper.getInstance().speak(resources.getString(R.string.text_to_speak_workoutDone_4), TextToSpeech.QUEUE_FLUSH);
                    break;
                case 5:

                    SpeechHelper.getInstance().speak(resources.getString(R.string.text_to_speak_workoutDone_5), TextToSpeech.QUEUE_FLUSH);
                    break;
                default:

                    // Any stored value outside 1 to 5 speaks the first phrase.
                    SpeechHelper.getInstance().speak(resources.getString(R.string.text_to_speak_workoutDone_1), TextToSpeech.QUEUE_FLUSH);

            }

            // Wraps past 5: a stored 5 becomes 1, an out-of-range 7 becomes 8 and then 1, and a 0
            // becomes 1.
            int newPraise = praise + 1;

            if (newPraise > 5) {
                newPraise = 1;
            }
            preferencesStore.setTextToSpeechPraise(newPraise);

            result = ListenableWorker.Result.success();
        } catch (Exception e) {
            // Any error is logged and the run is reported as failure, which WorkManager does not
            // retry. If the error comes before the save, the index stays unchanged.
            Crashlytics.logException(e);
            result = ListenableWorker.Result.failure();
        }

        return result;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start() {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkerEndWorkoutCheering.class)
                    .build();
            // Each call enqueues a new, independent one-time request with no constraints, so two
            // calls speak twice.
            WorkManager.getInstance().enqueue(request);
        }
    }
}
