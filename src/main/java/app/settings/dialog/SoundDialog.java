/*
 * Dialog for choosing one of nine countdown sounds for a single preference slot. show() inflates
 * the radio buttons, preselects soundId, badges sounds reserved for premium when the user lacks
 * it, and routes clicks to onClick, which records the choice in soundId and plays it as a preview.
 * Save writes soundId through the setter that prefsKey selects, refreshes the listener's summaries
 * and closes. A non-premium user with a badged sound selected gets a toast instead, and the dialog
 * stays open. Cancel closes without writing anything.
 */
package app.settings.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.settings.SummaryRefreshListener;

import app.audio.CountdownSoundPlayer;
import app.audio.SoundPoolManager;
import app.util.PreferencesStore;

public class SoundDialog implements View.OnClickListener {

    private Context context;
    private SummaryRefreshListener listener;
    /**
     * When false, seven of the nine sounds get a pro badge and are refused on Save; only beep and
     * single whistle stay free.
     */
    private boolean premium;
    private PreferencesStore prefs;
    /**
     * Starts as the value passed in and is overwritten by each radio click; Save stores whatever
     * it holds.
     */
    private int soundId;
    /**
     * The button fields are assigned in show(), so selectSound, addProLabels and onClick rely on
     * show() having run first.
     */
    private AppCompatRadioButton whistleSingleButton;
    private AppCompatRadioButton whistleDoubleButton;
    private AppCompatRadioButton whistleLongButton;
    private AppCompatRadioButton drumsticksButton;
    private AppCompatRadioButton dingButton;
    private AppCompatRadioButton clockButton;
    private AppCompatRadioButton airHornShortButton;
    private AppCompatRadioButton airHornLongButton;
    private AppCompatRadioButton beepButton;
    private String title;
    /**
     * Compared by exact string on Save to choose which preference setter is called.
     */
    private String prefsKey;

    /**
     * soundId must be 200-202 or 205-210, or show() throws. prefsKey must be "soundExerciseStart",
     * "soundExerciseEnd" or "soundTheLast3sec", or Save throws.
     */
    public SoundDialog(Context context, String prefsKey, String title, int soundId, SummaryRefreshListener listener, boolean premium) {
        this.context = context;
        this.prefs = new PreferencesStore(context);
        this.listener = listener;
        this.soundId = soundId;
        this.premium = premium;
        this.prefsKey = prefsKey;
        this.title = title;
    }

    // remembers the selection and plays it as a preview
    private void previewSound(int soundId) {
        // Nothing is persisted here. After Cancel the field keeps the last clicked sound, so a
        // later show() on the same instance preselects it.
        this.soundId = soundId;
        // The constant is mapped to a sound resource by CountdownSoundPlayer and played through
        // the shared SoundPoolManager instance, so a preview needs no open player of its own.
        SoundPoolManager.getInstance().playSound(context, CountdownSoundPlayer.getSoundResId(soundId));
    }

    private void selectSound(int soundConstant) {
        // This is called from show() after the buttons are found, so an unmatched constant throws
        // before the dialog is built.
        switch (soundConstant) {
            case 200:
                whistleSingleButton.setChecked(true);
                break;
            case 201:
                whistleDoubleButton.setChecked(true);
                break;
            case 202:
                whistleLongButton.setChecked(true);
                break;
            case 209:
                beepButton.setChecked(true);
                break;
            case 205:
                airHornShortButton.setChecked(true);
                break;
            case 206:
                airHornLongButton.setChecked(true);
                break;
            case 207:
                drumsticksButton.setChecked(true);
                break;
            case 208:
                dingButton.setChecked(true);
                break;
            case 210:
                clockButton.setChecked(true);
                break;
            default:
                throw new IllegalArgumentException("soundConstant doesn't have a mach");
        }
    }

