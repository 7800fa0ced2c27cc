/*
 * Shows a popup that loads the user's contacts into a list and lets the user narrow it with a
 * search field. setOuterFrameLayout fills the view fields that initViews then uses. initViews
 * installs the adapter, shows a loading view, starts a ContactListTask whose result goes to a
 * ContactListLoadListener, and attaches a ContactSearchWatcher to the search box. Rows read from
 * contacts, or from filteredContacts while isSearching is set, so a position given to bindData
 * must be valid for whichever list the flag selects. onContentReady and onContentHidden switch the
 * body between a fixed height and a filled height.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.data.UserContact;

import app.ui.binding.ContactItemBinding;
import app.dialog.LoginActivityBase;
import app.launcher.LauncherHelper;
import app.launcher.AppPrefs;
import popup.PopupHost;
import app.launcher.task.ContactListTask;
import app.ui.DisplayUtils;
import util.StringUtils;

import java.util.ArrayList;

public class ContactSelectPopup extends InsetsPopupBase {
    public RecyclerView listView;
    public EditText searchInput;
    public TextView emptyView;
    public FrameLayout popupFrame;
    public LinearLayout popupFrameLayout;
    /**
     * Full contact list; rows bind from it whenever isSearching is false.
     */
    public final ArrayList<UserContact> contacts = new ArrayList<>();
    /**
     * Subset shown while isSearching is true; being final, any update must change its contents
     * rather than reassign it.
     */
    public final ArrayList<UserContact> filteredContacts = new ArrayList<>();
    public boolean isSearching;

    public static final int MODE_DEFAULT = 0;

    public ContactSelectPopup(Context context, PopupHost popupController) {
        super(context, popupController);
        supportAnimation = true;
    }

    @Override
    public final void setOuterFrameLayout(View outerView) {
        listView = outerView.findViewById(ViewIds.list_view);
        searchInput = outerView.findViewById(ViewIds.et_search);
        emptyView = outerView.findViewById(ViewIds.tv_empty);
        popupFrameLayout = outerView.findViewById(ViewIds.ll_popup_frame);
        popupFrame = outerView.findViewById(ViewIds.fl_popup_frame);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.popup_select_contact;
    }

    @Override
    public final boolean hasEditControl() {
        return true;
    }

    public final boolean allowsKeywordSearch() {
        return true;
    }

    @Override
    public EditText getEditControl() {
        return searchInput;
    }

    /**
     * Trims surrounding whitespace, so "  Ann " gives "Ann" and input of only spaces gives an
     * empty keyword.
     */
    public String getKeyword() {
        return searchInput.getText().toString().trim();
    }

    @Override
    public final void initViews() {
        listView.setAdapter(new ContactListAdapter(this));
        showLoadingPopupView();

        // The task is added to the managed commands and its listener is set before execute, so the
        // result has a receiver as soon as it arrives.
        ContactListTask commmand = new ContactListTask();
        addManagedCommand(commmand);
        commmand.setOnCommandResult(new ContactListLoadListener(this));
        commmand.execute();

        searchInput.addTextChangedListener(new ContactSearchWatcher(this));

        // On tablets the frame's pivot is set to half the display width and height, and it is
        // scaled to 0.8 times the display factor; with a factor of 1.25 the scale is 1.0.
        if (LauncherHelper.isTabletDisplay()) {
            popupFrame.setPivotX(DisplayUtils.getDisplayWidth(true) / 2);
            popupFrame.setPivotY(DisplayUtils.getDisplayHeight(true) / 2);
            popupFrame.setScaleX(0.8f * AppPrefs.getInstance().getDisplayFactor());
            popupFrame.setScaleY(0.8f * AppPrefs.getInstance().getDisplayFactor());
        }
    }

    @Override
    public final void onContentReady() {
        // Drops focus from the search box and stops following insets before pinning the body to
        // 450dp.
        searchInput.clearFocus();
        detachInsetsObserver();
        setFrameBodyHeight(DisplayUtils.PixelFromDP(450));
    }

    @Override
    public final void onContentHidden() {
        // Fills the content view's inner height less a 20dp margin; for example, a 1000px view
        // with 40px top and bottom padding, where 20dp is 60px, leaves 860px.
        setFrameBodyHeight(contentView.getHeight() - contentView.getPaddingTop() - contentView.getPaddingBottom() - DisplayUtils.PixelFromDP(20));
    }

    @Override
    public View getBodyView() {
        return contentView;
    }

    /**
     * Assumes popupFrameLayout sits in a FrameLayout; the params are set back so the new height is
     * applied.
     */
    public void setFrameBodyHeight(int height) {
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) popupFrameLayout.getLayoutParams();
        param.height = height;
        popupFrameLayout.setLayoutParams(param);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        // Lets the row listeners reach the enclosing popup
        public final ContactSelectPopup owner = ContactSelectPopup.this;
        public final ContactItemBinding binding;
        public UserContact contact;

        public ContactViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_contact_item, parent, false));
            binding = ContactItemBinding.bind(itemView);
            // The click handler receives the holder, so it can read the contact that bindData last
            // stored in it.
            itemView.setOnClickListener(new ContactClickHandler(this));
            binding.ivContact.setAsCircle(true);
            binding.ivContact.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public void bindData(int pos) {
            // pos must be in range for whichever list isSearching selects.
            ArrayList<UserContact> currentList = isSearching ? filteredContacts : contacts;
            contact = currentList.get(pos);
            // An empty image URI falls back to the placeholder; setting it explicitly also
            // replaces the photo a recycled row showed for a previous contact.
            boolean needImg = !StringUtils.isEmpty(contact.getImageUri());
            if (needImg) {
                LoginActivityBase.setImageViewWithUrl(binding.ivContact, contact.getImageUri(), 0, true);
            } else {
                binding.ivContact.setImageResource(DrawableIds.img_unknown);
            }
            binding.tvName.setText(contact.getName());
        }
    }

}
