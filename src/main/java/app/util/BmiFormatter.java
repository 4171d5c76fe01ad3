package app.util;

import android.widget.EditText;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class BmiFormatter {

    /**
     * The field's text as a decimal number in the default locale; 0 when it is empty or not a
     * number.
     */
    public static double parseValue(EditText editText) {
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            return 0;
        }
        try {
            return NumberFormat.getInstance(Locale.getDefault()).parse(text).doubleValue();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static double getValue(EditText editText) {
        return parseValue(editText);
    }

    /**
     * One decimal in the default locale, so parseValue reads it back.
     */
    public static String format(double value) {
        return String.format(Locale.getDefault(), "%.1f", value);
    }
}
