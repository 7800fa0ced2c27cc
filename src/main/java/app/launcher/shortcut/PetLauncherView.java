/*
 * Shows a scrolling grid of pet previews together with a cookie counter and a store button. init
 * inflates the layout, picks two columns or three in landscape, and wires the list's adapter,
 * layout and scroll listeners. loadPets then drops chick pets, groups the rest into rows of at
 * most columnCount entries and notifies the adapter, while PetRowHolder lays out one such row.
 * scaleVisibleItems shrinks and fades rows toward the top and bottom of the list. The cookie count
 * is refreshed on attach and on each profile-changed event that arrives while the view is
 * attached.
 */
package app.launcher.shortcut;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.MyProfile;
import app.launcher.ui.ClickHandler;
import app.resource.RawDataManager;
import app.ui.DisplayUtils;
import app.ui.TextHelper;
import app.ui.binding.PetLauncherBinding;
import util.StringUtils;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.controls.PetPreviewView;
import com.peltazo.widelauncher.launcher.object.PetPreview;
import com.peltazo.widelauncher.pet.data.PetInfo;
import com.peltazo.widelauncher.pet.data.RawDataPet;

import java.util.ArrayList;

public class PetLauncherView extends FrameLayout implements EventObserver {

    /**
     * One list row: a horizontal LinearLayout of columnCount equal-weight preview cells, built
     * once per holder and refilled by bindData.
     */
    public class PetRowHolder extends RecyclerView.ViewHolder {

        public final PetPreviewView[] previewViews;

