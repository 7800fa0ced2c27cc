/*
 * Routes a click to one of many actions chosen by the integer kind, which is fixed when the
 * listener is built. The target object is cast to the type that kind expects each time a click
 * arrives, so a mismatched pair fails only when clicked. Most kinds hand the click straight to a
 * method on the target. Others send an event through the EventDispatcher singleton so registered
 * observers act, or start a screen, or update the shared search history. Kind 16 holds the fullest
 * logic: it looks up the shortcut's app, then decides between running an action, launching the
 * app, showing a popup and disabling the item.
 */
package app.launcher.ui;

import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.net.Uri;
import android.view.View;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.WideWebActivity;
import com.peltazo.widelauncher.controls.PetPreviewView;
import com.peltazo.widelauncher.controls.QuickMenuView;
import com.peltazo.widelauncher.controls.TagMenuView;
import com.peltazo.widelauncher.controls.weblink.WebLinkPreviewView;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.data.NewsKeyword;
import com.peltazo.widelauncher.launcher.object.PetPreview;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.popups.AppListPopup;
import com.peltazo.widelauncher.popups.CookieStorePopup;
import com.peltazo.widelauncher.popups.DownloadScreenPopup;
import com.peltazo.widelauncher.popups.FolderPopupView;
import com.peltazo.widelauncher.popups.IconPackPopup;
import com.peltazo.widelauncher.popups.PageMenuListener;
import com.peltazo.widelauncher.popups.ItemMenuAction;
import com.peltazo.widelauncher.popups.ItemMenuPopup;
import com.peltazo.widelauncher.popups.ShortCutSelectPopup;
import com.peltazo.widelauncher.popups.ItemMenuType;
import com.peltazo.widelauncher.popups.NotiAppsPopup;
import com.peltazo.widelauncher.popups.ItemMenuListener;
import com.peltazo.widelauncher.popups.ItemMenuPopup2;
import com.peltazo.widelauncher.popups.RoomScreenView;
import com.peltazo.widelauncher.popups.PetDetailPopup;
import com.peltazo.widelauncher.popups.InitDataPopup;
import com.peltazo.widelauncher.popups.SearchKeywordPopup;

import app.folder.FolderView;
import app.photolist.AlbumViewHolder;
import app.photolist.BranchImageViewHolder;
import app.launcher.shortcut.PageLauncherView;
import app.launcher.shortcut.PetLauncherView;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.SearchHistory;
import app.launcher.palette.PaletteControlView;
import app.launcher.palette.PaletteElement;
import app.palette.PaletteWidget2;
import app.event2.MainMenuPolicy;
import app.launcher.shortcut2.ShortCutView;
import app.ui.AppUtils;
import app.ui.DebouncedClickListener;
import app.widget.NaverTrendControl;
import app.widget.SearchBoxControl;
import app.widget.SmartAroundWidget;

import java.util.ArrayList;
import java.util.List;

