/*
 * Full-screen popup that collects a room's uncached images and downloads them one at a time. A
 * progress bar made of two weighted views tracks progress. getContentView starts the collecting
 * command; downloadNext pops URLs from pendingUrls into completedUrls and starts an
 * ImageDownloadCommand for each. updateProgress redraws the bar and re-arms progressTimer. The
 * move button stays disabled at half alpha until pendingUrls is empty, and while it is disabled,
 * back asks for confirmation before closing. Tapping move dispatches the room change and closes
 * every popup.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

import app.launcher.LauncherHelper;
import app.launcher.IconCache;
import app.launcher.MyProfile;
import app.ui.binding.DownloadScreenPopupBinding;
import app.dialog.DialogPopupFactory;
import app.launcher.ui.ClickHandler;
import popup.PopupView;
import popup.PopupHost;
import app.ui.DisplayUtils;
import app.ui.AppLogger;
import util.StringUtils;

import java.util.ArrayList;

public class DownloadScreenPopup extends PopupView {
    public final UserRoomInfo roomInfo;
    /**
     * Number of images counted for download; zero makes updateProgress show 0% unless complete.
     */
    public int totalCount;
    public final ArrayList<String> pendingUrls = new ArrayList<String>();
    public final ArrayList<String> completedUrls = new ArrayList<String>();
    /**
     * Re-armed on every partial progress update and cancelled on completion or dismiss.
     */
    public DelayedCommand progressTimer;
    // [0] total size and [1] received size of the image currently downloading
    public final long downloadedSize[] = new long[2];
    public DownloadScreenPopupBinding binding;

    public DownloadScreenPopup(Context context, PopupHost a, UserRoomInfo info) {
        super(context, a);
        roomInfo = info;
        supportAnimation = true;
    }

    @Override
    public View getContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.popup_download_screen, this, false);
        binding = DownloadScreenPopupBinding.bind(contentView);
        // The click handler is built with id 20.
        binding.btnMove.setOnClickListener(new ClickHandler(this, 20));

        int statusHeight = DisplayUtils.getStatusBarHeight();
        // Top padding keeps content below the status bar; the bottom panel below gets the soft
        // navigation bar height as bottom padding.
        contentView.setPadding(0, statusHeight, 0, 0);

        int navHeight = 0;
        if(LauncherHelper.hasSoftNavigationBar()) {
            navHeight = LauncherHelper.getSoftNavigationBarHeight();
        }
        binding.llBottomPanel.setPadding(binding.llBottomPanel.getPaddingLeft(), binding.llBottomPanel.getPaddingTop(), binding.llBottomPanel.getPaddingRight(), navHeight);

        // Disabled until downloadNext finds no URL left to fetch; handleBackButton also reads this
        // state to decide whether to confirm.
        binding.btnMove.setEnabled(false);
        binding.btnMove.setAlpha(0.5f);
        updateProgress(false);

        CollectUncachedImagesCommand fetch = new CollectUncachedImagesCommand(this);
        // Registered as managed before execute; its result goes to
        // UpdateCountAfterCommandListener.
        addManagedCommand(fetch);
        fetch.setOnCommandResult(new UpdateCountAfterCommandListener(this));
        fetch.execute();
        return contentView;
    }

    @Override
    public void handleBackgroundCancel() {
    }

    @Override
    public void dismiss() {
        // The timer is cancelled after the base dismissal so no further progress tick stays
        // scheduled.
        super.dismiss();
        if(progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    public boolean handleBackButton() {
        // Back is consumed (false) while a loading view is shown or an animation runs.
        if(hasLoadingView() || animating) {
            return false;
        }
        if(!binding.btnMove.isEnabled()) {
            // While downloads are unfinished, back only shows a yes/no confirm dialog whose
            // listener is CloseDialogListener; the popup stays open.
            getBaseActivity().showConfirmMessage(null, getString(StringResourceIds.download_screen_confirm_cancel), new CloseDialogListener(this), null, DialogPopupFactory.DT_COMMON_CONFIRM_YES_NO_DIALOG);
            return false;
        } else {
            return super.handleBackButton();
        }
    }

    public final void downloadNext() {
        synchronized (downloadedSize) {
            // Byte counters are reset so the partial term in updateProgress starts at zero for the
            // next image.
            downloadedSize[0] = 0;
            downloadedSize[1] = 0;
        }
        updateProgress(false);

        if(pendingUrls.size() == 0) {
            updateProgress(true);
            binding.btnMove.setEnabled(true);
            binding.btnMove.setAlpha(1.0f);
            return;
        }
        ImageDownloadCommand fetchImage = new ImageDownloadCommand(this);
        // The URL moves to completedUrls as soon as its download starts, before it finishes.
        String url = pendingUrls.remove(0);
        completedUrls.add(url);
        fetchImage.setData(url);
        addManagedCommand(fetchImage);
        // The download's result goes to PendingDataRemover.
        fetchImage.setOnCommandResult(new PendingDataRemover(this));
        fetchImage.execute();
    }

    public final void updateProgress(boolean complete) {
        // Any pending timer is cancelled first so at most one is alive at a time.
        if(progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        float p;
        if(complete) {
            p = 100;
        } else {
            if(totalCount == 0) {
                p = 0;
            } else {
                // Partial download of the current image adds one image's share scaled by received
                // over total bytes: with totalCount 4 the share is 25, and 50 of 200 bytes adds
                // 6.25.
                p = (totalCount - pendingUrls.size() - completedUrls.size()) * 100.0f / totalCount;
                synchronized (downloadedSize) {
                    if(downloadedSize[0] != 0) {
                        float unit = 100.0f / totalCount;
                        p += unit * downloadedSize[1] / downloadedSize[0];
                    }
                }
                if(progressTimer != null) {
                    progressTimer.cancel();
                    progressTimer = null;
                }
                progressTimer = new DelayedCommand(20);
                progressTimer.setOnCommandResult(new ResetCommandListener(this));
                progressTimer.execute();
            }
        }
        if(AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_COMM, "download progress : " + p);
        }

        // Text shows the truncated percentage, so 37.9 displays as "37%".
        binding.tvProgress.setText(((int) p) + "%");
        LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) binding.vProgress.getLayoutParams();
        // The two views split one row by weight: p of 40 gives 40 to the filled view and 60 to the
        // rest.
        p1.weight = p;
        binding.vProgress.setLayoutParams(p1);
        p1 = (LinearLayout.LayoutParams) binding.vProgress2.getLayoutParams();
        p1.weight = 100 - p;
        binding.vProgress2.setLayoutParams(p1);
    }

    public void onMoveButtonClick(View v) {
        // Dispatches the room change with this popup's room number, then vibrates and closes all
        // popups.
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CHANGE_ROOM, roomInfo.getRoomNo());
        LauncherHelper.systemVibration(300);
        getPopupController().dismissAllPopupView();
        // The current room is read again from the profile after the change event, and an icon pack
        // install is offered only if that room names a pack and the icon cache is not using one.
        UserRoomInfo roomInfo = MyProfile.getRooms().getCurrentRoomInfo();
        if(roomInfo != null) {
            String pack = roomInfo.getIconPack();
            if(!StringUtils.isEmpty(pack) && !IconCache.getInstance().isIconPack()) {
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CONFIRM_INSTALL_ICONPACK, pack);
            }
        }
    }
}
