/*
 * Lets the user pick one ARGB color from preset swatch groups, four channel seek bars or a hex
 * text field, all kept showing the same value. getContentView inflates the layout, binds the views
 * and restores the last chosen group from the config. It then attaches the list adapter and the
 * seek bar and text listeners, and pushes initialColor through applyColor. applyColor is the one
 * path that writes a color into colorValue and into every control, and OK hands colorValue to the
 * listener as UI command 8.
 */
package com.peltazo.widelauncher.popups;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.R.string;

import app.ui.binding.ColorItemBinding;
import popup.PopupView;
import popup.PopupHost;
import app.ui.SharedPrefs;
import app.ui.TextHelper;

/**
 * Full-screen popup for picking an ARGB color from preset groups, RGBA seek bars or a hex field.
 * OK reports the color through the UI command listener; cancel only closes.
 */
public class SingleColorPickerPopup extends PopupView {
    /**
     * A named set of swatches: groupNameResId is a string resource shown in groupNameView and in
     * the group chooser, and colors are that group's swatches. The array is kept by reference, so
     * any later change to it is seen by every holder of the group.
     */
    public static class ColorGroup {
        public final int groupNameResId;
        public final int[] colors;

        public ColorGroup(int groupNameResId, int[] colors) {
            this.groupNameResId = groupNameResId;
            this.colors = colors;
        }

        public int[] getColors() {
            return colors;
        }

        public int getGroupNameResId() {
            return groupNameResId;
        }
    }
    /**
     * Colors are packed ARGB ints, so any opaque color is negative. The array index is saved under
     * "color.current.group", so reordering groups changes which group is restored.
     */
    public static ColorGroup[] PREDEFINED_COLORS = new ColorGroup[] {
            new ColorGroup (string.color_group_default, new int[] {
                    -1, -16777216, -10767392, -6198330, -6043073, -12715, -1289139, -12478521, -7455035, -9398484, -1012171, -4446438, -1118482, -3355444, -7829368,
            }),
            new ColorGroup (string.color_group_warm, new int[] {
                    -6684262, -3407463, -1769371, -131066, -52735, -170496, -33280, -92159, -19968, -13311, -6912, -256
            }),
            new ColorGroup (string.color_group_cold, new int[] {
                    -3277056, -6619391, -13435136, -16659455, -16732057, -16738151, -16750928, -16763957, -15066705, -13434727, -12582502
            }),
            new ColorGroup (string.color_group_pastel, new int[] {
                    -26998, -20827, -14913, -10050, -14174, -2821904, -7353654, -3349813, -4796490, -6831703, -5513498, -3429685, -75, -13130, -806717
            }),
            new ColorGroup (string.color_group_tropical, new int[] {
                    -4097494, -415692, -12157, -3644904, -92058, -209230, -1290140, -21840, -8474, -16543333, -4396298, -16099001, -16748477, -4927640, -1641282, -14712202, -12535132, -6431018
            }),
            new ColorGroup (string.color_group_gray, new int[] {
                    -13421773, -11711155, -10066330, -8355712, -6710887, -5000269, -3355444, -1644826
            }),
            new ColorGroup (string.color_group_red, new int[] {
                    -13434880, -10092544, -8388608, -5046272, -1703936, -58854, -45747, -32640, -19533,
            }),
            new ColorGroup (string.color_group_orange, new int[] {
                    -13428224, -11721216, -8372224, -5023488, -1674496, -30694, -23731, -17024, -10317,
            }),
            new ColorGroup (string.color_group_yellow, new int[] {
                    -13421824, -11711232, -8355840, -5000448, -1645056, -230, -179, -128, -77,
            }),
            new ColorGroup (string.color_group_green, new int[] {
                    -16764147, -16757485, -16744416, -16731347, -16718279, -15007917, -11665543, -8323169, -4980794,
            }),
            new ColorGroup (string.color_group_blue, new int[] {
                    -16770509, -16764058, -16760704, -16754253, -16747546, -15037185, -11688193, -8339457, -4990465,
            }),
            new ColorGroup (string.color_group_purple, new int[] {
                    -14221261, -12910515, -10354560, -7798605, -5242650, -3597569, -2798081, -2129665, -1199105,
            }),
            new ColorGroup (string.color_group_pink, new int[] {
                    -13434842, -11730887, -8388512, -5046138, -1703764, -58682, -45614, -32545, -19476,
            })
    };
    /**
     * Shown in titleView only when non-empty; an empty title leaves titleView as the layout set
     * it.
     */
    public final String title;
    public final int initialColor;
    /**
     * Shows the selected group's name and is also clickable, wired to ButtonClickListener with
     * index 2.
     */
    public TextView groupNameView;
    /**
     * getContentView null-checks it, so a layout from getLayoutId may leave out tv_popup_title;
     * findViewById then gives null.
     */
    public TextView titleView;

