/*
 * Routes a choice from an item's context menu to the action for that menu type. Actions remove
 * items, send editor, room and folder events through the shared EventDispatcher, open popups for
 * icons, rooms, copying and shortcut choice, or start system activities for widget setup, app
 * details, uninstall and a web search. The listener holds the ItemMenuHandler, which supplies the
 * context and dialogs, and the element the menu was opened for. Popups it opens get their own
 * listeners, which handle the later result.
 */
package app.event2;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.net.Uri;
import android.os.UserHandle;
import android.view.View;

import app.launcher.AppNameCache;
import app.launcher.AppPrefs;
import app.launcher.LauncherModel;
import app.launcher.MyProfile;
import app.launcher.palette.BasePaletteView;
import app.launcher.palette.PaletteElement;
import app.ui.AppUtils;
import app.shortcut.UserManagerHelper;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.WideWebActivity;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.Widget;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;
import com.peltazo.widelauncher.pet.data.RoomItemInfo;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;
import com.peltazo.widelauncher.pet.view.ItemControl;
import com.peltazo.widelauncher.pet.view.PetControl;
import com.peltazo.widelauncher.popups.CopyItemPopup;
import com.peltazo.widelauncher.popups.IconSelectPopup;
import com.peltazo.widelauncher.popups.ItemMenuType;
import com.peltazo.widelauncher.popups.MovePetRoomPopup;
import com.peltazo.widelauncher.popups.SelectShortcutPopup;
import app.launcher.LauncherHelper;

public final class ItemMenuListener implements com.peltazo.widelauncher.popups.ItemMenuListener {
	/**
	 * Supplies the app context, the app-details screen and the color dialog that several cases
	 * use.
	 */
	public final ItemMenuHandler host;
	/**
	 * Element the menu was opened on; only RemoveFolder and RenameFolder read it, sending its
	 * palette object with their events.
	 */
	public final PaletteElement target;

	public ItemMenuListener(ItemMenuHandler host, PaletteElement target) {
		this.host = host;
		this.target = target;
	}

