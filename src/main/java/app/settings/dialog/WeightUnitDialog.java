/*
 * Lets the user pick the weight unit from three radio buttons and saves the choice at once. show()
 * checks the button that matches the stored unit, then attaches this class as the change listener.
 * A change writes the matching unit constant to PreferencesStore, dismisses, and refreshes the
 * summaries. The dialog has no buttons, so the pick itself closes it.
 */
package app.settings.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;

import app.util.PreferencesStore;
import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.settings.SummaryRefreshListener;

public class WeightUnitDialog implements CompoundButton.OnCheckedChangeListener{

    private Context context;
    private PreferencesStore prefs;
    private SummaryRefreshListener listenerSummary;
    private AlertDialog dialog;

    private AppCompatRadioButton kgButton;
    private AppCompatRadioButton lbButton;
    private AppCompatRadioButton stButton;


    public WeightUnitDialog(Context context, SummaryRefreshListener listener) {
        this.context = context;
        this.listenerSummary = listener;
        this.prefs = new PreferencesStore(context);
    }

    /**
     * Throws IllegalArgumentException when the stored unit is none of the three known constants,
     * which aborts show() before the dialog appears.
     */
    private void checkUnitRadio(int weightUnitsConstant) {
        // 103 = kg, 104 = lb, 105 = st
        switch (weightUnitsConstant) {
            case 103:
                kgButton.setChecked(true);
                break;
            case 104:
                lbButton.setChecked(true);
                break;
            case 105:
                stButton.setChecked(true);
                break;
            default:
                throw new IllegalArgumentException("weightUnitsConstant has no match");
        }
    }

    public void show () {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        ViewGroup viewRoot = (ViewGroup) LayoutInflater.from(alertDialogBuilder.getContext()).inflate(R.layout.dialog_settings_units_weight,
                null);

        kgButton = (AppCompatRadioButton) viewRoot.findViewById(R.id.radio_kg);
        lbButton = (AppCompatRadioButton) viewRoot.findViewById(R.id.radio_lb);
        stButton = (AppCompatRadioButton) viewRoot.findViewById(R.id.radio_st);


        // Runs before the listeners are attached, so checking the saved unit does not itself save,
        // dismiss and refresh.
        checkUnitRadio(prefs.getUnitsForWeight());

        kgButton.setOnCheckedChangeListener(this);
        lbButton.setOnCheckedChangeListener(this);
        stButton.setOnCheckedChangeListener(this);

        dialog = alertDialogBuilder
                .setView(viewRoot)
                .setTitle(context.getResources().getString(R.string.userProfileLabel_weight))
                .create();
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When called with isChecked false, none of the three branches writes a preference, yet
        // the dismissal and refresh below still run.
        if (buttonView.getId() == kgButton.getId() && isChecked) {
            prefs.setUnitsForWeight(103);
        }
        if (buttonView.getId() == lbButton.getId() && isChecked) {
            prefs.setUnitsForWeight(104);
        }
        if (buttonView.getId() == stButton.getId() && isChecked) {
            prefs.setUnitsForWeight(105);
        }
        // Dismissal and refresh run on every call, whatever button or state it reports.
        dialog.dismiss();
        listenerSummary.refreshSummaries();
    }
}
