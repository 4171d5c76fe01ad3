/*
 * Shows a two-option radio dialog for the energy unit, preselected from the stored preference.
 * Choosing an option stores its constant, closes the dialog and asks the listener to refresh its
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

public class EnergyUnitsDialog implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    /**
     * Told after every change so the settings screen can redraw its summaries.
     */
    private SummaryRefreshListener listener;
    private PreferencesStore prefs;
    private AlertDialog dialog;
    private AppCompatRadioButton calButton;
    private AppCompatRadioButton kjButton;

    public EnergyUnitsDialog(Context context, SummaryRefreshListener listener) {
        this.context = context;
        this.listener = listener;
        this.prefs = new PreferencesStore(context);
    }

    // 108 = cal, 109 = kJ
    private void selectUnits(int unitsEnergyConstant) {
        if (unitsEnergyConstant == 108) {
            calButton.setChecked(true);
        } else if (unitsEnergyConstant == 109) {
            kjButton.setChecked(true);
        } else {
            // A stored value other than 108 or 109 makes show() throw before the dialog is built.
            throw new IllegalArgumentException("unitsEnergyConstant has no match");
        }
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        // The view is inflated without a parent because setView attaches it to the dialog.
        ViewGroup viewRoot = (ViewGroup) inflater.inflate(R.layout.dialog_settings_units_energy, null);

        calButton = (AppCompatRadioButton) viewRoot.findViewById(R.id.radio_cal);
        kjButton = (AppCompatRadioButton) viewRoot.findViewById(R.id.radio_kj);

        int unitsEnergyConstant = prefs.getUnitsForEnergy();
        // The stored choice is checked before listeners are attached, so preselecting it does not
        // save, dismiss or refresh.
        selectUnits(unitsEnergyConstant);

        calButton.setOnCheckedChangeListener(this);
        kjButton.setOnCheckedChangeListener(this);

        dialog = builder
                .setView(viewRoot)
                .setTitle(context.getResources().getString(R.string.userProfileLabel_energy))
                .create();
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The isChecked test means a callback for a button being unchecked writes nothing; the ID
        // comparison picks which constant to store.
        if (compoundButton.getId() == calButton.getId() && isChecked) {
            prefs.setUnitsForEnergy(108);
        }
        if (compoundButton.getId() == kjButton.getId() && isChecked) {
            prefs.setUnitsForEnergy(109);
        }
        // Dismiss and refresh run on every callback, whether or not a value was written.
        dialog.dismiss();
        listener.refreshSummaries();
    }
}
