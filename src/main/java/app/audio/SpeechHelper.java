/*
 * Keeps one shared TextToSpeech engine behind a singleton that init creates and getInstance
 * returns, so getInstance yields null until init has run. The engine reports readiness through
 * onInit, which stores the status that speak checks, so calls made before a successful init are
 * dropped without sound. onInit also switches the engine to the device's default locale and shows
 * a toast and logs to Crashlytics when that language is missing or unsupported.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.util.PreferencesStore;
import com.crashlytics.android.Crashlytics;
import com.norvelio.homeworkoutchallenge.R;

import java.util.Locale;
import java.util.MissingResourceException;

public class SpeechHelper implements TextToSpeech.OnInitListener {

    @SuppressLint("StaticFieldLeak")
    private static SpeechHelper instance;
    private Context context;
    private TextToSpeech textToSpeech;
    /**
     * -1 means onInit has not run yet; speak needs it to equal SUCCESS.
     */
    private int status = -1;
    private PreferencesStore settings;

    private SpeechHelper(Context context) {
        this.context = context;
        settings = new PreferencesStore(context);
        // Passing this as the listener makes the engine call onInit later, not during
        // construction.
        textToSpeech = new TextToSpeech(context, this);
    }

    public static synchronized SpeechHelper getInstance() {
        return instance;
    }

    /**
     * Only the first call builds the engine; later calls, and their contexts, are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new SpeechHelper(context);
        }
    }

    public void speak(final String utterance, final int queueMode) {
        // The setting is checked first, so with speech disabled even a null or empty utterance
        // returns without throwing.
        if (!settings.isTtsEnabled()) return;
        if (utterance == null || TextUtils.isEmpty(utterance)) {
            throw new IllegalArgumentException("Text to speak is null");
        }
        if (status == TextToSpeech.SUCCESS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and later the utterance text is also passed as the utterance ID.
                textToSpeech.speak(utterance, queueMode, null, utterance);
            } else {
                textToSpeech.speak(utterance, queueMode, null);
            }
        }

    }

    @Override
    public void onInit(int status) {
        this.status = status;
        if (status == TextToSpeech.SUCCESS) {
            try {
                int result = textToSpeech.setLanguage(Locale.getDefault());
                Crashlytics.log("onInit: status: SUCCESS");
                // A failed setLanguage leaves status at SUCCESS, so speak still sends text to the
                // engine afterwards.
                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(context, context.getResources().getString(R.string.text_to_speak_error), Toast.LENGTH_SHORT).show();
                    Crashlytics.log(Log.ERROR, "ttsError: ", "Can't support the language or country: " + Locale.getDefault().getISO3Language() + " | " + Locale.getDefault().getISO3Country());
                    Crashlytics.logException(new IllegalStateException("Can't support the language or country"));
                }
            } catch (Resources.NotFoundException | MissingResourceException e) {
                e.printStackTrace();
                Toast.makeText(context, context.getResources().getString(R.string.text_to_speak_error), Toast.LENGTH_SHORT).show();
                Crashlytics.log("onInit: status: ERROR");
                Crashlytics.logException(e);
            }
        }
    }
}
