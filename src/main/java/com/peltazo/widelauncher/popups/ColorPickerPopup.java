/*
 * Color picker built on the single-color picker, offering up to two colors edited on tabs. The
 * inherited controls edit whichever color the selected tab points to: setColorValue stores edits
 * in colorValue on tab 0 or in selectedSecondColor on tab 1, and selectTab loads that tab's color
 * into the controls through applyColor. Starting values come from the constructor and are copied
 * into the working fields each time onViewReady runs. In TextApplet mode, turning on auto color on
 * the second tab greys out and disables every color control.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.view.View;

import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;

import popup.PopupHost;

public class ColorPickerPopup extends SingleColorPickerPopup
{
    /**
     * These are the starting second color and auto-color state; the first starting color is the
     * inherited initialColor.
     */
    public final int defSecondColor;
    public final boolean defAutoColor;
    /**
     * Chooses the layout and whether tabs are used at all; Simple mode skips tab selection.
     */
    public final PopupContentType tabType;

    /**
     * Index of the working tab: 0 for the first color, 1 for the second. The two fields below hold
     * the edited second color and toggle state.
     */
    public int selectedTab;
    public int selectedSecondColor;
    public boolean selectedAutoColor;

    public View tabFirstButton, tabSecondButton;
    public View autoColorButton;

    public ColorPickerPopup(Context context, PopupHost popupHost, String title, PopupContentType tabType, int defFirstColor,
                            int defSecondColor, boolean defAutoColor, UICommandListener listener)
    {
        super(context, popupHost, title, defFirstColor, listener);
        this.defSecondColor = defSecondColor;
        this.defAutoColor = defAutoColor;
        this.tabType = tabType;
    }

    public int getDefFirstColor() {
        return initialColor;
    }

    public int getDefSecondColor() {
        return defSecondColor;
    }

    @Override
    public int getLayoutId() {
        // The layout is picked by the ordinal of tabType; an ordinal outside 0 to 2 yields 0.
        switch(tabType.ordinal()) {
            case 0: return LayoutRes.popup_color_picker;
            case 1: return LayoutRes.popup_text_applet_color_picker;
            case 2: return LayoutRes.popup_palette_color_picker;
        }
        return 0;
    }

    public int getSelectedFirstColor() {
        return colorValue;
    }

    public int getSelectedSecondColor() {
        return selectedSecondColor;
    }

    public PopupContentType getTabType() {
        return tabType;
    }

    @Override
    public final void bindViews(View view)
    {
        super.bindViews(view);

        tabFirstButton = view.findViewById(ViewIds.btn_tab_first);
        tabSecondButton = view.findViewById(ViewIds.btn_tab_second);
        autoColorButton = view.findViewById(ViewIds.btn_auto_color);

        // The buttons are optional in the layout. Each listener gets this popup and an index: 0
        // for the first tab, 1 for the second tab, 2 for the auto-color button.
        if (tabFirstButton != null) {
            tabFirstButton.setOnClickListener(new TabClickListener(this, 0));
        }
        if (tabSecondButton != null) {
            tabSecondButton.setOnClickListener(new TabClickListener(this, 1));
        }
        if (autoColorButton != null) {
            autoColorButton.setOnClickListener(new TabClickListener(this, 2));
        }
    }

    @Override
    public final void onViewReady()
    {
        // Edits from an earlier showing are discarded by resetting to the constructor values
        // before the first tab is selected.
        colorValue = initialColor;
        selectedSecondColor = defSecondColor;
        selectedAutoColor = defAutoColor;
        selectTab(0);
    }

    public boolean isDefAutoColor() {
        return defAutoColor;
    }

    public boolean isSelectedAutoColor() {
        return selectedAutoColor;
    }

    public final void selectTab(int tabId)
    {
        // Simple layouts return here, so selectedTab stays 0, every edit goes to the first color,
        // and the tab buttons are never touched.
        if (tabType == PopupContentType.Simple) return;

        selectedTab = tabId;
        tabFirstButton.setSelected(tabId==0);
        tabSecondButton.setSelected(tabId==1);
        switch(tabId) {
            case 0:
                // A tab id other than 0 or 1 still updates the buttons' selected state but loads
                // no color.
                applyColor(colorValue);
                break;
            case 1:
                applyColor(selectedSecondColor);
                break;
        }

        updateControlStates();
    }

    public final void updateControlStates()
    {
        boolean enabled = true;
        // Controls are disabled only on the TextApplet second tab with auto color on; in every
        // other case they stay enabled at full opacity.
        if (tabType == PopupContentType.TextApplet && selectedTab == 1 && selectedAutoColor) {
            enabled = false;
        }
        colorCodeEdit.setEnabled(enabled);
        colorCodeEdit.setAlpha(enabled ? 1.0f : 0.5f);
        seekBarRed.setEnabled(enabled);
        seekBarRed.setAlpha(enabled ? 1.0f : 0.5f);
        seekBarGreen.setEnabled(enabled);
        seekBarGreen.setAlpha(enabled ? 1.0f : 0.5f);
        seekBarBlue.setEnabled(enabled);
        seekBarBlue.setAlpha(enabled ? 1.0f : 0.5f);
        seekBarAlpha.setEnabled(enabled);
        seekBarAlpha.setAlpha(enabled ? 1.0f : 0.5f);
        colorList.setEnabled(enabled);
        colorList.setAlpha(enabled ? 1.0f : 0.5f);
        groupNameView.setEnabled(enabled);
        groupNameView.setAlpha(enabled ? 1.0f : 0.5f);
        if (autoColorButton != null) {
            // The toggle shows selectedAutoColor and is visible only while the second tab is
            // selected.
            autoColorButton.setSelected(selectedAutoColor);
            autoColorButton.setVisibility(selectedTab == 1 ? View.VISIBLE : View.GONE);
        }
    }

    // 자동 색 클릭
    public void onAutoColorClick(View view)
    {
        // Flipping the toggle leaves the stored second color unchanged; it only refreshes which
        // controls can be used.
        selectedAutoColor = !selectedAutoColor;
        updateControlStates();
    }

    // 첫번째 탭 클릭
    public void onTabFirstClick(View view)
    {
        selectTab(0);
    }

    // 두번째 탭 클릭
    public void onTabSecondClick(View view)
    {
        selectTab(1);
    }

    @Override
    public void setColorValue(int newValue)
    {
        // Edits are routed by tab, and any other selectedTab value drops the edit.
        switch(selectedTab) {
            case 0:
                colorValue = newValue;
                break;
            case 1:
                selectedSecondColor = newValue;
                break;
        }
    }
}