// kind 값에 따라 대상(target) 객체의 클릭 처리를 분기하는 리스너.
public final class ClickHandler extends DebouncedClickListener {
    /**
     * Values 0 to 28 each have their own case; any other value, negative ones included, reaches
     * the default branch.
     */
    public final int kind;
    /**
     * Its type must match kind, for example a SearchHistoryViewHolder for kind 3 or a ShortCutView
     * for kind 16; a wrong type throws ClassCastException at the cast.
     */
    public final Object target;

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void handleOnClick(View v) {
        // Some cases read the clicked view v (its tag or parent), while others use only target.
        switch (kind) {
            case 0: {
                PetPreviewView view = (PetPreviewView) target;
                // Without a preview image the click does nothing. The view's object is the
                // PetPreview whose source id opens the detail popup.
                if (view.previewImage != null) {
                    AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
                    new PetDetailPopup(view.getContext(), activity.getPopupController(), ((PetPreview) view.getPaletteObject()).getSrcId()).show();
                }
                break;
            }
            case 1: {
                QuickMenuView view = (QuickMenuView) target;
                // Nothing is changed here; the quick menu's action value goes to whichever
                // observers are registered for EVTID_QUICK_MENU.
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_QUICK_MENU, view.action);
                break;
            }
            case 2:
                // The row's stored keyword is dispatched for searching; the history itself is left
                // unchanged.
                SearchHistoryItemView historyItem = (SearchHistoryItemView) target;
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SEARCH_KEYWORD, historyItem.keyword);
                break;
            case 3: {
                // The clicked view must sit directly inside a SearchHistoryItemView. Its keyword
                // is removed from SearchHistory before its row is taken out of the holder's
                // vOverflow list.
                SearchHistoryItemView deleteHistoryItem = (SearchHistoryItemView) v.getParent();
                SearchHistory.getInstance().removeKeyword(deleteHistoryItem.getKeyword());

                SearchHistoryViewHolder vh = (SearchHistoryViewHolder) target;
                vh.binding.vOverflow.removeView(deleteHistoryItem);

                // Removing the only remaining keyword leaves 0 children, so the emptied list is
                // hidden and tvEmpty is shown in its place.
                if (vh.binding.vOverflow.getChildCount() == 0) {
                    vh.binding.vOverflow.setVisibility(View.GONE);
                    vh.binding.tvEmpty.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 4: {
                // The clicked menu entry must carry an ItemLabelPair tag; its first value is the
                // menu that gets selected.
                ItemLabelPair label = (ItemLabelPair) v.getTag();
                TagMenuView view = (TagMenuView) target;
                view.selectMenu(label.first);
                break;
            }
            case 5:
                // Kinds 5 and 6 both pass v to onMyCookiesClick, on two different launcher view
                // types.
                PageLauncherView pageView = (PageLauncherView) target;
                pageView.onMyCookiesClick(v);
                break;
            case 6: {
                PetLauncherView petLauncherView = (PetLauncherView) target;
                petLauncherView.onMyCookiesClick(v);
                break;
            }
            case 7: {
                AlbumViewHolder album = (AlbumViewHolder) target;
                // Kinds 7 and 8 make a plain click run the holder's long-click handler with the
                // item it is bound to.
                album.onItemLongClick(album.album);
                break;
            }
            case 8: {
                BranchImageViewHolder branchImg = (BranchImageViewHolder) target;
                branchImg.onItemLongClick(branchImg.resource);
                break;
            }
            case 9: {
                WebLinkPreviewView view = (WebLinkPreviewView) target;
                // The preview view itself, not v, is passed on; with no listener set, the click
                // has no effect.
                View.OnClickListener linkClickListener = view.linkClickListener;
                if (linkClickListener != null)
                    linkClickListener.onClick(view);
                break;
            }
            case 10: {
                PaletteWidget2 palette = (PaletteWidget2) target;
                String[] permissions = {android.Manifest.permission.READ_CONTACTS};
                // Only when requestPermissions returns false does the palette refresh its contacts
                // permission state here.
                if (!LauncherModel.getInstance().getMainActivity().requestPermissions(LauncherHelper.REQ_COMMON_CONTACTS, permissions)) {
                    palette.updateContactPermission();
                }
                break;
            }
            case 11: {
                PaletteControlView view = (PaletteControlView) target;
                view.handleClick();
                break;
            }
            case 12:
                SmartAroundWidget widget = (SmartAroundWidget) target;
                widget.onSmarAroundClick(v);
                break;
            case 13: {
                NaverTrendControl trend = (NaverTrendControl) target;
                // The clicked view's tag must be a NewsKeyword. The trend entry's url is read but
                // not used; only its keyword and a base site go into the intent.
                NewsKeyword newKeyword = (NewsKeyword) v.getTag();
                String keyword = newKeyword.getKeyword();
                String url = newKeyword.getUrl();
                // Any Throwable thrown while building or starting the intent is caught and
                // printed, so a failed launch leaves the click without effect.
                try {
                    Intent intent = new Intent(LauncherModel.getInstance().getMainActivity(), WideWebActivity.class);
                    intent.putExtra("keyword", keyword);
                    // "ko".equals also accepts a null language; any value other than "ko" selects
                    // the English base site.
                    int resId = "ko".equals(AppBase.getInstance().getLangType()) ? StringResourceIds.basesite_naver_trend_ko : StringResourceIds.basesite_naver_trend_en;
                    intent.putExtra("basesite", trend.getContext().getString(resId));
                    LauncherModel.getInstance().getMainActivity().startActivity(intent);
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
                break;
            }
            case 14:
                SearchBoxControl searchBoxControl = (SearchBoxControl) target;
                searchBoxControl.onEditButtonClick(v);
                break;
            case 15: {
                FolderView folderView = (FolderView) target;
                // The folder model, not the view, is sent as the event payload.
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_NEED_FOLDER_POPUP, folderView.getFolder());
                break;
            }
            case 16: {
                // The flags below pick at most one outcome: showing the shortcut popup, or
                // starting (recording and shake handling). When neither is set, the click ends
                // after the branch that ran.
                ShortCutView scView = (ShortCutView) target;
                ShortCut shortCut = scView.getShortCut();
                String src = shortCut.getSrcId();
                boolean shouldShowPopup = false;
                boolean shouldStart = false;
                LauncherActivityInfo launcherActivityInfo = LauncherModel.getInstance().findLauncherActivityInfo(src);
                // An action is read only when a launcher activity exists, so a shortcut whose app
                // can't be found never takes the action branch.
                String action = launcherActivityInfo == null ? null : shortCut.getAction();

                // With no matching activity, only movable shortcuts react. An unknown item or an
                // uninstalled package shows the popup. An installed package gets an error message
                // and is marked unavailable through EVTID_APP_ITEM_INFO_DISABLED.
                if (launcherActivityInfo == null) {
                    if (shortCut.canMove()) {
                        LauncherItem item = LauncherModel.getInstance().findLauncherItem(src);
                        if (item == null || !AppUtils.isAppInstalled(scView.getContext(), item.getPackageName())) {
                            shouldShowPopup = true;
                        } else {
                            // With no main activity, no message is shown and the item stays
                            // available.
                            AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
                            if (activity != null) {
                                activity.showMessage(scView.getContext().getString(StringResourceIds.error_sdcard_exec));

                                List<LauncherItem> removeList = new ArrayList<>();
                                item.setAvailable(false);
                                removeList.add(item);

                                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_APP_ITEM_INFO_DISABLED, removeList);
                            }
                        }
                    }
                } else if (action != null) {
                    // action 인 경우 처리
                    String cmd_uri = "action?cmd=" + action;
                    // The executed event goes out before the action runs. This branch never sets
                    // shouldStart, so the history and shake steps below are skipped for actions.
                    EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHORTCUT_EXECUTED, shortCut);
                    if (LauncherModel.getInstance().getMainActivity() == null) {
                        String url = "wlauncher://" + cmd_uri;
                        AppUtils.executeUrl(scView.getContext(), url, true);
                    } else {
                        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, Uri.parse(cmd_uri));
                    }
                } else if (!LauncherModel.getInstance().startActivityWithLauncherActivityInfo(AppBase.getInstance().getContext(), launcherActivityInfo)) {
                    // The launch failed. The same movable check as above applies, but the
                    // installed test uses the component's package and the item lookup may return
                    // null, so that case is checked here.
                    if (shortCut.canMove()) {
                        if (!AppUtils.isAppInstalled(scView.getContext(), launcherActivityInfo.getComponentName().getPackageName())) {
                            shouldShowPopup = true;
                        } else {
                            AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
                            if (activity != null) {
                                activity.showMessage(scView.getContext().getString(StringResourceIds.error_sdcard_exec));

                                LauncherItem item = LauncherModel.getInstance().findLauncherItem(src);
                                if (item != null) {
                                    item.setAvailable(false);
                                    List<LauncherItem> removeList = new ArrayList<>();
                                    removeList.add(item);

                                    EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_APP_ITEM_INFO_DISABLED, removeList);
                                }
                            }
                        }
                    }
                } else {
                    // Only a successful start leads to the steps after the branch.
                    shouldStart = true;
                }

                if (shouldShowPopup) {
                    scView.showShortCutPopup();
                } else if (shouldStart) {
                    // A temporary shortcut also asks observers to shake it.
                    if (scView.getShortCut().isTemporary()) {
                        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_NEED_SHAKE_SHORTCUT, scView.getShortCut());
                    }

                    // The flag makes sure scView is registered for EVTID_LAUNCHER_RESUMED only
                    // once, however many times it is clicked while the flag stays set.
                    if (!scView.waitingForShake) {
                        scView.waitingForShake = true;
                        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_LAUNCHER_RESUMED, scView);
                    }

                    boolean shouldSearch = false;
                    String keyword = null;
                    // Only shortcuts that allow history store their search keyword in
                    // SearchHistory.
                    if (shortCut.isCanHistory()) {
                        keyword = shortCut.getSearchKeyword();
                        shouldSearch = true;
                    }

                    if (shouldSearch) {
                        SearchHistory.getInstance().addHistory(keyword);
                    }

                    // This event is sent after the history update, so observers already see the
                    // new keyword.
                    EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHORTCUT_EXECUTED, shortCut);
                }
                break;
            }
            case 17:
                // Kinds 17 to 28, apart from 23 and 25, each pass v to one handler method on the
                // target.
                MainMenuPolicy mainMenuPolicy = (MainMenuPolicy) target;
                mainMenuPolicy.onMainMenuClick(v);
                break;
            case 18:
                AppListPopup appListPopup = (AppListPopup) target;
                appListPopup.onClickClear(v);
                break;
            case 19:
                CookieStorePopup cookieStorePopup = (CookieStorePopup) target;
                cookieStorePopup.onCookieHistoryClick(v);
                break;
            case 20:
                DownloadScreenPopup downloadPopup = (DownloadScreenPopup) target;
                downloadPopup.onMoveButtonClick(v);
                break;
            case 21:
                FolderPopupView fpv = (FolderPopupView) target;
                fpv.onAddClick(v);
                break;
            case 22:
                IconPackPopup ipp = (IconPackPopup) target;
                ipp.onDownloadIconPackClick(v);
                break;
            case 23: {
                // The clicked entry's tag must be an ItemMenuType. The listener is cleared before
                // it is called, so a popup reports at most one selection. The vibration, the
                // hidden selection and the closing happen even when no listener is left.
                ItemMenuType type = (ItemMenuType) v.getTag();
                ItemMenuPopup2 popup = (ItemMenuPopup2) target;
                ItemMenuListener listener = popup.listener;
                if (listener != null) {
                    popup.listener = null;
                    PaletteElement e = popup.target;
                    listener.onItemMenuSelected(e, type);
                }
                LauncherHelper.uiVibration();
                popup.selectionView.setVisibility(View.INVISIBLE);
                popup.closePopupView();
                break;
            }
            case 24:
                InitDataPopup idp = (InitDataPopup) target;
                idp.onBtnCancel(v);
                break;
            case 25: {
                // Follows the same once-only pattern as kind 23, with anchorInfo as the listener
                // and anchorView as the item passed on.
                ItemMenuAction action = (ItemMenuAction)v.getTag();
                ItemMenuPopup popup = (ItemMenuPopup)target;
                if (popup.anchorInfo != null) {
                    PageMenuListener listener = popup.anchorInfo;
                    popup.anchorInfo = null;
                    listener.onPageMenuSelected(popup.anchorView, action);
                }
                LauncherHelper.uiVibration();
                popup.binding.vSelection.setVisibility(View.INVISIBLE);
                popup.closePopupView();
                break;
            }
            case 26:
                RoomScreenView room = (RoomScreenView) target;
                room.onSettingDefLauncherClick(v);
                break;
            case 27:
                SearchKeywordPopup skp = (SearchKeywordPopup) target;
                skp.onSearchClick(v);
                break;
            case 28:
                ShortCutSelectPopup sp = (ShortCutSelectPopup) target;
                sp.onDoneClick(v);
                break;
            // Reached by every kind outside 0 to 28, which must then come with a NotiAppsPopup.
            default: {
                NotiAppsPopup np = (NotiAppsPopup) target;
                np.onDeleteClick(v);
                break;
            }
        }
    }
}
