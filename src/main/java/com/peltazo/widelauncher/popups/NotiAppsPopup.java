/*
 * App-list popup for notification apps that saves under its own preference name and sets the
 * inherited invertSelection flag. It also has a delete button for stored notification messages.
 * initViews shows the button disabled and runs a message count command, and
 * NotiDeleteResultListener enables it when the count is above zero. A click first asks for
 * confirmation.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.os.UserHandle;
import android.view.View;

import app.shortcut.UserManagerHelper;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.db.message.GetMessageCountCommand;

import app.launcher.ui.ClickHandler;
import app.dialog.DialogPopupFactory;
import popup.PopupHost;

public class NotiAppsPopup extends AppListPopup
{
    public static final int DEFAULT_STATE = 0;
    public View deleteButton;

    public NotiAppsPopup(Context context, PopupHost popupHost) {
        super(context, popupHost);
        invertSelection = true;
    }

    @Override
    public String getPrefName() {
        return "app.block.noti.apps";
    }
    @Override
    public String getTitle() {
        return getString(StringResourceIds.setting_noti_apps_title);
    }

    @Override
    public final void setOuterFrameLayout(View view)
    {
        super.setOuterFrameLayout(view);
        deleteButton = view.findViewById(ViewIds.btn_delete);
        // The click handler gets this popup and the id 29 as passed.
        deleteButton.setOnClickListener(new ClickHandler(this, 29));
    }

    @Override
    public final void initViews()
    {
        super.initViews();

        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setAlpha(0.5f);
        deleteButton.setEnabled(false);

        GetMessageCountCommand countCommand = new GetMessageCountCommand();
        // The command is registered with the popup before it runs, and the result listener removes
        // it again.
        addManagedCommand(countCommand);
        countCommand.setOnCommandResult(new NotiDeleteResultListener(this));
        countCommand.execute();
    }

    // 알림 메시지들 삭제 버튼 클릭
    public void onDeleteClick(View view)
    {
        String title = null;
        String message = getString(StringResourceIds.noti_list_delete_all_confirm);
        // The title is null, and the confirm listener gets this popup; any deletion is left to
        // that listener.
        getBaseActivity().showConfirmMessage(title, message, new ConfirmDialogClickListener(this), null,
                DialogPopupFactory.DT_COMMON_CONFIRM_DELETE_DIALOG);
    }

    @Override
    public final String getSelectionKey(LauncherActivityInfo info)
    {
        UserHandle userHandle = info.getUser();
        UserManagerHelper umh = UserManagerHelper.getInstance();
        long serialNumber = umh.getSerialNumberForUser(userHandle);
        // Keys are the package name, with "_" and the user serial appended when the serial is
        // non-zero. For example, package p gives p_10 for serial 10, and plain p for serial 0.
        if (serialNumber == 0) {
            return info.getComponentName().getPackageName();
        }
        return info.getComponentName().getPackageName() + "_" + serialNumber;
    }

}
