/*
 * Classifies a view as sensitive user input by trying checks in a fixed order: password, card
 * number, then an input type equal to the person-name, postal-address, phone or e-mail value.
 * E-mail is also matched by the view's text. The first match wins and later checks are skipped.
 * Each check is skipped when CrashShield reports its owner as crashing, and any Throwable it
 * throws is handed to CrashShield and counts as no match.
 */
package privacy.check;

import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import app.error.CrashShield;
import textutil.CharDigits;
import textutil.TextPattern;

/**
 * Decides whether a view holds sensitive user input
 * (password, credit card number, person name, postal address, phone number or e-mail).
 */
public final class SensitiveFieldDetector {

    /**
     * Shared instance that runs the per-check logic and is the object reported to CrashShield for
     * those checks.
     */
    public static final SensitiveFieldDetector INSTANCE = new SensitiveFieldDetector();

    /**
     * Returns {@code true} if the given view represents a sensitive user-data field.
     */
    public static final boolean isSensitiveUserData(View view) {
        if (CrashShield.isObjectCrashing(SensitiveFieldDetector.class)) {
            return false;
        }
        try {
            // Views that are not TextViews, null included, are never sensitive.
            if (!(view instanceof TextView)) {
                return false;
            }
            TextView textView = (TextView) view;
            boolean sensitive = INSTANCE.isPasswordField(textView);

            // Short-circuit: the card check runs only when the password check failed, and either
            // match leads to the else branch.
            if (!sensitive && !INSTANCE.isCreditCardNumber(textView)) {
                // Check for person name input type
                boolean matched = false;
                if (!CrashShield.isObjectCrashing(INSTANCE)) {
                    try {
                        int inputType = textView.getInputType();
                        // The full input type is compared for equality, so a value combined with
                        // other flags does not match.
                        matched = (inputType == 96);
                    } catch (Throwable throwable) {
                        CrashShield.handleThrowable(throwable, INSTANCE);
                    }
                }
                if (!matched) {
                    // Check for postal address input type
                    if (!CrashShield.isObjectCrashing(INSTANCE)) {
                        try {
                            int inputType = textView.getInputType();
                            matched = (inputType == 112);
                        } catch (Throwable throwable) {
                            CrashShield.handleThrowable(throwable, INSTANCE);
                        }
                    }
                    if (!matched) {
                        // Check for phone input type
                        if (!CrashShield.isObjectCrashing(INSTANCE)) {
                            try {
                                int inputType = textView.getInputType();
                                matched = (inputType == 3);
                            } catch (Throwable throwable) {
                                CrashShield.handleThrowable(throwable, INSTANCE);
                            }
                        }
                        if (!matched) {
                            // Check for email input type or email regex
                            if (!CrashShield.isObjectCrashing(INSTANCE)) {
                                try {
                                    int inputType = textView.getInputType();
                                    if (inputType == 32) {
                                        matched = true;
                                    } else {
                                        // Otherwise the view's current text counts when it is
                                        // non-empty and the whole string matches
                                        // Patterns.EMAIL_ADDRESS.
                                        String text = AppCategoryManager.getTextOfView(textView);
                                        if (text != null && text.length() != 0
                                                && Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                                            matched = true;
                                        }
                                    }
                                } catch (Throwable throwable) {
                                    CrashShield.handleThrowable(throwable, INSTANCE);
                                }
                            }
                        }
                    }
                }
                sensitive = matched;
            } else {
                sensitive = true;
            }
            return sensitive;
        } catch (Throwable throwable) {
            CrashShield.handleThrowable(throwable, SensitiveFieldDetector.class);
            return false;
        }
    }

    // ------------------------------------------------------------------
    // Instance-level checks (delegated from the static entry point)
    // ------------------------------------------------------------------

    private boolean isPasswordField(TextView textView) {
        if (CrashShield.isObjectCrashing(this)) return false;
        try {
            int inputType = textView.getInputType();
            // A view whose input type equals 128 counts without further checks; otherwise masking
            // by a PasswordTransformationMethod decides.
            if (inputType == 128) {
                return true;
            }
            TransformationMethod transform = textView.getTransformationMethod();
            return transform instanceof PasswordTransformationMethod;
        } catch (Throwable t) {
            CrashShield.handleThrowable(t, this);
            return false;
        }
    }

    public final boolean isCreditCardNumber(TextView textView) {
        if (CrashShield.isObjectCrashing(this)) return false;
        try {
            String text = AppCategoryManager.getTextOfView(textView);
            // All whitespace is removed first, so grouped input like 4111 1111 1111 1111 is judged
            // on its 16 digits.
            String stripped = new TextPattern("\\s").replace(text, "");
            int length = stripped.length();
            // Only strings of 12 to 19 characters, bounds included, go on to the checksum.
            if (length < 12 || length > 19) {
                return false;
            }
            // Luhn checksum
            int sum = 0;
            boolean doubleNext = false;
            // Walks from the rightmost digit and doubles every second one. A doubled value above 9
            // becomes its digit sum: 7 doubles to 14, and 14 % 10 + 1 = 5. Any non-digit character
            // rejects the text.
            for (int index = length - 1; -1 < index; index--) {
                char c = stripped.charAt(index);
                if (!Character.isDigit(c)) {
                    return false;
                }
                int digit = CharDigits.digitToInt(c);
                if (doubleNext && (digit *= 2) > 9) {
                    digit = (digit % 10) + 1;
                }
                sum += digit;
                doubleNext = !doubleNext;
            }
            // Example: for 4111111111111111 the eight undoubled 1s give 8, the seven doubled 1s
            // give 14 and the doubled 4 gives 8, so the sum is 30 and the number passes.
            return sum % 10 == 0;
        } catch (Throwable t) {
            CrashShield.handleThrowable(t, this);
            return false;
        }
    }
}
