/*
 * Keeps FolderPopupView.originalName in step with the folder name field by copying the field's
 * text on each change.
 */
package com.peltazo.widelauncher.popups;

import android.text.Editable;

import app.ui.TextWatcherAdapter;

public final class FolderNameTextWatcher extends TextWatcherAdapter
{
    /**
     * The view whose originalName each edit overwrites.
     */
    public final FolderPopupView owner;
    public FolderNameTextWatcher(FolderPopupView owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable arg0)
    {
        // Each change overwrites originalName with the whole current text.
        owner.originalName = arg0.toString();
    }
}
