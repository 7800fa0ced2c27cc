package com.peltazo.widelauncher.popups;

/** Kind of image a FilterPopup crop is made for. */
public enum CropMode {
    /**
     * BGImage crops also broadcast their bitmap in BackgroundImageLoadHandler.
     */
    BGImage,
    Sticker,
    Frame,
}
