/*
 * Shows a two-option radio dialog for the user's gender, preselected from the stored preference.
 * Checking an option stores its constant, closes the dialog and asks the listener to refresh its
 * summaries. show() must run before any checked-change callback, because it creates the buttons
 * and the dialog that onCheckedChanged uses.
 */
package app.settings.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.settings.SummaryRefreshListener;

import app.util.PreferencesStore;

public class GenderDialog implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    /**
     * Told after every change so the settings screen can redraw its summaries.
     */
    private SummaryRefreshListener listener;
    private PreferencesStore prefs;
    private AlertDialog dialog;
    private AppCompatRadioButton maleButton;
    private AppCompatRadioButton femaleButton;

    public GenderDialog(Context context, SummaryRefreshListener listener) {
        this.context = context;
        this.listener = listener;
        prefs = new PreferencesStore(context);
    }

    // 106 = male, 107 = female
    private void selectGender(int genderConstant) {
        if (genderConstant == 106) {
            maleButton.setChecked(true);
        } else if (genderConstant == 107) {
            femaleButton.setChecked(true);
        } else {
            // A stored value other than 106 or 107 makes show() throw before the dialog is built.
            throw new IllegalArgumentException("genderConstant has no match");
        }
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        // The view is inflated without a parent because setView attaches it to the dialog.
        ViewGroup viewRoot = (ViewGroup) inflater.inflate(R.layout.dialog_settings_gender, null);

        maleButton = (AppCompatRadioButton) viewRoot.findViewById(R.id.radio_male);
        femaleButton = (AppCompatRadioButton) viewRoot.findViewById(R.id.radio_female);

        int genderConstant = prefs.getUserGender();
        // The stored value is checked before listeners are attached, so preselecting it does not
        // save, dismiss or refresh.
        selectGender(genderConstant);

        maleButton.setOnCheckedChangeListener(this);
        femaleButton.setOnCheckedChangeListener(this);

        dialog = builder
                .setView(viewRoot)
                .setTitle(context.getResources().getString(R.string.userProfileLabel_gender))
                .create();
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The isChecked test means a callback for a button being unchecked writes nothing; the ID
        // comparison picks the constant to store.
        if (compoundButton.getId() == maleButton.getId() && isChecked) {
            prefs.setUserGender(106);
        }
        if (compoundButton.getId() == femaleButton.getId() && isChecked) {
            prefs.setUserGender(107);
        }
        // Dismiss and refresh run on every callback, whether or not a value was written.
        dialog.dismiss();
        listener.refreshSummaries();
    }
}
