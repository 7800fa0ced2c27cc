/*
 * Popup showing one pet's details. A header holds the name, gender icon, description, an optional
 * link and an animated pet figure; below it is a list of the pet's general actions, each previewed
 * by its own PetControl. initViews reads raw pet data and runs a delayed command handled by
 * PetLoadCompleteListener. The loaded resource reaches onObjResourceResult, which builds the
 * adapter and header, and the resource is released on detach. onScroll keeps a control panel just
 * below the header until the header scrolls away, then pins it at the top. Only petId is saved for
 * restoring.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import analytics.AnalyticsManager;
import app.pet.resource.ActionType;
import app.pet.resource.PetResourceLoader;
import popup.PopupHost;
import app.resource.RawDataManager;
import app.resource.ResourceManager;
import app.resource.ResourceResultListener;
import app.ui.DisplayUtils;
import util.StringUtils;
import app.ui.ViewUtils;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.pet.data.PetInfo;
import com.peltazo.widelauncher.pet.data.RawDataPet;
import com.peltazo.widelauncher.pet.object.ObjAction;
import com.peltazo.widelauncher.pet.view.PetControl;

public class PetDetailPopup extends NavPopupView implements ResourceResultListener, AbsListView.OnScrollListener {
    public static final int DEFAULT_INDEX = 0;

    public String petId;
    public PetResourceLoader petResource;
    /**
     * General-type actions of the loaded resource; null until onObjResourceResult runs.
     */
    public ObjAction[] actions;

    public LinearLayout controlPanel;
    public PetInfo petInfo;

    public ListView listView;
    public PetActionAdapter adapter;
    public LinearLayout infoHeader;
    /**
     * Measured header height in pixels, which is the scroll distance over which the control panel
     * is pushed down.
     */
    public int headerHeight;
    public RawDataPet petData;

    /**
     * Shared by every onScroll call, which only changes its top margin.
     */
    public final FrameLayout.LayoutParams controlPanelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public FrameLayout bodyLayout;

    public PetDetailPopup(Context context, PopupHost parentActivity, String petId) {
        super(context, parentActivity);
        this.petId = petId;
    }

    /**
     * getString yields null for petId if the bundle has no "petId" entry.
     */
    public PetDetailPopup(Context context, PopupHost parentActivity, Bundle state) {
        super(context, parentActivity, state);
        this.petId = state.getString("petId");
    }

    @Override
    public View getBodyView() {
        return bodyLayout;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.popup_pet_detail;
    }

    @Override
    public CloseButtonType getCloseButtonType() { return CloseButtonType.Close; }

    @Override
    public String getTitle() {
        return getString(StringResourceIds.pet_detail_title);
    }

    @Override
    public final void setOuterFrameLayout(View outerFrame) {
        super.setOuterFrameLayout(outerFrame);

        listView = (ListView) outerFrame.findViewById(ViewIds.list_view);
        bodyLayout = (FrameLayout) outerFrame.findViewById(ViewIds.fl_body);
        controlPanel = (LinearLayout) outerFrame.findViewById(ViewIds.layer_control_panel);
    }

    @Override
    public final void initViews() {
        AnalyticsManager.getInstance().reportEvent("pet_detail", null);

        // Kept here for the link URL check in onObjResourceResult.
        petData = RawDataManager.getInstance().findPetData(petId);

        // The command is registered in managedCommands before it executes, and its result goes to
        // PetLoadCompleteListener.
        DelayedCommand loadCommand = new DelayedCommand(1L);
        managedCommands.add(loadCommand);
        loadCommand.setOnCommandResult(new PetLoadCompleteListener(this));
        loadCommand.execute();
    }

    /**
     * Binds one action cell. A null action makes the cell INVISIBLE, so it keeps its space.
     * Otherwise a new PetControl, locked to this action's id, fills the pet container.
     */
    public final void bindActionView(View convertView, ObjAction action) {
        if (action == null) {
            convertView.setVisibility(View.INVISIBLE);
            return;
        }

        convertView.setVisibility(View.VISIBLE);
        FrameLayout petContainer = (FrameLayout) convertView.findViewById(ViewIds.fl_pet_container);
        // Drops the PetControl left from the cell's previous use before adding a fresh one.
        petContainer.removeAllViews();

        PetControl petView = new PetControl(getContext(), false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        petContainer.addView(petView, params);

        petView.clearAll(true);
        petView.setTouchable(false);
        petView.setIgnoreFrameScale(true);
        petView.setFixedPosition(true);
        petView.setCanMove(false);
        petView.setIgnorePositionOffset(true);
        petView.setFixedActionId(action.getActionId());
        petView.setNeedCache(true);
        // Reads petInfo, so binding may only happen after onObjResourceResult has set it.
        petView.setResInfo("pet", petInfo.getObjId());
        // The action is tagged on both the pet view and the row, so it can be read back from
        // either.
        petView.setTag(action);

        ViewUtils.setTextView(convertView, ViewIds.tv_row_title, action.getName());
        convertView.setTag(action);
    }

    /* ------------------------------------------------
     * Event Handlers
     * ------------------------------------------------ */

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases the pet resource held under petId for this listener once the popup leaves the
        // window.
        ResourceManager.getInstance().releaseObjResource("pet", petId, this);
    }

    @Override
    public void onObjResourceResult(PetResourceLoader resource) {
        // A result arriving after dismissal is ignored.
        if (dismissed) return;

        hideLoadingPopupView();

        // A null resource means loading failed: an error message is shown and nothing below runs,
        // so the control panel is not made visible here.
        if (resource == null) {
            // error
            getBaseActivity().showMessage(getString(StringResourceIds.pet_detail_res_error), new DialogCloseClickListener(this));
            return;
        }

        petResource = resource;
        controlPanel.setVisibility(View.VISIBLE);

        actions = petResource.getActionsByType(ActionType.General);
        petInfo = (PetInfo) petResource.getObjInfo();
        adapter = new PetActionAdapter(this, getContext());

        infoHeader = (LinearLayout) LayoutInflater.from(getContext()).inflate(LayoutRes.popup_pet_detail_pet_info, this, false);
        String petName = petInfo.getName();
        String gender = petInfo.getGender();
        TextView nameView = (TextView) infoHeader.findViewById(ViewIds.text_pet_name);
        nameView.setText(petName);
        // gender icon: none when unknown, male for "M", female otherwise
        ViewUtils.setTextViewDrawable(getContext(), nameView,
                StringUtils.isEmpty(gender) ? 0
                : "M".equalsIgnoreCase(gender) ? DrawableIds.icon_male
                : DrawableIds.icon_female, false);

        ((TextView) infoHeader.findViewById(ViewIds.tv_pet_name_facebook)).setText(petInfo.getName());
        ((TextView) infoHeader.findViewById(ViewIds.text_pet_desc)).setText(petInfo.getDesc());

        // The link button and blue divider appear only when petData has a non-empty link URL.
        boolean hasUrl = !StringUtils.isEmpty(petData.getLinkUrl());
        View btnFacebook = infoHeader.findViewById(ViewIds.btn_link_facebook);
        btnFacebook.setVisibility(hasUrl ? View.VISIBLE : View.GONE);
        btnFacebook.setOnClickListener(new LinkOpenClickListener(this));
        infoHeader.findViewById(ViewIds.view_blue_line).setVisibility(hasUrl ? View.VISIBLE : View.GONE);

        PetControl petControl = (PetControl) infoHeader.findViewById(ViewIds.pet_control);
        petControl.setTouchable(false);
        Bitmap standImage = ResourceManager.getInstance().loadPetImage(getContext(), petResource, "stand", true);
        // Without a stand image the figure is centered; otherwise its origin is derived from the
        // image height.
        if (standImage == null) petControl.setInitialCenter(true);
        else {
            // For example, if PixelFromDP(155) is 465, PixelFromDP(height) is 360, the display is
            // 1080 wide and PixelFromDP(162) is 486, the origin becomes y = 465 - 90 = 375 and x =
            // (1080 - 486) / 2 = 297.
            int petCenterY = DisplayUtils.PixelFromDP(155.0F);

            Point origin = new Point();
            origin.y = petCenterY - DisplayUtils.PixelFromDP(standImage.getHeight()) / 4;
            origin.x = DisplayUtils.getDisplayWidth(false) - DisplayUtils.PixelFromDP(162.0F);
            origin.x /= 2;
            petControl.moveObjPosition(origin, true);
        }
        petControl.setCanMove(false);
        petControl.setIgnorePositionOffset(false);
        petControl.setNeedCache(true);
        petControl.setResInfo("pet", petId);
        petControl.playNewScenarioByEvent("petpark", true);

        View margin = infoHeader.findViewById(ViewIds.view_control_panel_margin);
        // The margin starts at zero height so the header below is measured without it. It is then
        // resized to the control panel's height, leaving room for the panel under the header
        // content.
        margin.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        int screenWidth = DisplayUtils.getDisplayWidth(false);
        // AT_MOST with the screen width is used as both the width and the height spec.
        int widthSpec =  View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST);
        // Looked up again, this time from the popup itself rather than the outer frame.
        controlPanel = (LinearLayout) findViewById(ViewIds.layer_control_panel);
        controlPanel.measure(widthSpec, widthSpec);
        int barHeight = controlPanel.getMeasuredHeight();

        infoHeader.measure(widthSpec, widthSpec);
        // headerHeight excludes the margin, which is still zero-height at this point.
        headerHeight = infoHeader.getMeasuredHeight();
        margin.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        listView.setAdapter(adapter);
        listView.addHeaderView(infoHeader);

        // Scroll handling is attached last, after infoHeader and headerHeight are ready.
        listView.setOnScrollListener(this);
    }

    @Override
    public Bundle onSavePopupInstanceState() {
        Bundle state = new Bundle();
        state.putString("petId", petId);
        return state;
    }

    /* ------------------------------------------------
     * AbsListView.OnScrollListener members
     * ------------------------------------------------ */

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // No effect until onObjResourceResult has built the header.
        if (infoHeader == null) return;

        View view = listView.getChildAt(0);
        int scrollY;
        if (view == null) scrollY = 0;
        else {
            // While the header is the first visible row, this is just -top; a top of -120 gives
            // 120.
            scrollY = -view.getTop() + listView.getFirstVisiblePosition() * absListView.getHeight();
        }

        int topMargin;
        // With headerHeight 600 and scrollY 120, the margin is 480, keeping the panel just under
        // the header's visible part; from scrollY 600 on it stays at 0.
        if (scrollY < headerHeight) topMargin = headerHeight - scrollY;
        else topMargin = 0;

        controlPanelParams.setMargins(0, topMargin, 0, 0);
        controlPanel.setLayoutParams(controlPanelParams);
    }
}
