/*
 * Shows the user's cookie history in a popup. initViews reports an analytics event, hides the
 * empty-state text and starts a GetCookieHistory JSON request whose result goes to
 * CookieHistoryLoadListener. Each request stays in pendingRequests until the popup closes, and
 * closePopupView then cancels whatever is left before the base close runs. CookieHistoryViewHolder
 * renders one entry of the loaded CookieHistoryResult per row, so cookieHistory must be set before
 * any row is bound. The binding is created in setOuterFrameLayout and must exist before initViews
 * runs.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.data.CookieHistory;
import com.peltazo.widelauncher.data.CookieHistoryResult;

import java.util.ArrayList;

import analytics.AnalyticsManager;
import app.launcher.LauncherHelper;
import app.ui.binding.CookieHistoryBinding;
import app.ui.binding.CookieHistoryRowBinding;
import popup.PopupHost;
import app.http.JsonRequest;
import util.StringUtils;

public class CookieHistoryPopup extends NavPopupView {
    /**
     * Raw list of in-flight JsonRequests: requestCookieHistory adds to it and closePopupView
     * drains it.
     */
    public final ArrayList pendingRequests = new ArrayList();
    /**
     * Holds the loaded result. bindData indexes its history array directly, so it must be non-null
     * and cover every bound position.
     */
    public CookieHistoryResult cookieHistory;
    public CookieHistoryBinding binding;

    public CookieHistoryPopup(Context context, PopupHost popupListener, Bundle bundle) {
        super(context, popupListener, bundle);
        this.bBlurBackground = true;
    }

    public CookieHistoryPopup(Context context, PopupHost popupListener) {
        super(context, popupListener);
        this.bBlurBackground = true;
    }

    @Override
    public View getBodyView() {
        return getOuterFrameLayout();
    }

    @Override
    public int getLayoutId()
    {
        return LayoutRes.popup_cookie_history;
    }
    @Override
    public CloseButtonType getCloseButtonType() {
        return CloseButtonType.Close;
    }

    @Override
    public String getTitle() {
        return getString(StringResourceIds.store_cookie_history);
    }

    @Override
    public final void setOuterFrameLayout(View inflatedView) {
        super.setOuterFrameLayout(inflatedView);
        // The base frame is set up first, then the binding is made from the same inflated view;
        // initViews and every later access use it.
        binding = CookieHistoryBinding.bind(inflatedView);
    }

    @Override
    public boolean closePopupView() {
        // Removes from the front and cancels each request until the list is empty, then lets the
        // base close the popup.
        while(pendingRequests.size() > 0) {
            JsonRequest request = (JsonRequest) pendingRequests.remove(0);
            request.cancel();
        }
        return super.closePopupView();
    }

    @Override
    public final void initViews() {
        AnalyticsManager.getInstance().reportEvent("cookie_history", null);
        binding.tvEmpty.setVisibility(View.GONE);
        requestCookieHistory();
    }

    @Override
    public Bundle onSavePopupInstanceState() {
        return new Bundle();
    }

    //************* server api call handlers ************//
    public final void requestCookieHistory() {
        // The loading view goes up before the request is built. The request is registered in
        // pendingRequests before execute, so a close can cancel it while it runs.
        showLoadingPopupView();
        JsonRequest request = new JsonRequest(this.getContext(), AppBase.getInstance().getAPIUrl("GetCookieHistory"), CookieHistoryResult.class);
        pendingRequests.add(request);
        request.setOnCommandResult(new CookieHistoryLoadListener(this));
        request.execute();
    }

    public class CookieHistoryViewHolder extends RecyclerView.ViewHolder {
        public CookieHistory cookieItem;
        public final CookieHistoryRowBinding binding;

        public CookieHistoryViewHolder(ViewGroup group) {
            super(LayoutInflater.from(group.getContext()).inflate(LayoutRes.row_cookie_history, group, false));
            binding = CookieHistoryRowBinding.bind(itemView);
        }

        public void bindData(int index) {
            cookieItem = cookieHistory.getHistory()[index];
            int cookie = cookieItem.getCookie();
            // A negative count passes its magnitude and "-" to joinSigned: -3 becomes
            // joinSigned(3, "-", ...). A zero or positive count is shown as the number followed by
            // "+", so 5 shows as "5+".
            binding.tvCookieCount.setText(cookie < 0 ? StringUtils.joinSigned(-cookie, "-", new StringBuilder()) : cookie + "+");
            // Negative and non-negative counts get different text colours.
            binding.tvCookieCount.setTextColor(cookie < 0 ? 0xffffcc00 : 0xff43acfd);
            binding.tvRowTitle.setText(cookieItem.getText());
            String regdate = LauncherHelper.getRecentTimeString(cookieItem.getRegDate());
            binding.tvRowRegdate.setText(regdate);
        }
    }
}
