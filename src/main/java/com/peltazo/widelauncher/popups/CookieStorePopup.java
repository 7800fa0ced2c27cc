/*
 * Store popup that shows the cookie balance, an optional event message and a list of cookie packs,
 * and drives the in-app purchase flow. initViews binds the @Data fields to a registered
 * DataProvider and fills the balance. onPopupOpened starts the in-app module and requests fresh
 * user data. Once the adapter opens, queryInventory requests prices for every pack. The inventory
 * result refreshes the rows and warns about unfinished purchases. A successful purchase is then
 * sent to the server by syncPurchaseInfo. While attached, profile-change events refresh the
 * balance and the list.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.LoginActivityBase;
import analytics.AnalyticsManager;

import com.qualavik.appframework.annotation.Data;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.BaseCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.data.CookieInfo;
import com.peltazo.widelauncher.offerwall.OfferwallActivity;
import com.peltazo.widelauncher.pet.data.RawData;

import app.launcher.MyProfile;
import observable.IntData;
import observable.StringData;
import app.ui.binding.CookieItemBinding;
import provider.DataProvider;
import provider.DataProviderRegistry;
import app.http.JsonRequest;
import inapp.AdapterInitState;
import inapp.InAppAdapter;
import popup.PopupHost;
import app.launcher.ui.ClickHandler;
import app.ui.DataBinder;
import app.ui.JsonHelper;
import util.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;
import app.launcher.LauncherHelper;

// PopupView Derived
public class CookieStorePopup extends NavPopupView implements EventObserver
{
	/**
	 * Found in setOuterFrameLayout and returned as the body by getBodyView.
	 */
	public View bodyView;
	
	public View eventMessageLayout;
	public TextView eventMessageText;
	public TextView cookieHistoryView;	
	public RecyclerView recyclerView;
	
	// data binding
	@Data
	IntData ccCount = new IntData(0);
	@Data
	StringData ccCurrent = new StringData("0/0");
	@Data
	IntData ccMinCount = new IntData(0);
	@Data
	IntData ccReward = new IntData(0);

	
	// binding support
	public DataProvider dataProvider;
	/**
	 * Emptied by closePopupView, which cancels each entry from the front before closing.
	 */
	public final ArrayList<BaseCommand> pendingCommands = new ArrayList<BaseCommand>();
	
	
	@Override
	public int getLayoutId()
	{
		return LayoutRes.popup_cookie_store;
	}	

	@Override
	public String getTitle()
	{
		return getString(StringResourceIds.main_menu_store);
	}
	
	public CookieStorePopup(Context context, PopupHost host)
	{
		super(context, host);
		// Both constructors enable animation.
		supportAnimation = true;
	}

	@Override
	public View getBodyView()
	{
		return bodyView;
	}	

	@Override
	public CloseButtonType getCloseButtonType()
    {
		return CloseButtonType.RightBack;
    }	
	
	/**
	 * initViews and refreshCookieView dereference the views looked up here, so this must have run
	 * before they are called.
	 */
	@Override
	public final void setOuterFrameLayout(View outerFrameLayout) {
    	super.setOuterFrameLayout(outerFrameLayout);
    	bodyView = outerFrameLayout.findViewById(ViewIds.ll_body);
    	cookieHistoryView = (TextView)outerFrameLayout.findViewById(ViewIds.btn_cookie_history);
    	recyclerView = (RecyclerView)outerFrameLayout.findViewById(ViewIds.list_view);

    	eventMessageText	= (TextView)outerFrameLayout.findViewById(ViewIds.tv_event_message); 	
    	eventMessageLayout  = outerFrameLayout.findViewById(ViewIds.ll_event_message);
    	
    	// Taps on the balance view are routed through ClickHandler with id 19.
    	cookieHistoryView.setOnClickListener(new ClickHandler(this, 19));
    	outerFrameLayout.findViewById(ViewIds.btn_offerwall).setOnClickListener(this::onOfferwallClick);
	}
	
	@Override
	public final void initViews() {
		// Reported every time the views are initialized.
		AnalyticsManager.getInstance().reportEvent("cookie_store", null);
		
		// A fresh provider is bound to this popup's @Data fields and registered globally. dismiss
		// unregisters it and clears the field.
		dataProvider = new DataProvider();
		DataBinder.connectDataBinds(this, dataProvider);
		DataProviderRegistry.getInstance().addDataProvider(dataProvider);
		
		recyclerView.setAdapter(new CookieInfoAdapter(this));
		// Fills the balance and event message right away. Pack prices show "-" until an inventory
		// result rebinds the rows.
		refreshCookieView();			
	}
	


    @Override
    public void dismiss() {
        super.dismiss();
        // The null check lets dismiss run more than once: later calls skip the removal.
        if(dataProvider != null) {
            DataProviderRegistry.getInstance().removeDataProvider(dataProvider);
            dataProvider = null;
        }
    }

    /**
     * Used when recreating from saved state. onSavePopupInstanceState stores nothing, so nothing
     * popup-specific is restored.
     */
    public CookieStorePopup(Context context, PopupHost host, Bundle savedInstanceState) {
		super(context, host, savedInstanceState);
		supportAnimation = true;
	}
	
	@Override
	public Bundle onSavePopupInstanceState() {
		return new Bundle();
	}	
	
    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registration here is paired with unregistration in onDetachedFromWindow, so profile
        // events only reach an attached popup.
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_PROFILE_CHANGED, this);
    }

	@Override
	public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_PROFILE_CHANGED, this);
	}


    /**
     * 쿠키 내역 팝업을 띄운다.
     */
	public void onCookieHistoryClick(View button)
	{
		// The history popup is opened on the same popupController.
		CookieHistoryPopup popup = new CookieHistoryPopup(getContext(), popupController);
		popup.show();
	}



	/**
	 * Opens the offerwalls, where free cookies are earned.
	 */
	public void onOfferwallClick(View button)
	{
		getBaseActivity().startActivity(new Intent(getBaseActivity(), OfferwallActivity.class));
	}

	/**
	 * Builds the list of item ids from RawData's cookie infos, in array order, and asks the
	 * current in-app adapter for their inventory. Nothing happens when there is no adapter or no
	 * items.
	 */
	public final void queryInventory()
	{
        InAppAdapter inAppAdapter = getBaseActivity().getCurrentInAppAdapter();
		if(inAppAdapter != null)
		{
			ArrayList<String> itemList = new ArrayList<String>();
			CookieInfo[] cookies = RawData.getInstance().getCookieInfos();
			for(CookieInfo cookie : cookies) {
				String itemId = cookie.getItemId();
				itemList.add(itemId);
			}
			
			if(itemList.size() > 0)
			{
				try
                {
					// The loading view is shown only when the adapter accepts the query. A throw
					// is printed and swallowed, so no loading view appears in that case.
					if( inAppAdapter.queryInventory( itemList, null ) )
                        showLoadingPopupView();
                }
                catch(Throwable t)
                {
                    t.printStackTrace();
                }
			}
		}
	}
	

	@Override
	public final void onPopupOpened()
	{
		// When initInAppModule returns false, the inventory is queried at once. When it returns
		// true, the query runs from onInAppAdapterInitResult once the adapter reports Opened.
		if(!getBaseActivity().initInAppModule(getString(StringResourceIds.public_key), false, 124))
			queryInventory();
        
        ((LoginActivityBase) getBaseActivity()).requestGetUserData(null, false, false, -1);
	}
	
	public final void refreshCookieView()
	{
		int currentCookie = MyProfile.getProfile().getCookie();
		cookieHistoryView.setText( StringUtils.getCommaNumber(currentCookie) );
        
        String message = RawData.getInstance().getEventMessage();
		// An empty event message hides the whole message layout instead of showing blank text.
		if(StringUtils.isEmpty(message)){
			eventMessageLayout.setVisibility(View.GONE);
		} else {
			eventMessageLayout.setVisibility(View.VISIBLE);
			eventMessageText.setText(message);
		}
	}
	
	/**
	 * Row holder for a cookie pack. Each bind re-creates the view binding from itemView and reads
	 * the pack from RawData by position.
	 */
	public class CookieInfoViewHolder extends RecyclerView.ViewHolder 
	{
		// Lets the row listeners reach the enclosing popup
		public final CookieStorePopup popup = CookieStorePopup.this;
		public CookieInfo cookieInfo;
		public CookieItemBinding binding;
		
		public CookieInfoViewHolder(ViewGroup parent) {
			super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_cookie_item, parent, false));
		}
		
		public void bindData(int position)
		{
			binding = CookieItemBinding.bind(itemView);
			
			// position must be a valid index into getCookieInfos(); rows follow the same order
			// queryInventory uses.
			cookieInfo = RawData.getInstance().getCookieInfos()[position];
			binding.tvCookieCount.setText(StringUtils.getCommaNumber(cookieInfo.getCount()));
			
			// 일반 보너스 쿠키 표시
			binding.tvBonusCount.setVisibility(cookieInfo.getBonus() > 0 ? View.VISIBLE : View.GONE);
			binding.tvBonusCount.setText("+"+StringUtils.getCommaNumber(cookieInfo.getBonus()));	
			
			// 이벤트 보너스 쿠키 표시
			binding.tvEventBonusCount.setVisibility(cookieInfo.getEventBonus() > 0 ? View.VISIBLE : View.GONE);
			binding.tvEventBonusCount.setText(
					StringUtils.getCommaNumber(cookieInfo.getEventBonus()) + " "
					+ getString(StringResourceIds.store_event_bonus));
			
			// The store price appears only once the adapter knows it for this item id; otherwise
			// "-" is shown.
			InAppAdapter inAppAdapter = getBaseActivity().getCurrentInAppAdapter();
			if(inAppAdapter != null && inAppAdapter.hasItemPrice(cookieInfo.getItemId()))
				binding.tvCookiePrice.setText(inAppAdapter.getItemPrice(cookieInfo.getItemId()));
			else
				binding.tvCookiePrice.setText("-");
				
			// The row click listener receives this holder, which gives it the row's cookieInfo and
			// the enclosing popup.
			itemView.setOnClickListener(new LoginClickListener(this));
		}
	}
	

	
	@Override
	public boolean onInAppAdapterInitResult(InAppAdapter adapter, AdapterInitState openResult)
	{
		// Only the Opened state triggers the inventory query; every other state is acknowledged
		// with true and nothing else.
		if(openResult == AdapterInitState.Opened)
			queryInventory();

		return true;
	}
	
	@Override
	public boolean onInAppAdapterInventoryResult(InAppAdapter adapter, boolean hasInventory)
	{
		// With no base activity, the whole block is skipped, including hiding the loading view.
		if(getBaseActivity() != null)
		{
			hideLoadingPopupView();
	    	recyclerView.getAdapter().notifyDataSetChanged();
	    	
			// 미처리 구매 항목 체크
		   	if( !MyProfile.getInstance().isOfflineMode() && getBaseActivity() != null )
			{
                InAppAdapter inAppAdapter = getBaseActivity().getCurrentInAppAdapter();
				if(inAppAdapter != null && inAppAdapter.getMyPurchaseCount() != 0)
					getBaseActivity().showConfirmMessage(getString(StringResourceIds.store_incomplete_transaction), 
						new PopupConfirmListener(this), null);
			}
		}
		return true;
	}
	
	@Override
	public boolean onInAppAdapterPurchaseResult(InAppAdapter adapter, boolean result)
	{
		// A failed purchase returns false and syncs nothing.
		if(result == false)
			return false;

		// Syncing runs only when the adapter holds at least one purchase.
		if(adapter.getMyPurchaseCount() > 0)
			syncPurchaseInfo();

		return true;
	}

	/**
	 * Sends the adapter's first purchase (index 0) to the SyncPurchaseInfo API, posting its
	 * itemId, orderId, signedData and signature. This requires a base activity with a current
	 * in-app adapter. The loading view is shown before the request, and the item id is also set as
	 * the request's data.
	 */
	public final void syncPurchaseInfo()
	{
		AppBaseActivity activity = getBaseActivity();
		JSONObject json = activity.getCurrentInAppAdapter().getMyPurchaseData(0);

		showLoadingPopupView();		
		JsonRequest jsonRequest = new JsonRequest(activity, AppBase.getInstance().getAPIUrl("SyncPurchaseInfo"));
        String itemId = JsonHelper.getJsonString(json, "itemId");
		jsonRequest.setData( itemId );	

		jsonRequest.addPostBodyVariable("itemId", itemId);
		jsonRequest.addPostBodyVariable("orderId", JsonHelper.getJsonString(json, "orderId"));
		jsonRequest.addPostBodyVariable("signedData", JsonHelper.getJsonString(json, "signedData"));
		jsonRequest.addPostBodyVariable("signature", JsonHelper.getJsonString(json, "signature"));
		
		// The request is added to managedCommands before it executes; its result goes to
		// PurchaseCompletedListener.
		managedCommands.add(jsonRequest);
		jsonRequest.setOnCommandResult(new PurchaseCompletedListener(this));
		jsonRequest.execute();
	}	
	
	@Override
	public void onEventDispatched(int eventId, Object data) {
		refreshCookieView();
		recyclerView.getAdapter().notifyDataSetChanged();
	}
	
	@Override
	public boolean closePopupView() {
		while(pendingCommands.size() > 0) {
			pendingCommands.remove(0).cancel();
		}
		return super.closePopupView();
	}
}
