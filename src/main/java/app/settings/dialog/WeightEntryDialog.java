/*
 * Collects one new weight value and adds it to the weight log. show() inflates the entry layout,
 * labels the field with the current weight unit, and opens the dialog with the keyboard forced
 * visible. The save button runs validate() and, on success, inserts the value through
 * WeightLogStore, dismisses, and calls the SaveCallback. Cancelling only dismisses, so the
 * callback fires only after an insert.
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

import app.data.WeightLog;
import app.util.BmiFormatter;

/**
 * Inserts a new weight entry.
 */
public class WeightEntryDialog {

    /**
     * Notified once per successful insert, after the dialog is dismissed, so the caller can reload
     * its data.
     */
    public interface SaveCallback {
        void onSaved();
    }

    private Context context;
    private SaveCallback callback;

    private AlertDialog dialog;

    private TextInputLayout layout;
    private AppCompatEditText field;

    public WeightEntryDialog(Context context, SaveCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private boolean validate() {

        boolean result = true;
        String errorText = context.getResources().getString(R.string.errorMassage_editText_validation);
        // Rejects an empty field or one whose parsed value is zero; the layout shows the error and
        // the dialog stays open.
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
        // The hint carries the unit label so the user knows which unit to type.
        layout.setHint(BodyMetrics.ProfileUnitLabels.getWeightUnitLabel(context, false));

        field = (AppCompatEditText) viewRoot.findViewById(R.id.et_weight);

        dialog = alertDialogBuilder
                .setView(viewRoot)
                .setTitle(context.getResources().getString(R.string.health_card_btn_log))
                .setPositiveButton(context.getResources().getString(R.string.button_save), null)
                .setNegativeButton(context.getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WeightEntryDialog.this.dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        // Keeps the soft keyboard open as soon as the dialog appears, since the weight field is
        // the only input.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(null, Typeface.BOLD);
        // Replaces the default positive handler after show(), so a failed validation leaves the
        // dialog open instead of closing it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // The value goes to insertWeight exactly as parsed from the field.
                    double rawValue = BmiFormatter.getValue(field);

                    WeightLog.WeightLogStore.insertWeight(context, rawValue);
                    WeightEntryDialog.this.dialog.dismiss();
                    callback.onSaved();
                }
            }
        });
    }
}
