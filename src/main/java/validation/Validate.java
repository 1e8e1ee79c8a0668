/*
 * Static checks for form fields: non-blank text, e-mail shape through the platform's email
 * pattern, integer parsing, and three integer range checks. Each one reads the field text with
 * surrounding whitespace removed, so " 5 " counts as 5.
 */
package validation;

import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Form checks. Every check reads the field's text trimmed.
 */
public class Validate {

    public static boolean hasText(EditText editText) {
        return editText.getText().toString().trim().length() > 0;
    }

    public static boolean hasTextTextView(TextView textView) {
        return textView.getText().toString().trim().length() > 0;
    }

    public static boolean checkEmail(EditText editText) {
        return Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches();
    }

    // A whole number.
    public static boolean checkValues(EditText editText) {
        try {
            Integer.parseInt(editText.getText().toString().trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // Dose: 1 to 4.
    public static boolean checkValueDose(EditText editText) {
        // Parses without a catch, so blank or non-numeric text throws NumberFormatException; the
        // text must already have passed checkValues.
        int value = Integer.parseInt(editText.getText().toString().trim());
        return value >= 1 && value <= 4;
    }

    // Frequency in hours: 1 to 12, or 24.
    public static boolean checkValueFrequency(EditText editText) {
        int value = Integer.parseInt(editText.getText().toString().trim());
        // For example, 12 and 24 pass, while 0 and 13 through 23 fail.
        return (value >= 1 && value <= 12) || value == 24;
    }

    // Total pills: 1 to 99.
    public static boolean checkValueTotalDose(EditText editText) {
        int value = Integer.parseInt(editText.getText().toString().trim());
        return value >= 1 && value <= 99;
    }
}