    /**
     * Only stores state and flags supportAnimation; the views are made later, in getContentView.
     */
    public SingleColorPickerPopup(Context context, PopupHost popupHost, String title, int initialColor, UICommandListener listener) {
        super(context, popupHost);
        this.title = title;
        this.initialColor = initialColor;
        supportAnimation = true;
        setUiCommandListener(listener);
    }

    @Override
    public final boolean isFullScreenPopup() {
        return true;
    }

    @Override
    public View getContentView() {
        // Inflated with attachToRoot false and stored in the inherited contentView before
        // bindViews reads from it; this same view is returned.
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);

        bindViews(contentView);

        // The saved index is capped at the last group, so a stored value past the end still lands
        // inside the array.
        int groupId = Math.min(SingleColorPickerPopup.PREDEFINED_COLORS.length - 1, (int) SharedPrefs.getConfigLong(getContext(), "color.current.group", 0L));
        // Only the swatch group is restored from the config; the color itself always starts from
        // initialColor.
        selectedGroup = SingleColorPickerPopup.PREDEFINED_COLORS[groupId];
        groupNameView.setText(selectedGroup.getGroupNameResId());

        if (!TextHelper.isEmpty(title) && titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        // The adapter must be set after bindViews and selectedGroup, because both are read from
        // this popup.
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        colorList.setAdapter(new ItemListAdapter(this));

        // One listener instance is shared by all four bars.
        ColorSeekBarListener seekBarChangeListener = new ColorSeekBarListener(this);
        seekBarRed.setOnSeekBarChangeListener(seekBarChangeListener);
        seekBarGreen.setOnSeekBarChangeListener(seekBarChangeListener);
        seekBarBlue.setOnSeekBarChangeListener(seekBarChangeListener);
        seekBarAlpha.setOnSeekBarChangeListener(seekBarChangeListener);

        // Attached before applyColor, so the first setText in applyColor already reaches this
        // watcher, while updatingUi is true.
        colorCodeEdit.addTextChangedListener(new HexColorTextWatcher(this));
        // Nine characters fits "#AARRGGBB", the exact form applyColor writes.
        colorCodeEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(9)});


        // Runs only after every listener is attached, so all controls start in sync. It also sets
        // colorValue, so OK without any change returns initialColor.
        applyColor(initialColor);

        // Runs after applyColor, so an override sees the controls already holding initialColor.
        onViewReady();
        return contentView;
    }

    /**
     * getContentView 끝에서 호출된다. 하위 클래스용 훅이다
     *
     */
    public void onViewReady() {
    }

    /**
     * A subclass may return another layout, but bindViews uses every id except tv_popup_title
     * without a null check, so that layout needs all of them.
     */
    public int getLayoutId() {
        return LayoutRes.popup_color_picker;
    }

    /**
     * Must run before any other step of getContentView, since those steps use these fields.
     * ButtonClickListener receives 0 for btn_ok, 1 for btn_cancel and 2 for the group name.
     */
    public void bindViews(View contentView) {
        colorList = contentView.findViewById(ViewIds.color_list);
        groupNameView = contentView.findViewById(ViewIds.tv_color_group);
        titleView = contentView.findViewById(ViewIds.tv_popup_title);
        colorCodeEdit = contentView.findViewById(ViewIds.et_color_code);
        seekBarRed = contentView.findViewById(ViewIds.sb_red);
        seekBarGreen = contentView.findViewById(ViewIds.sb_green);
        seekBarBlue = contentView.findViewById(ViewIds.sb_blue);
        seekBarAlpha = contentView.findViewById(ViewIds.sb_alpha);
        colorCodeLayout = contentView.findViewById(ViewIds.fl_color_code);
        tvRed = contentView.findViewById(ViewIds.tv_red);
        tvGreen = contentView.findViewById(ViewIds.tv_green);
        tvBlue = contentView.findViewById(ViewIds.tv_blue);
        tvAlpha = contentView.findViewById(ViewIds.tv_alpha);

        contentView.findViewById(ViewIds.btn_ok).setOnClickListener(new ButtonClickListener(this, 0));
        contentView.findViewById(ViewIds.btn_cancel).setOnClickListener(new ButtonClickListener(this, 1));
        groupNameView.setOnClickListener(new ButtonClickListener(this, 2));
    }

    /**
     * Pushes one color into every control. updatingUi stays true during these programmatic
     * updates, so listeners can tell them apart from user edits.
     */
    public final void applyColor(int color) {
        updatingUi = true;

        // colorValue is the value OK sends, so it is stored before the views are touched.
        setColorValue(color);
        // colorCodeLayout's background is the live preview of the color, alpha included.
        colorCodeLayout.setBackgroundColor(color);

        // The right shift keeps the sign, so alpha 128 and above comes out negative. For
        // 0x80FF0000 the shift gives -128, and adding 256 restores 128.
        int alpha = (color & 0xff000000) >> 24;
        if (alpha < 0) alpha = 256 + alpha;
        // These masks leave no sign bit, so each channel is 0 to 255 directly: 0x80FF0000 gives
        // red 255, green 0 and blue 0.
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0xff00) >> 8;
        int blue = color & 0xff;
        // Progress values are the raw 0 to 255 channel values, set in red, green, blue, alpha
        // order, all while updatingUi is true.
        seekBarRed.setProgress(red);
        seekBarGreen.setProgress(green);
        seekBarBlue.setProgress(blue);
        seekBarAlpha.setProgress(alpha);

        // Decimal text of each channel, e.g. alpha 128 shows as "128".
        tvRed.setText("" + red);
        tvGreen.setText("" + green);
        tvBlue.setText("" + blue);
        tvAlpha.setText("" + alpha);

        // %X prints a negative int as its unsigned 32-bit pattern. For example, 0x80FF0000 becomes
        // "#80FF0000".
        colorCodeEdit.setText(String.format("#%08X", color));

        updatingUi = false;
    }

    /**
     * Any edits are dropped with the popup; colorValue is never read on this path.
     */
    public void onBtnCancel(View view) {
        closePopupView();
    }

    public void onColorGroupClick(View view) {
        // Names are listed in PREDEFINED_COLORS order, so the picked position is also the group's
        // array index.
        String[] groupNames = new String[PREDEFINED_COLORS.length];
        int index = 0;
        for (ColorGroup group : PREDEFINED_COLORS) {
            groupNames[index++] = getString(group.getGroupNameResId());
        }

        // Built on getBaseActivity instead of the popup's own context; ColorGroupPickListener
        // receives the tapped position, and the cancel button only dismisses the dialog.
        new AlertDialog.Builder(getBaseActivity())
                .setItems(groupNames, new ColorGroupPickListener(this))
                .setNegativeButton(string.cancel, null)
                .show();
    }

    /**
     * Uses colorValue as it stands at click time, so the last applyColor or setColorValue call
     * wins.
     */
    public void onOKClick(View view) {
        // The color is delivered before the popup closes. Cancel never sends it.
        sendUiCommand(8, colorValue, this);
        closePopupView();
    }

    /**
     * Inner class, so each holder can reach its popup through getPopup.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder {
        /**
         * Bound from the inflated item view; gives flColorCode, the swatch, and viewSelection.
         */
        public final ColorItemBinding binding;
        /**
         * The color this holder last showed; replaced on every bindData.
         */
        public int colorValue;

        public ColorViewHolder() {
            // Inflated against the popup for layout params but not attached; RecyclerView attaches
            // it.
            super(LayoutInflater.from(getContext()).inflate(LayoutRes.view_color_item, SingleColorPickerPopup.this, false));
            this.binding = ColorItemBinding.bind(itemView);
            // The listener is made once per holder, with the holder itself, so rebinding to
            // another color does not replace it.
            itemView.setOnClickListener(new ColorItemClickListener(this));
        }

        SingleColorPickerPopup getPopup() {
            return SingleColorPickerPopup.this;
        }

        public void bindData(int color) {
            // colorValue is what the click listener applies, so it must be set on every bind.
            this.colorValue = color;
            binding.flColorCode.setBackgroundColor(color);
            // viewSelection shows on a swatch equal to Color.WHITE only, regardless of the color
            // currently picked.
            binding.viewSelection.setVisibility(color == Color.WHITE ? View.VISIBLE : View.GONE);
        }
    }

	/**
	 * Given a horizontal LinearLayoutManager in getContentView.
	 */
	public RecyclerView colorList;
    public EditText colorCodeEdit;
    public SeekBar seekBarRed;
    public SeekBar seekBarGreen;
    public SeekBar seekBarBlue;
    public SeekBar seekBarAlpha;
    public FrameLayout colorCodeLayout;
    /**
     * Starts as the group at the saved index, capped to the array.
     */
    public ColorGroup selectedGroup;
    /**
     * True only while applyColor runs.
     */
    public boolean updatingUi;
    public TextView tvRed, tvGreen, tvBlue, tvAlpha;
    /**
     * Written only through setColorValue in this class; read by onOKClick.
     */
    public int colorValue;

    /**
     * Changes what OK sends without touching the controls; applyColor is the call that does both.
     */
    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }
}
