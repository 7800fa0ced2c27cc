/*
 * A yes/no dialog with a "don't ask again" toggle. The OK, Cancel and toggle views each get a
 * DialogButtonClickListener with codes 1, 2 and 0. The result reaches the host through dismissArg,
 * 1 for OK and 0 for Cancel, and is sent with the dismiss command before the view closes.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.peltazo.widelauncher.R;

import app.ui.binding.PopupDownloadConfirmBinding;
import popup.PopupHost;
import popup.PopupView;
import app.ui.SharedPrefs;

public class DownloadConfirmPopup extends PopupView {

    public PopupDownloadConfirmBinding binding;

    public DownloadConfirmPopup(Context context, PopupHost host) {
        super(context, host);
    }

    @Override
    public View getContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_widget_download_confirm, this, false);
        binding = PopupDownloadConfirmBinding.bind(contentView);
        binding.tvCheckNoMore.setOnClickListener(new DialogButtonClickListener(this, 0));
        binding.getRoot().findViewById(R.id.btn_ok).setOnClickListener(new DialogButtonClickListener(this, 1));
        binding.getRoot().findViewById(R.id.btn_cancel).setOnClickListener(new DialogButtonClickListener(this, 2));
        return contentView;
    }

    public void onCheckNoMoreClick(View v) {
        // The toggle has no separate field; its state is the view's selected flag, which onOKClick
        // reads later.
        binding.tvCheckNoMore.setSelected(!binding.tvCheckNoMore.isSelected());
    }

    public void onCancelClick(View v) {
        this.dismissArg = 0;
        sendDismissCommand();
        closePopupView();
    }

    public void onOKClick(View v) {
        // dismissArg is set before sendDismissCommand so the command carries the choice. The
        // "widget.download.confirm" setting is turned off only when OK is pressed with the toggle
        // selected.
        this.dismissArg = 1;
        if (binding.tvCheckNoMore.isSelected())
            SharedPrefs.setConfigBool(getContext(), "widget.download.confirm", false);
        sendDismissCommand();
        closePopupView();
    }
}