        public PetRowHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));

            // Row height is itemHeightDp (140) times the display factor, converted to pixels; a
            // factor of 1.5 gives 210 dp.
            float heightDp = AppPrefs.getInstance().getDisplayFactor() * itemHeightDp;
            int itemHeight = DisplayUtils.PixelFromDP(heightDp);
            int margin = DisplayUtils.PixelFromDP(8.35f);

            LinearLayout parentView = (LinearLayout) itemView;
            parentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            parentView.setPadding(0, margin, 0, margin);

            previewViews = new PetPreviewView[columnCount];

            for (int i = 0; i < columnCount; i++) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                param.weight = 1.f;
                // Cell 0 puts its horizontal margin on the right and every other cell puts it on
                // the left, so two columns are separated by two margins.
                if (i == 0) {
                    param.setMargins(0, margin, margin, margin);
                } else {
                    param.setMargins(margin, margin, 0, margin);
                }

                previewViews[i] = new PetPreviewView(parent.getContext());
                parentView.addView(previewViews[i], param);
            }
        }

        /**
         * Fills the first columnCount cells from data and sets any leftover cells to GONE, so a
         * short last row shows fewer cells.
         */
        public void bindData(ArrayList<RawDataPet> data) {
            int itemCount = data.size();

            for (int i = 0; i < columnCount; i++) {
                if (i < itemCount) {
                    previewViews[i].setVisibility(View.VISIBLE);
                    previewViews[i].setPetPreview(new PetPreview(null, data.get(i), data.get(i).getObjId()));
                } else {
                    previewViews[i].setVisibility(View.GONE);
                }
            }

            int marginH = DisplayUtils.PixelFromDP(16.7f);
            // A full row keeps only the plain 16.7 dp side padding.
            if (itemCount == columnCount) {
                itemView.setPadding(marginH, itemView.getPaddingTop(), marginH, itemView.getPaddingBottom());
            } else {
                // align center
                int cellWidth = (getWidth() - marginH * 2) / columnCount;
                int marginAlign = (columnCount - itemCount) * cellWidth / 2;

                itemView.setPadding(marginH + marginAlign, itemView.getPaddingTop(),
                        marginH + marginAlign, itemView.getPaddingBottom());
            }
        }
    }

    public PetLauncherBinding binding;
    public ViewGroup container;

    /**
     * One inner list per grid row, each holding 1 to columnCount pets, filled by loadPets.
     */
    public final ArrayList<ArrayList<RawDataPet>> rows = new ArrayList<>();
    /**
     * Set once in init: 3 in landscape mode, otherwise 2; it sizes both the row grouping and each
     * holder's cell array.
     */
    public int columnCount;
    /**
     * Base row height in dp, before display-factor or tablet scaling.
     */
    public final float itemHeightDp = 140f;

    public PetLauncherView(Context context) {
        super(context);
        init(context);
    }

    public PetLauncherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shared by both constructors; columnCount has to be set before loadPets groups rows, and the
     * adapter has to be attached before loadPets notifies it.
     */
    public final void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        container = (ViewGroup) inflater.inflate(LayoutRes.view_pet_launcher, this, false);
        binding = PetLauncherBinding.bind(container);
        binding.btnMyCookies.setOnClickListener(new ClickHandler(this, 6));
        addView(container);

        columnCount = AppPrefs.getInstance().isLandscapeMode() ? 3 : 2;

        binding.tvDragGuide.setText(StringResourceIds.laucher_popup_pet_guide);

        // On tablets the guide text is scaled by the display factor, and the cookie button by 80%
        // of that factor.
        if (LauncherHelper.isTabletDisplay()) {
            float scale = AppPrefs.getInstance().getDisplayFactor();
            binding.tvDragGuide.setScaleX(scale);
            binding.tvDragGuide.setScaleY(scale);
            binding.btnMyCookies.setScaleX(0.8f * scale);
            binding.btnMyCookies.setScaleY(0.8f * scale);
        }

        binding.widgetListView.setClipToPadding(false);
        binding.widgetListView.setAdapter(new PetRowAdapter(this));
        binding.widgetListView.setOnLayoutListener(new PetLayoutListener(this));
        binding.widgetListView.addOnScrollListener(new PetScrollListener(this));

        // Anything thrown while loading pet data is caught and ignored so the view still builds;
        // rows may then be empty or only partly filled.
        try {
            loadPets();
        } catch (Throwable ignore) {}
    }

    /**
     * For each attached child, measures how far its bottom lies past or above the list's bottom
     * inset (height minus bottom padding) and turns that into an angle of 0 to 90 degrees, whose
     * cosine becomes the child's scale and alpha.
     */
    public final void scaleVisibleItems() {
        int itemCount = binding.widgetListView.getChildCount();
        if (itemCount == 0)
            return;

        int itemHeight = (int) StringUtils.scaleForTablet(DisplayUtils.PixelFromDP(itemHeightDp));
        int bottomPadding = binding.widgetListView.getPaddingBottom();
        int bottomInset = binding.widgetListView.getHeight() - bottomPadding;

        for(int i = 0; i < itemCount ; i++) {
            View item = binding.widgetListView.getChildAt(i);

            int itemOffset = item.getTop();
            int itemBottom = itemOffset + item.getHeight() - bottomInset;

            // A positive itemBottom means the row reaches into the bottom padding; there the
            // overshoot, divided by 3 and then by the padding, gives the ratio.
            boolean aboveRange = itemBottom > 0;
            int offset = Math.abs(itemBottom);
            float r;
            if (aboveRange) {
                r = offset / 3;
                r = r / bottomPadding;
            } else {
                // Above the inset, rows within two item heights of it stay full size; past that
                // the extra distance is divided by the inset minus one item height, so itemHeight
                // 200, inset 1200 and offset 700 give r = 300 / 1000 = 0.3, an angle of 27 degrees
                // and a scale of about 0.89.
                r = Math.max(0, offset - (itemHeight * 2));
                r = r / (bottomInset - itemHeight);
            }

            float scale = r * 90;
            scale = Math.max(0, scale);
            scale = Math.min(90, scale);
            // The cosine keeps rows near full size for small angles and falls to zero at 90
            // degrees.
            double scaleFactor = Math.cos((scale * 3.141592653589793d / 180.d));

            scaleFactor = Math.min(1.f, scaleFactor);

            item.setScaleX((float) scaleFactor);
            item.setScaleY((float) scaleFactor);
            item.setAlpha((float) scaleFactor);
        }
    }

    /**
     * Fills rows in order, closing each row when it reaches columnCount and keeping any remainder
     * as a shorter final row; 5 pets with 2 columns give rows of 2, 2 and 1.
     */
    public final void loadPets() {
        ArrayList<RawDataPet> pets = new ArrayList<>();

        for(RawDataPet raw : RawDataManager.getInstance().getPetRawData()) {
            // 병아리 펫은 제외
            if (!PetInfo.isChick(raw.getObjId())) {
                pets.add(raw);
            }
        }

        if (pets.size() > 0) {
            ArrayList<RawDataPet> rowData = null;

            for(RawDataPet raw : pets) {
                if (rowData == null)
                    rowData = new ArrayList<>();
                rowData.add(raw);
                if (rowData.size() == columnCount) {
                    rows.add(rowData);
                    rowData = null;
                }
            }

            if (rowData != null) {
                rows.add(rowData);
            }
        }

        // Notified even when no pets remain, so the list redraws with whatever rows holds.
        binding.widgetListView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Shows zero when there is no account; otherwise it shows the profile's cookie count formatted
     * by getCommaNumber.
     */
    public final void updateCookieCount() {
        int cookies = 0;
        if (MyProfile.getInstance().hasAccount()) {
            cookies = MyProfile.getProfile().getCookie();
        }

        binding.tvMyCookies.setText(TextHelper.getCommaNumber(cookies));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        updateCookieCount();
        // Paired with the unregister in onDetachedFromWindow, so events update the count only
        // while attached; the refresh above picks up changes made while detached.
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_PROFILE_CHANGED,this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_PROFILE_CHANGED,this);
    }

    @Override
    public void onEventDispatched(int eventId, Object param) {
        switch (eventId) {
            case LauncherHelper.EVTID_PROFILE_CHANGED:
                updateCookieCount();
                break;
        }
    }

    /**
     * Leaves the store command URI for observers of EVTID_EXEC_ACTION to handle.
     */
    public void onMyCookiesClick(View v) {
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, Uri.parse("action?cmd=store"));
    }

    /**
     * Pads the list from the new height: the top gets a third of the height minus 170 dp and the
     * bottom gets 30 dp, both scaled on tablets. If 170 dp is 340 px, a height of 1000 px gives a
     * top padding of 220 px. The bottom padding is what scaleVisibleItems measures rows against. A
     * zero height is skipped.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (h > 0) {
            int topPadding = h - DisplayUtils.PixelFromDP(170);
            int footnotHeight = DisplayUtils.PixelFromDP(30);
            if (LauncherHelper.isTabletDisplay()) {
                topPadding = (int) StringUtils.scaleForTablet(topPadding);
                footnotHeight = (int) StringUtils.scaleForTablet(footnotHeight);
            }

            int offset = topPadding / 3;

            binding.widgetListView.setPadding(0, offset, 0,footnotHeight);
        }
    }
}
