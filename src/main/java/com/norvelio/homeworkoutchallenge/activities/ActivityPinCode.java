package com.norvelio.homeworkoutchallenge.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelio.homeworkoutchallenge.R;

import app.util.PreferencesStore;

/**
 * The PIN screen. MODE_SET takes a new PIN twice and stores it; leaving it before that turns the
 * lock off. MODE_LOCK asks for the stored PIN and finishes with RESULT_OK only when it matches.
 */
public class ActivityPinCode extends BaseActivity {

    public static final int MODE_SET = 51;
    public static final int MODE_LOCK = 52;
    private static final String KEY_EXTRA_MODE = "keyExtraPinMode";

    private PreferencesStore prefs;
    private int mode;
    private String firstEntry;
    private TextView titleView;
    private EditText pinField;

    public static class PinCodeStarter {
        /**
         * The mode is also the request code, so the caller's onActivityResult can tell the modes
         * apart.
         */
        public static void start(Activity activity, int mode) {
            Intent intent = new Intent(activity, ActivityPinCode.class);
            intent.putExtra(KEY_EXTRA_MODE, mode);
            activity.startActivityForResult(intent, mode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_code);
        prefs = new PreferencesStore(this);
        mode = getIntent().getIntExtra(KEY_EXTRA_MODE, MODE_LOCK);
        titleView = findViewById(R.id.tv_pinTitle);
        pinField = findViewById(R.id.et_pinCode);
        titleView.setText(mode == MODE_SET ? R.string.pin_code_new : R.string.pin_code_enter);
        findViewById(R.id.btn_pinConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPinEntered();
            }
        });
    }

    private void onPinEntered() {
        if (TextUtils.isEmpty(pinField.getText())) {
            return;
        }
        String pin = pinField.getText().toString();
        pinField.setText("");
        if (mode == MODE_LOCK) {
            if (pin.equals(prefs.getPinCode())) {
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, R.string.pin_code_wrong, Toast.LENGTH_SHORT).show();
            }
        } else if (firstEntry == null) {
            firstEntry = pin;
            titleView.setText(R.string.pin_code_repeat);
        } else if (firstEntry.equals(pin)) {
            prefs.setPinCode(pin);
            setResult(RESULT_OK);
            finish();
        } else {
            // A mismatch starts over from the first entry.
            firstEntry = null;
            titleView.setText(R.string.pin_code_new);
            Toast.makeText(this, R.string.pin_code_mismatch, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // SettingsFragment has already ticked the option; without a PIN it goes off again.
        if (mode == MODE_SET) {
            prefs.setPinCodeEnabled(false);
        }
        super.onBackPressed();
    }
}
