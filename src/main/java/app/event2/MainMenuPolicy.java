/*
 * Subscribes to five events and refreshes menuState and the two views on each of them. init must
 * run first, since it reads both views from AppStateStore and wires the button's click and
 * long-press listeners. Startup also runs DefLauncherCommand, whose result goes to
 * DefaultLauncherCallback, and layout-related events start a SoftNavigationBarChecker timer that
 * counts down checkCount. menuState is static, so canMainMenuVisible answers for code that holds
 * no reference to this handler.
 */
package app.event2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.ui.ClickHandler;
import app.state.AppStateStore;

import com.qualavik.appframework.pattern.EventDispatcher;

/**
 * The home's main-menu button (btnMainMenu) and home palette panel. A click on the button opens the
 * main menu (event 1199), a long press offers to remove the button. menuState tells where the main
 * menu is reached from: 0 the button, shown while the menu type is fixed and the home palette is
 * shown; 1 the home button (the screens' handleHomeButton), otherwise. The button hides while the
 * screen is edited or the palette gallery shows (1194), and both views keep clear of the soft
 * navigation bar, measured again after the start (1186), a loaded screen (1187) and a layout
 * change (1113). When this app is not the default home, the home button never reaches it, so the
 * start check (1186) brings the button back.
 */
public class MainMenuPolicy extends ManagedHandler {
    /**
     * Static and written only by updateMenu; it stays 0 until then, so canMainMenuVisible returns
     * true before the first update.
     */
    public static int menuState;

    public View rootView;
    public View palettePanel;
    /**
     * -1 until the bar has been measured.
     */
    public int softNavigationBarHeight = -1;
    /** Checks of the navigation bar still to come, 500 ms apart (SoftNavigationBarChecker). */
    public int checkCount;
    /**
     * Set from event 1194; hides only the button, not the palette.
     */
    public boolean hiddenByEdit;

    /** Whether the home button leaves the main menu to the on-screen button. */
    public static boolean canMainMenuVisible() {
        return menuState == 0;
    }

    @Override
    public int[] getEventIds() {
        return new int[] { 1113, 1134, 1186, 1187, 1194 };
    }

    @Override
    public void init() {
        super.init();
        // Both values must be stored before init: rootView is used at once, and palettePanel in
        // updateMenu.
        rootView = (View) AppStateStore.getInstance().getValue("btnMainMenu");
        palettePanel = (View) AppStateStore.getInstance().getValue("homePalette");
        rootView.setOnClickListener(new ClickHandler(this, 17));
        rootView.setOnLongClickListener(new HomeButtonLongClickListener(this));
        updateMenu();
    }

    @Override
    public void handleEvent(int eventId, Object data) {
        switch (eventId) {
        case 1194:
            // Only Boolean.TRUE hides the button; null or any other data shows it again.
            hiddenByEdit = Boolean.TRUE.equals(data);
            updateMenu();
            break;
        case 1186:
            DefLauncherCommand command = new DefLauncherCommand(this);
            addManagedCommand(command);
            // The result listener is set before execute, so the command's result cannot be missed.
            command.setOnCommandResult(new DefaultLauncherCallback(this));
            command.execute();
            checkSoftNavigationBar();
            break;
        case 1187:
            checkSoftNavigationBar();
            break;
        case 1113:
            updateMenu();
            checkSoftNavigationBar();
            break;
        default:
            // Event 1134 lands here and only refreshes the views.
            updateMenu();
            break;
        }
    }

    public final void updateMenu() {
        AppPrefs prefs = AppPrefs.getInstance();
        // Both conditions are needed: a fixed menu type with the palette hidden still gives 1.
        menuState = prefs.getMainMenuType() == AppPrefs.MAIN_MENU_FIX && prefs.isShowMainPalette() ? 0 : 1;
        // Before init only menuState is updated.
        if (rootView == null)
            return;
        rootView.setVisibility(menuState == 0 && !hiddenByEdit ? View.VISIBLE : View.GONE);
        // The palette follows its own preference, whatever the menu type.
        palettePanel.setVisibility(prefs.isShowMainPalette() ? View.VISIBLE : View.GONE);
    }

    /** Measures the bar now and three more times, as the bar may settle after the window. */
    public final void checkSoftNavigationBar() {
        // Reset to 3 on every call, so a new event restarts the count instead of adding to it.
        checkCount = 3;
        // The first check runs after 0 ms.
        addManagedTimer(0, 1324, null, new SoftNavigationBarChecker(this));
    }

    /** Whether the system's home is this app (the home button reaches it). */
    public boolean isDefLauncher() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // With no default home chosen, the resolver may return the system chooser, whose package
        // is not this app, so the result is false.
        ResolveInfo info = getAppContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null && getAppContext().getPackageName().equals(info.activityInfo.packageName);
    }

    public void onMainMenuClick(View view) {
        // Vibrates before dispatching the event.
        LauncherHelper.uiVibration();
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHOW_SCREEN_GALLERY, null);
    }
}
