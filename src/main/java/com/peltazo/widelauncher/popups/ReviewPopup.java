/*
 * Cancellable, animated popup with OK and Later buttons. Each button records its choice in
 * dismissArg before closing (1 for OK, 0 for Later), so the dismissal tells the two apart.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.ui.binding.PopupReviewBinding;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;

import popup.PopupView;
import popup.PopupHost;

public class ReviewPopup extends PopupView
{
    public PopupReviewBinding binding;

	public ReviewPopup(Context context, PopupHost popupHost) {
		super(context, popupHost);
        supportAnimation = true;
	}

	@Override
	public final boolean isCancellable() {
		return true;
	}

	@Override
	public View getContentView()
	{
        LayoutInflater inflater = LayoutInflater.from(getContext());
        contentView = inflater.inflate(LayoutRes.popup_review, this, false);

        binding = PopupReviewBinding.bind(contentView);
        // The cancel button shows the later string. Listener index 0 is the OK button and 1 is the
        // cancel button.
        binding.llOKCancel.btnCancel.setText(StringResourceIds.later);
        binding.llOKCancel.btnOk.setOnClickListener(new ReviewButtonClickListener(this, 0));
        binding.llOKCancel.btnCancel.setOnClickListener(new ReviewButtonClickListener(this, 1));

		return contentView;
	}

	/**
	 * OK 버튼을 클릭
	 * @param view	클릭된 뷰.
	 */
	public void onOKClick(View view) {
		dismissArg = 1;
		closePopupView();
	}
	/**
	 * Cancel 버튼을 클릭
	 * @param view	클릭된 뷰.
	 */
	public void onCancelClick(View view) {
		dismissArg = 0;
		closePopupView();
	}
}