    private void addProLabels() {
        // Premium users see no badges; the same seven buttons are the ones checked in the Save
        // handler.
        if (!premium) {
            // One drawable instance is shared by all seven buttons.
            Drawable compoundDrawableRight = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_label_pro);
            int intrinsicHeight = compoundDrawableRight.getIntrinsicHeight();
            // Bounds are set explicitly because setCompoundDrawables draws with the drawable's
            // existing bounds, unlike the WithIntrinsicBounds variant.
            compoundDrawableRight.setBounds(0, 0, compoundDrawableRight.getIntrinsicWidth(), intrinsicHeight);
            whistleLongButton.setCompoundDrawables(null, null, compoundDrawableRight, null);
            whistleDoubleButton.setCompoundDrawables(null, null, compoundDrawableRight, null);
            airHornLongButton.setCompoundDrawables(null, null, compoundDrawableRight, null);
            airHornShortButton.setCompoundDrawables(null, null, compoundDrawableRight, null);
            drumsticksButton.setCompoundDrawables(null, null, compoundDrawableRight, null);
            clockButton.setCompoundDrawables(null, null, compoundDrawableRight, null);
            dingButton.setCompoundDrawables(null, null, compoundDrawableRight, null);
            // The gap between each button's text and its badge.
            int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.margin_F8dp_T12dp);
            whistleLongButton.setCompoundDrawablePadding(dimensionPixelSize);
            whistleDoubleButton.setCompoundDrawablePadding(dimensionPixelSize);
            airHornLongButton.setCompoundDrawablePadding(dimensionPixelSize);
            airHornShortButton.setCompoundDrawablePadding(dimensionPixelSize);
            drumsticksButton.setCompoundDrawablePadding(dimensionPixelSize);
            clockButton.setCompoundDrawablePadding(dimensionPixelSize);
            dingButton.setCompoundDrawablePadding(dimensionPixelSize);
        }
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        ViewGroup viewRoot = (ViewGroup) inflater.inflate(R.layout.dialog_settings_sound, null);

        beepButton = (AppCompatRadioButton) viewRoot.findViewById(R.id.radio_beep);
        whistleSingleButton = (AppCompatRadioButton) viewRoot.findViewById(R.id.radio_whistleSingle);
        whistleDoubleButton = (AppCompatRadioButton) viewRoot.findViewById(R.id.radio_whistleDouble);
        whistleLongButton = (AppCompatRadioButton) viewRoot.findViewById(R.id.radio_whistleLong);
        drumsticksButton = (AppCompatRadioButton) viewRoot.findViewById(R.id.radio_drumsticks);
        dingButton = (AppCompatRadioButton) viewRoot.findViewById(R.id.radio_ding);
        clockButton = (AppCompatRadioButton) viewRoot.findViewById(R.id.radio_clock);
        airHornLongButton = (AppCompatRadioButton) viewRoot.findViewById(R.id.radio_airHornLong);
        airHornShortButton = (AppCompatRadioButton) viewRoot.findViewById(R.id.radio_airHornShort);

        // Clicks rather than checked changes trigger the preview, so the setChecked call in
        // selectSound below plays no sound.
        beepButton.setOnClickListener(this);
        whistleSingleButton.setOnClickListener(this);
        whistleDoubleButton.setOnClickListener(this);
        whistleLongButton.setOnClickListener(this);
        drumsticksButton.setOnClickListener(this);
        dingButton.setOnClickListener(this);
        clockButton.setOnClickListener(this);
        airHornLongButton.setOnClickListener(this);
        airHornShortButton.setOnClickListener(this);

        selectSound(soundId);

        // Badges only change how buttons look, not which one is checked.
        addProLabels();

        final AlertDialog dialog = builder
                .setView(viewRoot)
                .setTitle(title)
                .setPositiveButton(context.getResources().getString(R.string.button_save), null)
                .setNegativeButton(context.getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel writes nothing, although soundId keeps the last clicked value.
                        dialogInterface.dismiss();
                    }
                })
                .create();

        dialog.show();
        // getButton returns the buttons only after the dialog is shown, so styling and the Save
        // handler come after dialog.show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(null, Typeface.BOLD);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The premium check reads the buttons' checked state, while the value saved is
                // soundId; both follow the last click, so they agree.
                if (!premium
                        && (whistleDoubleButton.isChecked() || whistleLongButton.isChecked()
                        || airHornLongButton.isChecked() || airHornShortButton.isChecked()
                        || drumsticksButton.isChecked() || clockButton.isChecked()
                        || dingButton.isChecked())) {
                    Toast.makeText(context, context.getString(R.string.premium_premiumOnly_msg), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // soundId is saved unchanged; for example, after the short air horn is
                    // clicked, 205 is stored.
                    if (prefsKey.equals("soundExerciseStart")) {
                        prefs.setSoundExerciseStart(soundId);
                    } else if (prefsKey.equals("soundExerciseEnd")) {
                        prefs.setSoundExerciseEnd(soundId);
                    } else if (prefsKey.equals("soundTheLast3sec")) {
                        prefs.setSoundLast3sec(soundId);
                    } else {
                        throw new IllegalArgumentException("passed prefsKey doesn't match key from preferences");
                    }
                    // Summaries refresh before the dialog closes, and this branch is the only path
                    // that closes it from Save.
                    listener.refreshSummaries();
                    dialog.dismiss();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // The tests run in turn with no else, and a click previews the button whose ID matches;
        // tapping the short air horn leads to previewSound(205).
        if (view.getId() == beepButton.getId()) {
            previewSound(209);
        }
        if (view.getId() == whistleSingleButton.getId()) {
            previewSound(200);
        }
        if (view.getId() == whistleDoubleButton.getId()) {
            previewSound(201);
        }
        if (view.getId() == whistleLongButton.getId()) {
            previewSound(202);
        }
        if (view.getId() == drumsticksButton.getId()) {
            previewSound(207);
        }
        if (view.getId() == dingButton.getId()) {
            previewSound(208);
        }
        if (view.getId() == clockButton.getId()) {
            previewSound(210);
        }
        if (view.getId() == airHornLongButton.getId()) {
            previewSound(206);
        }
        if (view.getId() == airHornShortButton.getId()) {
            previewSound(205);
        }
    }
}
