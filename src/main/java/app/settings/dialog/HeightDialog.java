/*
 * Edits the stored user height in a dialog whose inputs follow the height unit preference: one
 * centimetre field, or a feet field plus an inches field. show() inflates the layout, binds the
 * fields and prefills them from the stored height through updateFields(). The save button runs
 * validate(), converts feet and inches back to centimetres when needed, writes the whole-number
 * result to PreferencesStore, dismisses, and asks the SummaryRefreshListener to refresh. The unit
 * setting is read again at each step rather than cached.
 */
package app.settings.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.content.BodyMetrics;
import com.norvelio.homeworkoutchallenge.settings.SummaryRefreshListener;
import com.google.android.material.textfield.TextInputLayout;

import app.util.BmiFormatter;
import app.util.PreferencesStore;

import java.util.Locale;

public class HeightDialog {

    private Context context;
    private PreferencesStore prefs;
    /**
     * Told to refresh after each successful save, once the new height is already written to
     * preferences.
     */
    private SummaryRefreshListener listenerSummary;

    private AlertDialog dialog;

    /**
     * Bound only in show(); updateFields() and validate() dereference them, so neither may run
     * before show() has bound them.
     */
    private TextInputLayout cmLayout, ftLayout, inLayout;
    private EditText cmField, ftField, inField;

    public HeightDialog(Context context, SummaryRefreshListener listener) {
        this.context = context;
        this.listenerSummary = listener;
        this.prefs = new PreferencesStore(context);
    }

    // 101 = centimeters, 102 = feet and inches
    private void updateFields () {
        if (prefs.getUnitsForHeight() == 101) {
            ftLayout.setVisibility(View.GONE);
            inLayout.setVisibility(View.GONE);
            cmLayout.setVisibility(View.VISIBLE);
            cmField.setText(String.format(Locale.US,"%d", prefs.getUserHeight()));
        }
        if (prefs.getUnitsForHeight() == 102) {
            ftLayout.setVisibility(View.VISIBLE);
            inLayout.setVisibility(View.VISIBLE);
            cmLayout.setVisibility(View.GONE);

            // The stored height is in centimetres; for example 170 cm is 66.93 in, so ftMain is
            // floor(5.58) = 5 and inRest is ceil(6.93) = 7, shown as 5 ft 7 in.
            double inTotal = prefs.getUserHeight() / 2.54;
            double ftMain = (int)Math.floor(inTotal / 12);
            double inRest = Math.ceil(inTotal - (ftMain * 12));
            // rounding up can reach a whole foot: 182 cm gives 6 ft 0 in, as in the summary
            if (inRest >= 12) {
                ftMain += 1;
                inRest -= 12;
            }

            ftField.setText(String.format(Locale.US,"%d", (int)ftMain));
            inField.setText(String.format(Locale.US,"%d", (int)inRest));
        }
    }

    private boolean validate() {

        boolean result = true;
        String errorText = context.getResources().getString(R.string.errorMassage_editText_validation);
        if (prefs.getUnitsForHeight() == 101) {
            // Empty text or a parsed value of zero fails; the layout shows the error and the
            // dialog stays open.
            if (TextUtils.isEmpty(cmField.getText()) || BmiFormatter.getValue(cmField) == 0) {
                result = false;
                cmLayout.setErrorEnabled(true);
                cmLayout.setError(errorText);
            }
        }
        if (prefs.getUnitsForHeight() == 102) {
            if (TextUtils.isEmpty(ftField.getText()) || BmiFormatter.getValue(ftField) == 0) {
                result = false;
                ftLayout.setErrorEnabled(true);
                ftLayout.setError(errorText);
            }
            // A blank inches field is not an error: it is filled with 0 so the save path can read
            // it, and this happens even when the feet check has just failed.
            if (TextUtils.isEmpty(inField.getText())) {
                inField.setText(String.valueOf(0));
            }
        }
        return result;
    }

    public void show () {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        ViewGroup viewRoot = (ViewGroup) LayoutInflater.from(alertDialogBuilder.getContext()).inflate(R.layout.dialog_settings_user_height,
                null);

        cmLayout = (TextInputLayout) viewRoot.findViewById(R.id.inputLayout_height_cm);
        ftLayout = (TextInputLayout) viewRoot.findViewById(R.id.inputLayout_height_ft);
        inLayout = (TextInputLayout) viewRoot.findViewById(R.id.inputLayout_height_in);

        cmField = (EditText) viewRoot.findViewById(R.id.et_height_cm);
        ftField = (EditText) viewRoot.findViewById(R.id.et_height_ft);
        inField = (EditText) viewRoot.findViewById(R.id.et_height_in);

        updateFields();

        // The positive button gets a null listener here and its real listener is attached after
        // show(), because getButton() only returns the button once the dialog is shown, and a
        // listener set on the button itself keeps the dialog open when validation fails.
        dialog = alertDialogBuilder
                .setView(viewRoot)
                .setTitle(context.getResources().getString(R.string.userProfileLabel_height))
                .setPositiveButton(context.getResources().getString(R.string.button_save), null)
                .setNegativeButton(context.getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HeightDialog.this.dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(null, Typeface.BOLD);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    if (prefs.getUnitsForHeight() == 101) {
                        // The int cast truncates any fraction, so a typed 175.9 is stored as 175.
                        prefs.setUserHeight((int)BmiFormatter.getValue(cmField));
                    }
                    if (prefs.getUnitsForHeight() == 102) {
                        // The centimetre result of the conversion is truncated by the int cast
                        // before it is stored.
                        int valueInCm = (int)BodyMetrics.UnitConversions.feetInchesToCm(BmiFormatter.getValue(ftField),
                                BmiFormatter.getValue(inField));
                        prefs.setUserHeight(valueInCm);
                    }
                    HeightDialog.this.dialog.dismiss();
                    // The preference is written before this call, so listeners reading
                    // PreferencesStore see the new height.
                    listenerSummary.refreshSummaries();
                }
            }
        });
    }

}
