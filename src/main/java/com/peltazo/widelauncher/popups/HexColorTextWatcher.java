/*
 * Text watcher for the hex color field. It removes the first character that is not a hex digit or
 * '#', keeping the selection in place. It applies the color only when the trimmed text is nine
 * characters long and parses.
 */
package com.peltazo.widelauncher.popups;

import android.graphics.Color;
import android.text.Editable;

import app.ui.TextWatcherAdapter;

public final class HexColorTextWatcher extends TextWatcherAdapter {
    public final SingleColorPickerPopup owner;

    public HexColorTextWatcher(SingleColorPickerPopup owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Skips edits the popup makes itself, including the rewrite below, which would otherwise
        // re-enter this watcher.
        if (owner.updatingUi) return;

        String inputString = editable.toString();
        int len = inputString.length();

        int invalidPos = -1;
        for (int i = 0; i < len; i++) {
            char ch = inputString.charAt(i);
            if ((ch >= '0' && ch <= '9') ||
                    (ch >= 'a' && ch <= 'f') ||
                    (ch >= 'A' && ch <= 'F') ||
                    (ch == '#')
                    ) continue;

            invalidPos = i;
            break;
        }

        if (invalidPos == -1) {
            String colorString = owner.colorCodeEdit.getText().toString().trim();
            // Only the nine-character #AARRGGBB form is applied: "#FF112233" parses, while
            // "#112233" is ignored, and parse failures are swallowed.
            if (colorString.length() != 9) return;
            try {
                int color = Color.parseColor(colorString);
                owner.applyColor(color);
            } catch (Throwable ignored) {
            }
        }
        else {
            int pos = owner.colorCodeEdit.getSelectionStart();
            int pos2 = owner.colorCodeEdit.getSelectionEnd();
            // Each selection end lying past the removed character moves left by one. With "#1G2"
            // and the cursor at 4, 'G' at index 2 is dropped and the cursor becomes 3.
            if (invalidPos < pos) pos--;
            if (invalidPos < pos2) pos2--;

            String newText = inputString.substring(0, invalidPos) + inputString.substring(invalidPos + 1, inputString.length());
            owner.updatingUi = true;
            owner.colorCodeEdit.setText(newText);
            owner.colorCodeEdit.setSelection(pos, pos2);
            owner.updatingUi = false;
        }
    }
}
