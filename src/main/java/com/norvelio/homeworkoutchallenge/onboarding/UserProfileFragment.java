/*
 * Collects birthday, gender, height and weight on an onboarding slide and writes them to
 * PreferencesStore and the weight log. Birthday, gender and unit choices go to the store as soon
 * as the user changes them. Height and weight are stored only when IntroActivity's Done calls
 * isValid, which validates every field and then saves. The stored unit codes (101/102 for height,
 * 103–105 for weight) are shared state: the spinners write them, and validation and saving read
 * them back to decide which fields apply.
 */
package com.norvelio.homeworkoutchallenge.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import app.data.WeightLog.WeightLogStore;
import app.util.BmiFormatter;
import app.util.PreferencesStore;
import app.util.TimeFormatter;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.content.BodyMetrics.ProfileUnitLabels;
import com.norvelio.homeworkoutchallenge.content.BodyMetrics.UnitConversions;
import com.google.android.material.textfield.TextInputLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 * Provides personal user profile input
 */
public class UserProfileFragment extends Fragment implements
        Validatable,
        CompoundButton.OnCheckedChangeListener,
        DatePickerDialog.OnDateSetListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Host context set in onAttach, which runs before onCreateView and the listeners that use it.
     */
    private Context context;
    // UI views
    private AppCompatButton birthdayButton;
    private AppCompatRadioButton maleRadio;
    private AppCompatRadioButton femaleRadio;
    private TextInputLayout weightLayout;
    private TextInputLayout heightCmLayout;
    private TextInputLayout heightFtLayout;
    private TextInputLayout heightInLayout;
    private EditText weightEdit;
    private EditText heightCmEdit;
    private EditText heightFtEdit;
    private EditText heightInEdit;
    private Spinner weightSpinner;
    private Spinner heightSpinner;
    // Internal variables
    private PreferencesStore userProfile;

    /**
     * Constructor for empty fragment
     */
    public UserProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_intro_user_profile, container, false);

        // Views
        userProfile = new PreferencesStore(context);
        // Must follow the store's creation, because binding reads the stored gender and unit codes
        // to preset the radios and spinners.
        bindViews(rootView);
        // Runs after bindViews because it writes into birthdayButton; it also writes the stored
        // date straight back to the store.
        updateBirthday(userProfile.getUserBirthDate());
        return rootView;
    }

    /**
     * Updated birthday button text and user birthday in internal database
     *
     * @param birthdayInMillis birthday value
     */
    private void updateBirthday(long birthdayInMillis) {

        // Update screen values
        String birthdayString = TimeFormatter.formatNumericDate(context, birthdayInMillis);
        birthdayButton.setText(birthdayString);

        // Update internal data variable
        userProfile.setUserBirthDate(birthdayInMillis);
    }

    private void bindViews(View rootView) {
        // Birthday button block
        birthdayButton = rootView.findViewById(R.id.btn_birthday);
        birthdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // The picker opens on the stored birthday rather than today. Calendar.MONTH is
                // zero-based, which matches what onDateSet receives back.
                now.setTime(new Date(userProfile.getUserBirthDate()));
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        UserProfileFragment.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.showYearPickerFirst(true);
                // The cast requires the host to be an AppCompatActivity; the dialog is shown
                // through the framework fragment manager, not the support one.
                dpd.show(((AppCompatActivity) context).getFragmentManager(), "TAG_datePricker");
            }
        });

        // Input blocks
        heightCmLayout = rootView.findViewById(R.id.inputLayout_height_cm);
        heightFtLayout = rootView.findViewById(R.id.inputLayout_height_ft);
        heightInLayout = rootView.findViewById(R.id.inputLayout_height_in);
        weightLayout = rootView.findViewById(R.id.inputLayout_weight);
        heightCmEdit = rootView.findViewById(R.id.et_height_cm);
        heightFtEdit = rootView.findViewById(R.id.et_height_ft);
        heightInEdit = rootView.findViewById(R.id.et_height_in);
        weightEdit = rootView.findViewById(R.id.et_weight);

        maleRadio = rootView.findViewById(R.id.radio_male);
        femaleRadio = rootView.findViewById(R.id.radio_female);
        // Gender radio buttons (106 is the stored code for male)
        maleRadio.setChecked(userProfile.getUserGender() == 106);
        // 107 marks female. Any other stored code leaves both radios unchecked, and no gender is
        // written until the user taps one.
        femaleRadio.setChecked(userProfile.getUserGender() == 107);
        // Listeners are attached after the preset, so the setChecked calls above do not write the
        // gender again.
        maleRadio.setOnCheckedChangeListener(this);
        femaleRadio.setOnCheckedChangeListener(this);

        // Spinners
        weightSpinner = rootView.findViewById(R.id.spinner_weight);
        heightSpinner = rootView.findViewById(R.id.spinner_height);
        // Listeners are attached before the adapters are set, so the spinners' initial selection
        // reaches onItemSelected and syncs unit codes and visible fields.
        weightSpinner.setOnItemSelectedListener(this);
        heightSpinner.setOnItemSelectedListener(this);

        // Setup all spinners
        setupSpinner(heightSpinner, R.array.array_units_height);
        setupSpinner(weightSpinner, R.array.array_units_weight);
    }

    /**
     * Initialize, setup and select spinners default values
     *
     * @param spinner spinner to fill
     * @param arrayId string array resource with the unit names
     */
    private void setupSpinner(Spinner spinner, int arrayId) {
        ArrayAdapter unitTypeAdapter = ArrayAdapter.createFromResource(context, arrayId, android.R.layout.simple_spinner_item);
        unitTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(unitTypeAdapter);

        // Weight unit codes 103, 104 and 105 map to spinner positions 0, 1 and 2
        if (spinner.getId() == weightSpinner.getId()) {
            // Example: a stored weight code of 104 selects position 1. A code that matches no
            // check leaves position 0, whose selection event then stores 103.
            if (userProfile.getUnitsForWeight() == 103) {
                spinner.setSelection(0);
            }
        }
        if (spinner.getId() == weightSpinner.getId()) {
            if (userProfile.getUnitsForWeight() == 104) {
                spinner.setSelection(1);
            }
        }
        if (spinner.getId() == weightSpinner.getId()) {
            if (userProfile.getUnitsForWeight() == 105) {
                spinner.setSelection(2);
            }
        }
        // Height unit codes 101 (cm) and 102 (ft/in) map to positions 0 and 1
        if (spinner.getId() == heightSpinner.getId()) {
            // Only 101 and 102 are recognised. Any other stored height code leaves position 0, and
            // the resulting selection event stores 101.
            if (userProfile.getUnitsForHeight() == 101) {
                spinner.setSelection(0);
            }
            if (userProfile.getUnitsForHeight() == 102) {
                spinner.setSelection(1);
            }
        }

    }

    /**
     * Save entered data to internal database
     */
    private void saveProfile() {
        // Put user weight to database
        WeightLogStore.insertWeight(context, BmiFormatter.parseValue(weightEdit));

        // Put user height to database
        if (userProfile.getUnitsForHeight() == 101) {
            // The centimetre value is truncated, not rounded: 175.9 is stored as 175.
            userProfile.setUserHeight((int) BmiFormatter.parseValue(heightCmEdit));
        }
        if (userProfile.getUnitsForHeight() == 102) {
            // Feet and inches are converted together and the result is truncated to whole
            // centimetres. The inches field is never empty here, since validateInput writes 0 into
            // it first.
            int height = (int) UnitConversions.feetInchesToCm(BmiFormatter.parseValue(heightFtEdit), BmiFormatter.parseValue(heightInEdit));
            userProfile.setUserHeight(height);
        }

        // Mark first launch as done
        userProfile.setFirstLaunch(false);
    }

    /**
     * Validate entered information and show warnings
     *
     * @return true if entered information is valid
     */
    private boolean validateInput() {
        // Set default result
        boolean isValid = true;
        // None of the checks below returns early, so every invalid field shows its error in one
        // pass.
        String errorMessage = getString(R.string.errorMassage_editText_validation);

        // Validate weight field
        if (TextUtils.isEmpty(weightEdit.getText()) || BmiFormatter.parseValue(weightEdit) == 0) {
            // Emptiness is tested first, so parseValue only sees typed text; text that parses to 0
            // is rejected as well.
            weightLayout.setErrorEnabled(true);
            weightLayout.setError(errorMessage);
            isValid = false;
        }

        // Validate height field
        // cm input
        if (userProfile.getUnitsForHeight() == 101) {
            // Only the fields for the stored height unit are checked; the hidden fields of the
            // other unit are ignored.
            if (TextUtils.isEmpty(heightCmEdit.getText()) || BmiFormatter.parseValue(heightCmEdit) == 0) {
                heightCmLayout.setErrorEnabled(true);
                heightCmLayout.setError(errorMessage);
                isValid = false;
            }
        }
        // feet-inches input
        if (userProfile.getUnitsForHeight() == 102) {
            // Feet must be non-zero, but inches may be empty or 0, as in exactly 6 ft.
            if (TextUtils.isEmpty(heightFtEdit.getText()) || BmiFormatter.parseValue(heightFtEdit) == 0) {
                heightFtLayout.setErrorEnabled(true);
                heightFtLayout.setError(errorMessage);
                isValid = false;
            }

            if (TextUtils.isEmpty(heightInEdit.getText())) {
                // Writing 0 into an empty inches field gives saveProfile a number to parse.
                heightInEdit.setText(String.valueOf(0));
            }
        }

        return isValid;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Starts from the current time, so only the year, month and day come from the picker;
        // monthOfYear is zero-based, like Calendar.MONTH.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateBirthday(calendar.getTimeInMillis());
    }

    @Override
    public boolean isValid() {

        // Validate user entered info
        if (validateInput()) {
            // Save data to internal DB if valid
            saveProfile();
            // Saving happens inside the check, so the caller sees true only once the profile has
            // been stored.
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Detect user gender from selected radio buttons.
        if (buttonView.getId() == maleRadio.getId() && isChecked) {
            // Only the newly checked button writes. The unchecked event from the other radio is
            // ignored, so one tap stores one code.
            userProfile.setUserGender(106);
        }
        if (buttonView.getId() == femaleRadio.getId() && isChecked) {
            userProfile.setUserGender(107);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Onboarding height unit selection
        if (parent.getId() == heightSpinner.getId()) {
            // Position 0 shows the cm field and stores 101; position 1 shows the feet and inches
            // fields and stores 102. validateInput and saveProfile read this code, so the visible
            // fields and the checked fields stay in step.
            if (position == 0) {
                heightCmLayout.setVisibility(View.VISIBLE);
                heightFtLayout.setVisibility(View.GONE);
                heightInLayout.setVisibility(View.GONE);
                userProfile.setUnitsForHeight(101);
            }
            if (position == 1) {
                heightCmLayout.setVisibility(View.GONE);
                heightFtLayout.setVisibility(View.VISIBLE);
                heightInLayout.setVisibility(View.VISIBLE);
                userProfile.setUnitsForHeight(102);
            }
        }
        // Onboarding weight unit selection
        if (parent.getId() == weightSpinner.getId()) {
            // Typed weight is cleared on every weight-unit selection, including the initial one,
            // so a number entered under one unit is never saved under another.
            weightEdit.setText("");
            // Positions 0, 1 and 2 store codes 103, 104 and 105, the inverse of the mapping in
            // setupSpinner.
            if (position == 0) {
                userProfile.setUnitsForWeight(103);
                weightLayout.setHint(ProfileUnitLabels.getWeightUnitLabel(context, false));
            }
            if (position == 1) {
                userProfile.setUnitsForWeight(104);
                weightLayout.setHint(ProfileUnitLabels.getWeightUnitLabel(context, false));
            }
            if (position == 2) {
                userProfile.setUnitsForWeight(105);
                weightLayout.setHint(ProfileUnitLabels.getWeightUnitLabel(context, false));
            }
        }
    }

    /**
     * Nothing to do; the last stored unit codes stay in effect.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
