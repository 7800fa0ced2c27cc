/*
 * As a ThreadCommand, handleCommand takes the first ImageSrc from the command data and resolves
 * its URL to a URI. It then decodes the image into ImageUploadPopup.pendingBitmap, which
 * ImageListUpdater later reads.
 */
package com.peltazo.widelauncher.popups;

import android.net.Uri;

import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.data.ImageSrc;

import java.util.ArrayList;

import app.ui.ImageUtils;

/** Decodes the first selected image into the popup's pending bitmap, sized by its image type. */
public final class ImageDecodeCommand extends ThreadCommand {
    public final ImageUploadPopup owner;

    public ImageDecodeCommand(ImageUploadPopup owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleCommand() {
        // The data must be a non-empty ArrayList of ImageSrc, and only its first item is decoded.
        ImageSrc src = ((ArrayList<ImageSrc>) getData()).get(0);
        Uri imageUri = ImageUtils.getImageUri(src.getUrl());
        // Each image type passes its own size arguments, for example 2160 and 2560 for type 1. Any
        // other type leaves pendingBitmap as it was.
        switch (src.getImageType()) {
            case 0:
                owner.pendingBitmap = ImageUtils.decodeBitmapFromUri(owner.getContext(), imageUri, 512, 512, true);
                return;
            case 1:
                owner.pendingBitmap = ImageUtils.decodeBitmapFromUri(owner.getContext(), imageUri, 2160, 2560, true);
                return;
            case 2:
                owner.pendingBitmap = ImageUtils.decodeBitmapFromUri(owner.getContext(), imageUri, 1024, 1024, true);
                return;
        }
    }
}
