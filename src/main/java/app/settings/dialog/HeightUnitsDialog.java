/*
 * Shows a two-option radio dialog for the height unit, preselected from the stored preference.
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

public class HeightUnitsDialog implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    /**
     * Told after every change so the settings screen can redraw its summaries.
     */
    private SummaryRefreshListener listener;
    private PreferencesStore prefs;
    private AlertDialog dialog;

    private AppCompatRadioButton cmButton;
    private AppCompatRadioButton inButton;

    public HeightUnitsDialog(Context context, SummaryRefreshListener listener) {
        this.context = context;
        this.listener = listener;
        this.prefs = new PreferencesStore(context);
    }

    // 101 = cm, 102 = inches
    private void selectUnits(int heightUnitsConstant) {
        if (heightUnitsConstant == 101) {
            cmButton.setChecked(true);
        } else if (heightUnitsConstant == 102) {
            inButton.setChecked(true);
        } else {
            // A stored value other than 101 or 102 makes show() throw before the dialog is built.
            throw new IllegalArgumentException("heightUnitsConstant has no match");
        }
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        // The view is inflated without a parent because setView attaches it to the dialog.
        ViewGroup viewRoot = (ViewGroup) inflater.inflate(R.layout.dialog_settings_units_height, null);

        cmButton = (AppCompatRadioButton) viewRoot.findViewById(R.id.radio_cm);
        inButton = (AppCompatRadioButton) viewRoot.findViewById(R.id.radio_in);

        int heightUnitsConstant = prefs.getUnitsForHeight();
        // The stored unit is checked before listeners are attached, so preselecting it does not
        // save, dismiss or refresh.
        selectUnits(heightUnitsConstant);

        cmButton.setOnCheckedChangeListener(this);
        inButton.setOnCheckedChangeListener(this);

        dialog = builder
                .setView(viewRoot)
                .setTitle(context.getResources().getString(R.string.userProfileLabel_height))
                .create();
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The isChecked test means a callback for a button being unchecked writes nothing; the ID
        // comparison picks the constant to store.
        if (compoundButton.getId() == cmButton.getId() && isChecked) {
            prefs.setUnitsForHeight(101);
        }
        if (compoundButton.getId() == inButton.getId() && isChecked) {
            prefs.setUnitsForHeight(102);
        }
        // Dismiss and refresh run on every callback, whether or not a value was written.
        dialog.dismiss();
        listener.refreshSummaries();
    }
}
