/*
 * The actions an ItemMenuPopup row can carry as its tag.
 */
package com.peltazo.widelauncher.popups;

public enum ItemMenuAction {
    SetAsHome, ClearPage
}
