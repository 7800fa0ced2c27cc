/*
 * Shows the available offerwalls as tabs, displays one of them in a container, and keeps the
 * user's cookie balance on a button. onContentReady binds the views, asks OfferwallManager for an
 * adapter for each key from RawData, builds one tab per adapter it finds and then shows the first
 * one. showOfferwall checks runtime permissions first; while a request is open it keeps the
 * adapter in pendingOfferwall, and onRequestPermissionsResult shows that adapter once the grants
 * return. Embeddable offerwalls replace the container contents and are switched through
 * currentOfferwall, while the others are only started. The lifecycle callbacks pass their calls on
 * to the LocalActivityManager that hosts embedded activities and to OfferwallManager, and
 * startActivity sends intents for embedded components to a DelayedCommand instead.
 */
package com.peltazo.widelauncher.offerwall;

import app.dialog.LoginActivityBase;

import app.ui.binding.OfferwallBinding;

import app.launcher.MyProfile;

import analytics.AnalyticsManager;

import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.pet.data.RawData;

import offerwalls.CommandResultListener;
import offerwalls.CookieHistoryJob;
import offerwalls.Offerwall;
import offerwalls.OfferwallClickListener;
import offerwalls.OfferwallManager;
import offerwalls.PermissionRationaleListener;
import offerwalls.TabClickListener;

import app.ui.DisplayUtils;
import app.ui.TextHelper;

import java.util.ArrayList;
import app.launcher.LauncherHelper;

public class OfferwallActivity extends LoginActivityBase implements EventObserver {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Hosts child activities inside this screen. It is created in onContentReady and then driven
     * by the lifecycle callbacks below, so those callbacks depend on onContentReady having run
     * first.
     */
    public LocalActivityManager activityManager;
    /**
     * The embedded offerwall now on screen. Its onDeactivate runs before another embedded
     * offerwall replaces it and again in onDestroy.
     */
    public Offerwall currentOfferwall;
    /**
     * The adapter that is waiting for a permission answer. showOfferwall sets it, and
     * onRequestPermissionsResult shows it once every permission is granted.
     */
    public Offerwall pendingOfferwall;
    public OfferwallBinding binding;

    @Override
    public final int getLayoutResId() {
        return LayoutRes.activity_offerwall;
    }

    @Override
    public final void onContentReady() {
        AnalyticsManager.getInstance().reportEvent("offerwall", null);
        // Binds to the first child of the content frame, which is the root inflated from
        // getLayoutResId.
        binding = OfferwallBinding.bind(((ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0));

        binding.tvTitle.setText(StringResourceIds.offerwall_title);
        binding.btnClose.setOnClickListener(new OfferwallClickListener(this, 0));
        binding.btnCookieHistory.setOnClickListener(new OfferwallClickListener(this, 1));

        OfferwallManager.getInstance().handleOnCreate(this);


        // Restores the child-activity state that onSaveInstanceState saved under the same key.
        // pendingSavedState is inherited from the base class, and the bundle is null on a first
        // launch.
        Bundle bundle = pendingSavedState != null ? pendingSavedState.getBundle("android:states") : null;
        // Passing true selects single mode, so the manager keeps only one child activity active at
        // a time.
        activityManager = new LocalActivityManager(this, true);
        activityManager.dispatchCreate(bundle);


        Offerwall firstOfferwall = null;

        // Keys that OfferwallManager cannot resolve are skipped, so the first resolved key, not
        // the first listed one, becomes the initial tab.
        String[] adlist = RawData.getInstance().getFreeOfferWalls();

        OfferwallManager mgr = OfferwallManager.getInstance();
        for( String adkey : adlist) {
            Offerwall adapter = mgr.getAdapter(adkey);
            if (adapter == null)
                continue;

            if (firstOfferwall == null)
                firstOfferwall = adapter;

            ViewGroup parent = binding.layerTabs;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(DisplayUtils.PixelFromDP(5), 0, DisplayUtils.PixelFromDP(5), 0);
            // Each tab stores its adapter as its tag, and showOfferwall compares tags by identity
            // to decide which tab is selected.
            TextView view = (TextView) getLayoutInflater().inflate(LayoutRes.view_offerwall_tab, parent, false);
            view.setText(adapter.getDisplayName());
            parent.addView(view, lp);
            view.setTag(adapter);
            view.setOnClickListener(new TabClickListener(this));

            // A spacer with weight 1 follows every tab, so the free width is shared among the
            // gaps. For example, three tabs give six children in the order tab, spacer, tab,
            // spacer, tab, spacer. The spacers have no tag, so they are never marked selected.
            View spacingView = new View(this);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp2.weight = 1;

            parent.addView(spacingView, lp2);
        }

        // No key resolved to an adapter, so the container shows a centered placeholder message and
        // no offerwall is started.
        if( firstOfferwall == null ) {
            TextView tv = new TextView(getApplicationContext());
            tv.setText(StringResourceIds.offerwall_no_offerwall);
            tv.setTextSize(15);
            tv.setTextColor(0xff999999);
            tv.setGravity(Gravity.CENTER);
            int padding = DisplayUtils.PixelFromDP(20);
            tv.setPadding(padding, padding, padding, padding);

            binding.layerAdContainer.addView(tv, new FrameLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT), (ViewGroup.LayoutParams.MATCH_PARENT)));
        }

