/*
 * Edits the weight of an existing weight-log entry. show() prefills the field from the entry's
 * weight and opens the dialog with the keyboard visible. Saving validates, converts the typed
 * value for storage, writes it into the same WeightLog object and persists it through
 * WeightLogStore.updateWeight. The caller's entry object is changed in place and no callback is
 * made, so anything showing the entry has to reload on its own.
 */
package app.settings.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.content.BodyMetrics;
import com.google.android.material.textfield.TextInputLayout;

import app.util.BmiFormatter;
import app.data.WeightLog;

public class WeightLogDialog {

    private Context context;
    /**
     * Shared with the caller and mutated on save; it must be non-null before show() because its
     * weight prefills the field.
     */
    private WeightLog entry;

    private AlertDialog dialog;

    private TextInputLayout layout;
    private AppCompatEditText field;

    public WeightLogDialog(Context context, WeightLog weightLog) {
        this.context = context;
        this.entry = weightLog;
    }

    private boolean validate() {

        boolean result = true;
        String errorText = context.getResources().getString(R.string.errorMassage_editText_validation);
        // Empty input or a parsed value of zero fails, marking the layout with the error and
        // keeping the dialog open.
        if (TextUtils.isEmpty(field.getText()) || BmiFormatter.getValue(field) == 0) {
            result = false;
            layout.setErrorEnabled(true);
            layout.setError(errorText);
        }


        return result;
    }

    public void show () {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        ViewGroup viewRoot = (ViewGroup) LayoutInflater.from(alertDialogBuilder.getContext()).inflate(R.layout.dialog_log_weight,
                null);

        layout = (TextInputLayout) viewRoot.findViewById(R.id.inputLayout_weight);
        layout.setHint(BodyMetrics.ProfileUnitLabels.getWeightUnitLabel(context, false));

        field = (AppCompatEditText) viewRoot.findViewById(R.id.et_weight);
        // Prefilled from the entry so the user edits the current value instead of typing it from
        // scratch.
        field.setText(WeightLog.WeightUnits.formatWeight(context, entry.getWeight()));

        dialog = alertDialogBuilder
                .setView(viewRoot)
                .setTitle(context.getResources().getString(R.string.health_card_btn_log))
                .setPositiveButton(context.getResources().getString(R.string.button_save), null)
                .setNegativeButton(context.getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WeightLogDialog.this.dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(null, Typeface.BOLD);
        // Attached after show() so that invalid input keeps the dialog open; only a valid save
        // dismisses it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // The typed value passes through toStorageUnit before it is stored on the
                    // entry.
                    double valueInternal = WeightLog.WeightUnits.toStorageUnit(context,
                            BmiFormatter.getValue(field));
                    // setWeight runs before updateWeight so the persisted entry carries the
                    // converted value.
                    entry.setWeight(valueInternal);
                    WeightLog.WeightLogStore.updateWeight(context, entry);
                    dialog.dismiss();
                }
            }
        });
    }
}
