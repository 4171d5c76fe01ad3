/*
 * Shows a help dialog about translations whose single button opens the system chooser to send a
 * prepared plain-text email. The button listener is attached after show(), so tapping it launches
 * the chooser without closing the dialog.
 */
package app.settings.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.norvelio.homeworkoutchallenge.R;

public class TranslationHelpDialog {

    private Context context;

    public TranslationHelpDialog(Context context) {
        this.context = context;
    }

    public void show() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        ViewGroup viewRoot = (ViewGroup) LayoutInflater.from(alertDialogBuilder.getContext()).inflate(R.layout.dialog_translation_help,
                null);

        //build Dialog
        final AlertDialog dialog = alertDialogBuilder
                .setView(viewRoot)
                .setPositiveButton(context.getResources().getString(R.string.translation_dialog_button_positive), null)
                .create();
        dialog.show();

        // getButton() only returns the button after show(), so the styling and the listener must
        // follow that call.
        Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositive.setTypeface(null, Typeface.BOLD);
        buttonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The email carries the app name as its subject and a preset text body, and
                    // the chooser title comes from a string resource.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"translations@support.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                            context.getResources().getString(R.string.app_name));
                    emailIntent.putExtra(Intent.EXTRA_TEXT,
                            context.getResources().getString(R.string.translation_email_text));
                    context.startActivity(Intent.createChooser(emailIntent,
                            context.getResources().getString(R.string.send_via)));
                } catch (Exception e) {
                    Log.e("DialogTranslateHelp", e.getMessage());
                }
            }
        });
    }
}