        else
            showOfferwall(firstOfferwall, true);


        int cookie = MyProfile.getProfile().getCookie();
        binding.btnCookieHistory.setText(TextHelper.getCommaNumber(cookie));

        // Any profile change refreshes the cookie button. The observer is removed again in
        // onDestroy.
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_PROFILE_CHANGED, this);
    }

    /**
     * When needCheakPermission is false the permission check is skipped.
     * onRequestPermissionsResult passes false because it has just received the grants.
     */
    public final void showOfferwall(Offerwall adapter, boolean needCheakPermission) {
        String[] needPermissions = adapter.getNeededPermission();
        if (needCheakPermission && needPermissions != null) {
            boolean bLackPermission = false;

            ArrayList<String> permissions = new ArrayList<>();

            for (String perm : needPermissions) {
                if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(perm);

                    // bLackPermission becomes true only when the system asks for a rationale for
                    // some missing permission. In that case a confirm dialog explains the need
                    // first; otherwise the missing permissions are requested at once.
                    if (shouldShowRequestPermissionRationale(perm))
                        bLackPermission = true;
                }
            }

            if (!permissions.isEmpty()) {
                if (bLackPermission)
                    showConfirmMessage(null, String.format(getString(StringResourceIds.offerwall_need_permission), adapter.getNeededPermissionNames()), new PermissionRationaleListener(this, permissions), null);
                else
                    requestPermissions(permissions.toArray(new String[0]), LauncherHelper.REQ_OFFERWALL_PERMISSION);

                // Kept for both branches so the permission result knows which adapter to show.
                this.pendingOfferwall = adapter;

                return;
            }
        }

        // A non-embeddable offerwall is started directly; the tab selection, currentOfferwall and
        // the container's existing views are left as they are.
        if( !adapter.canEmbed() ) {
            adapter.startOfferwall(this, binding.layerAdContainer);
            return;
        }


        // Deactivating the old offerwall before the swap means only one embedded offerwall is
        // active at a time.
        if (currentOfferwall != null)
            currentOfferwall.onDeactivate();
        currentOfferwall = adapter;

        int count =binding.layerTabs.getChildCount();
        for(int i=0; i<count; i++)  {
            View child = binding.layerTabs.getChildAt(i);
            child.setSelected(child.getTag()==adapter);
        }

        // Clears the previous child activities and views so the new offerwall starts in an empty
        // container.
        activityManager.removeAllActivities();
        binding.layerAdContainer.removeAllViews();

        adapter.startOfferwall(this, binding.layerAdContainer);

        currentOfferwall.onActivate();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // OfferwallManager gets the result first, and a true return means it consumed the result.
        if (OfferwallManager.getInstance().handleOnActivityResult(requestCode, resultCode, data))
            return;

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onCookieHistoryClick(View view) {
        doLoginJob2(new CookieHistoryJob(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (currentOfferwall != null)
            currentOfferwall.onDeactivate();
        OfferwallManager.getInstance().handleOnDestroy();
        activityManager.dispatchDestroy(true);

        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_PROFILE_CHANGED, this);
    }

    @Override
    public void onEventDispatched(int id, Object data) {
        // Ignores the event id and payload and simply reads the current cookie count from the
        // profile again.
        int cookie = MyProfile.getProfile().getCookie();
        binding.btnCookieHistory.setText(TextHelper.getCommaNumber(cookie));
    }

    @Override
    public final void onPause() {
        super.onPause();

        activityManager.dispatchPause(isFinishing());
        OfferwallManager.getInstance().handleOnPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied permission closes the screen. If all are granted, the pending adapter is
        // shown without a second check. An empty grantResults array also passes the loop.
        if( requestCode ==  LauncherHelper.REQ_OFFERWALL_PERMISSION ) {

            for( int result : grantResults ) {
                if( result != PackageManager.PERMISSION_GRANTED ) {
                    finish();
                    return;
                }
            }

            showOfferwall(pendingOfferwall, false);
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume() {
        super.onResume();

        activityManager.dispatchResume();
        OfferwallManager.getInstance().handleOnResume();

        requestGetUserData(null, false, true, -1);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the key that onContentReady reads back.
        Bundle bundle = activityManager.saveInstanceState();
        if( bundle != null )
            outState.putBundle("android:states", bundle);
    }

    @Override
    public final void onStart() {
        super.onStart();

        OfferwallManager.getInstance().handleOnStart();
    }

    @Override
    public final void onStop() {
        super.onStop();

        activityManager.dispatchStop();
        OfferwallManager.getInstance().handleOnStop();
    }

    @Override
    public void startActivity(Intent intent ) {
        ComponentName comp = intent.getComponent();
        if( comp != null ) {

            String name = comp.getShortClassName();

            // An intent whose component short class name OfferwallManager marks for embedding is
            // not launched as a separate screen. Instead it travels inside a managed
            // DelayedCommand whose result goes to CommandResultListener, while all other intents
            // use the normal startActivity.
            if (OfferwallManager.getInstance().needEmbed(name)) {
                DelayedCommand cmd = new DelayedCommand(1);
                addManagedCommand(cmd);
                cmd.setData(intent);
                cmd.setOnCommandResult(new CommandResultListener(this));
                cmd.execute();

                return;
            }
        }

        super.startActivity(intent);
    }
}