	@Override
	public void onItemMenuSelected(PaletteElement element, ItemMenuType menuType) {
		// A null element ends the call before any case runs, so no case checks element for null
		// again.
		if (element == null) return;
		switch (menuType) {
			case RemoveItem: {
				ItemMenuHandler.removeItem(element);
				break;
			}
			case EditScreen:
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_START_EDIT_SCREEN, element);
				break;
			case EditItem:
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_START_EDIT_ITEM, element);
				break;
			case ChangeIcon: {
				View v = element.getView();
				// The icon popup reports the picked image to ItemPhotoListener, which writes it
				// back onto this same view.
				IconSelectPopup popup = new IconSelectPopup(host.getAppContext(), ManagedHandler.getMainActivity().getPopupController(), "#아이콘");
				popup.setUiCommandListener(new ItemPhotoListener(v));

				// Looks up the launcher activity info for the popup. Room items keep the source id
				// under "si" in their item data, shortcuts use their source id, and folders set
				// nothing. Any other palette object is cast to Control and read from the "si"
				// entry of its params.
				if (v instanceof ItemControl) {
					RoomItemInfo userInfo = ((ItemControl) v).getUserItemInfo();
					if (userInfo != null) {
						String si = userInfo.getStringItemData("si");
						popup.setLauncherActivityInfo(LauncherModel.getInstance().findLauncherActivityInfo(si));
					}
				} else {
					PaletteObject po = ((BasePaletteView) v).getPaletteObject();
					if (po instanceof ShortCut) {
						ShortCut sc = ((ShortCut) po);
						popup.setLauncherActivityInfo(LauncherModel.getInstance().findLauncherActivityInfo(sc.getSrcId()));
					} else if (po instanceof Folder) {
						// Nothing
					} else {
						Control control = (Control) po;
						String si = control.getParam().getString("si");
						popup.setLauncherActivityInfo(LauncherModel.getInstance().findLauncherActivityInfo(si));
					}
				}

				popup.show();
				break;
			}
			case WidgetConfigure: {
				PaletteObject po = element.getPaletteObject();

				// A missing palette object returns from the whole callback, not just the switch;
				// otherwise the object is cast to Widget.
				if (po == null)
					return;

				Widget w = (Widget)po;
				// Only widgets whose provider declares a configure activity get the configure
				// intent with their widget id; a failure to start it is swallowed.
				if (w.getProviderInfo().configure != null) {
					try {
						Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
						intent.setComponent(w.getProviderInfo().configure);
						intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, w.getWidgetId());
						ManagedHandler.getMainActivity().startActivity(intent);
					} catch (Throwable e) {}
				}
				break;
			}
			case AppInfo: {
				PaletteObject po = element.getPaletteObject();
				if (po == null)
					return;

				// Only shortcuts, widgets and widget previews map to a package; other types do
				// nothing, and so does a shortcut with no LauncherItem for its source id.
				switch (po.getObjectType()) {
					case ShortCut: {
						ShortCut sc = (ShortCut) po;
						LauncherItem li = LauncherModel.getInstance().findLauncherItem(sc.getSrcId());
						if (li != null)
							host.showAppDetails(li.getPackageName());
						break;
					}
					case Widget: {
						Widget w = (Widget) po;
						host.showAppDetails(w.getProviderInfo().provider.getPackageName());
						break;
					}
					case WidgetPreview: {
						WidgetPreview w = (WidgetPreview) po;
						host.showAppDetails(w.getProviderInfo().provider.getPackageName());
						break;
					}
				}

				break;
			}
			case Uninstall: {
				PaletteObject po = element.getPaletteObject();
				// Only shortcuts with a non-null package name go on; that name goes into the
				// package: URI of the delete request.
				if (po == null || (po instanceof ShortCut) == false)
					return;

				ShortCut sc = (ShortCut) po;
				String srcId = sc.getPackageName();
				if (srcId == null)
					return;

				// The source id finds the LauncherItem, whose serial gives the user profile; if
				// either lookup fails, the item is only removed from the launcher.
				String pkg = sc.getSrcId();
				LauncherItem li = LauncherModel.getInstance().findLauncherItem(pkg);
				if (li == null) {
					ItemMenuHandler.removeItem(element);
					return;
				}

				UserHandle user = UserManagerHelper.getInstance().getUserForSerialNumber(li.getSerial());
				if (user == null) {
					ItemMenuHandler.removeItem(element);
					return;
				}

				try {
					Uri uri = Uri.parse("package:" + srcId);
					Intent intent = new Intent(Intent.ACTION_DELETE, uri);

					// Wrapped on its own, so a failure to add the user still lets the delete
					// activity start.
					try {
						intent.putExtra(Intent.EXTRA_USER, user);
					} catch (Throwable t) { }

					ManagedHandler.getMainActivity().startActivity(intent);
				} catch (Throwable t) {
					t.printStackTrace();
				}

				// startActivity returns before the uninstall dialog finishes, so this only catches
				// a package that is already absent at this point.
				if (AppUtils.isAppInstalled(host.getAppContext(), srcId) == false) {
					LauncherModel.getInstance().checkUninstalledApps(srcId);
				}
				break;
			}
			case ChangeColor: {
				host.showColorDialog(element);
				break;
			}
			case MovePet: {
				// 이동할 방 선택 팝업을 띄우고, 이벤트 발생
				PetControl ctrl = (PetControl)element;
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_MAIN_MENU_VISIBLE, true);
				UserRoomInfo roomInfo = MyProfile.getRooms().getCurrentRoomInfo();
				MovePetRoomPopup petPopup = new MovePetRoomPopup(host.getAppContext(), ManagedHandler.getMainActivity().getPopupController(), ctrl.getUserPetInfo(), roomInfo.getRoomNo());
				petPopup.setUiCommandListener(new MovePetPopupListener());
				petPopup.show();
				break;
			}
			case CopyNPaste: {
				// 복사할 방 선택 팝업을 띄우고, 이벤트 발생
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_MAIN_MENU_VISIBLE, true);
				UserRoomInfo roomInfo = MyProfile.getRooms().getCurrentRoomInfo();
				// The copy popup gets the whole element and the current room number;
				// ItemPopupListener turns its command 2 into a room-change event.
				CopyItemPopup cPopup = new CopyItemPopup(host.getAppContext(), ManagedHandler.getMainActivity().getPopupController(), element, roomInfo.getRoomNo());
				cPopup.setUiCommandListener(new ItemPopupListener());
				cPopup.show();
				break;
			}
			case AppSearch: {
				PaletteObject po = element.getPaletteObject();
				if (po == null || po.getObjectType() != PaletteObject.PaletteObjectType.ShortCut)
					return;
				ShortCut sc = (ShortCut) po;
				if (sc.getSrcId() == null)
					return;
				// The name comes from AppNameCache first and from the launcher activity label
				// second; if neither gives one, nothing is searched.
				String appName = AppNameCache.getInstance().getAppName(sc.getSrcId());
				if (appName == null) {
					LauncherActivityInfo ai = LauncherModel.getInstance().findLauncherActivityInfo(sc.getSrcId());
					if (ai == null || ai.getLabel() == null) {
						 return;
					} else {
						appName = ai.getLabel().toString();
						if (appName == null) {
							return;
						}
					}
				}
				// All spaces are removed, so "My App" becomes "MyApp", and a name made only of
				// spaces ends the call.
				appName = appName.replace(" ", "");
				if (appName.length() == 0) {
					return;
				}
				try {
					String langType = AppBase.getInstance().getLangType();
					// A language type of "ko" picks the first suffix and basesite "2"; any other
					// language gets the English suffix and basesite "0".
					String search = appName +
							("ko".equals(langType) ?
									" 사용법 팁 tips tricks" :
									" tips tricks usage");
					// The search opens in WideWebActivity with the keyword and basesite extras;
					// failures are printed and swallowed.
					Intent i = new Intent(LauncherModel.getInstance().getMainActivity(), WideWebActivity.class);
					i.putExtra("keyword", search);
					i.putExtra("basesite", "ko".equals(langType) ? "2" : "0");
					LauncherModel.getInstance().getMainActivity().startActivity(i);
				} catch (Throwable t) {
					t.printStackTrace();
				}
				break;
			}
			case AddAction: {
				SelectShortcutPopup popup = new SelectShortcutPopup(host.getAppContext(), ManagedHandler.getMainActivity().getPopupController(), false);
				popup.setUiCommandListener(new ShortCutInfoListener(element));
				popup.show();
				break;
			}
			case Feed: {
				// The element is cast to PetControl, and its "feed" scenario is played.
				PetControl ctrl = (PetControl)element;
				ctrl.playNewScenarioByEvent("feed", true);
				break;
			}
			// ChangeBG and Photo share one path: the element's view is sent with the photo
			// tile-mode event.
			case ChangeBG:
			case Photo: {
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CHANGE_TILE_MODE_PHOTO, element.getView());
				break;
			}
			case HideApp:{
				// The palette object is cast to ShortCut, and its source id is stored as hidden in
				// AppPrefs.
				ShortCut sc = (ShortCut)element.getPaletteObject();
				String srcId = sc.getSrcId();
				AppPrefs.getInstance().setHiddenApp(srcId);
				break;
			}
			case RemoveFolder: {
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_REMOVE_CUSTOM_FOLDER, target.getPaletteObject());
				break;
			}
			case RenameFolder: {
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_NEED_FOLDER_POPUP, target.getPaletteObject());
				// After the folder popup event, a 500 ms DelayedCommand runs, and
				// DispatchEventOnComplete handles its completion.
				DelayedCommand cmd = new DelayedCommand(500L);
				cmd.setOnCommandResult(new DispatchEventOnComplete());
				cmd.execute();
				break;
			}
		}
	}
}
