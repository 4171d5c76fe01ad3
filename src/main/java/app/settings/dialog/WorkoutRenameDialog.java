/*
 * Renames a workout. show() prefills the name field with the workout's current name and opens the
 * dialog with the keyboard visible. The save button rejects an empty name; otherwise it writes the
 * new name into the Workout object, persists it through WorkoutRepository.updateWorkout, and
 * dismisses. The caller's Workout is changed in place and no callback is made, so anything listing
 * workouts must reload it itself.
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
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.norvelio.homeworkoutchallenge.R;
import com.google.android.material.textfield.TextInputLayout;

import app.data.Workout;

public class WorkoutRenameDialog {

    private Context context;
    private Workout workout;

    private AlertDialog dialog;

    private TextInputLayout layout;
    private EditText field;

    public WorkoutRenameDialog(Context context, Workout workout) {
        this.context = context;
        this.workout = workout;
    }

    private boolean validate() {

        boolean result = true;
        String errorText = context.getResources().getString(R.string.errorMassage_editText_validation);
        // Only a zero-length name fails; a name made only of spaces passes and is saved as typed,
        // since the text is not trimmed.
        if (TextUtils.isEmpty(field.getText())) {
            result = false;
            layout.setErrorEnabled(true);
            layout.setError(errorText);
        }
        return result;
    }

    public void show () {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        ViewGroup viewRoot = (ViewGroup) LayoutInflater.from(alertDialogBuilder.getContext()).inflate(R.layout.dialog_workout_rename,
                null);

        layout = (TextInputLayout) viewRoot.findViewById(R.id.inputLayout_name);

        field = (EditText) viewRoot.findViewById(R.id.et_name);
        // Prefilled so the user edits the existing name.
        field.setText(workout.getWorkoutName());

        dialog = alertDialogBuilder
                .setView(viewRoot)
                .setTitle(context.getResources().getString(R.string.btn_rename))
                .setPositiveButton(context.getResources().getString(R.string.button_save), null)
                .setNegativeButton(context.getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WorkoutRenameDialog.this.dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(null, Typeface.BOLD);
        // Attached after show(), because getButton() returns the button only once the dialog is
        // shown, and this listener keeps the dialog open on invalid input.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // The name is set on the object before updateWorkout so the repository writes
                    // the new value.
                    workout.setWorkoutName(field.getText().toString());
                    Workout.WorkoutRepository.updateWorkout(context, workout);
                    dialog.dismiss();
                }
            }
        });
    }
}
