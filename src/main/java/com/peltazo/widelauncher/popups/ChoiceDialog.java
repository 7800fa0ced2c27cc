/*
 * Shows a list of string labels from an array resource as a single-choice popup and reports the
 * tapped row. getContentView inflates the layout, loads the labels and attaches an adapter built
 * around this dialog, then animates the list in. Each row's ChoiceViewHolder binds one label and
 * marks the row at selectedIndex as selected. A tap goes through ChoiceLayoutClickListener to
 * onLayoutClick, which sends the index once, sets choiceMade so later taps are ignored, and
 * animates the list out with a listener that closes the popup.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ArrayRes;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewAnimations;
import app.ui.binding.CustomChoiceBinding;
import app.ui.binding.CustomListDialogBinding;

import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.LayoutRes;

import popup.PopupView;
import popup.PopupHost;

public class ChoiceDialog extends PopupView {
    /**
     * The array resource id is kept here, and the strings are read from it only when the content
     * view is built.
     */
    public final int labelsResId;
    public final int selectedIndex;
    /**
     * Set after the first accepted tap and never reset, so at most one choice is reported per
     * dialog.
     */
    public boolean choiceMade;
    public CustomListDialogBinding binding;
    public String[] labels;

    public ChoiceDialog(Context context, PopupHost host, @ArrayRes int labels, int selectedIndex, UICommandListener listener) {
        super(context, host);
        labelsResId = labels;
        this.selectedIndex = selectedIndex;
        this.uiCommandListener = listener;
    }

    @Override
    public View getContentView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        contentView = inflater.inflate(LayoutRes.custom_list_dialog, this, false);
        binding = CustomListDialogBinding.bind(contentView);
        Resources res = getContext().getResources();
        // The labels must be loaded before the adapter is set, because bindData indexes into this
        // array.
        labels = res.getStringArray(labelsResId);

        binding.listView.setAdapter(new BoundItemAdapter(this));
        ViewAnimations.moveAndHideView(true, binding.listView, 0, 1, 0, 100);

        return contentView;
    }
    public class ChoiceViewHolder extends RecyclerView.ViewHolder{
        public final CustomChoiceBinding binding;
        public int position;

        public ChoiceViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.custom_choice, parent, false));
            binding = CustomChoiceBinding.bind(itemView);
            binding.tvDialogDesc.setOnClickListener(new ChoiceLayoutClickListener(this));
        }

        /**
         * The position is stored so that a later click reports the row this holder is bound to
         * now, not the one it was first created for.
         */
        public void bindData(int position) {
            this.position = position;
            binding.tvDialogDesc.setText(labels[position]);
            binding.tvDialogDesc.setSelected(position == selectedIndex);
        }

        public void onLayoutClick(View view) {
            // Taps that arrive during the closing animation end here, so the command is not sent
            // twice.
            if (choiceMade)
                return;

            // Sends command code 15 with the tapped row index as the argument and no object.
            sendUiCommand(15, position, null);
            choiceMade = true;
            ViewAnimations.moveAndHideView(false, ChoiceDialog.this.binding.listView, 0, 1, 0, 100, new PopupCloseAnimationListener(ChoiceDialog.this));
        }
    }
}
