/*
 * Full-size picker that stacks a three-column image grid, a hidden empty-state text and, later, a
 * loading overlay in one FrameLayout. init, which both constructors run, builds these children and
 * starts a delayed loading command. If the adapter's response arrives first, it cancels the
 * command. Otherwise LoadingCommandListener adds the overlay, and the response hides it
 * afterwards. selectMenu asks the adapter for a category's images, and onDetachedFromWindow
 * cancels a command that is still pending.
 */
package app.photolist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DisplayUtils;

import com.qualavik.appframework.pattern.DelayedCommand;

public class PhotoPickerView extends FrameLayout {

    public RecyclerView recycler;

    // Delays showing the loading indicator; cleared once loading is done or the view is detached
    public DelayedCommand loadingCommand;

    public View loadingView;
    public TextView emptyText;
    public PhotoAdapter adapter;

    public PhotoSelectListener onSelectPhotoListener;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    public int columnWidth;

    public PhotoPickerView(Context context) {
        super(context);
        init(context);
    }



    public final void init(Context context) {

        // The display width minus PixelFromDP(45) is split three ways to match the span count of
        // 3. For example, 1080px with 45dp as 135px gives 315px, which PhotoCellSpec uses as each
        // cell's height.
        this.columnWidth = (DisplayUtils.getDisplayWidth(false) - DisplayUtils.PixelFromDP(45.0f)) / 3;
        int C_padding = DisplayUtils.PixelFromDP(2.5f);
        this.recycler = new RecyclerView(context);
        GridLayoutManager glm = new GridLayoutManager(context, 3);

        this.recycler.setLayoutManager(glm);
        // Padding is kept but not clipped, so grid items scroll through the 2.5dp border.
        this.recycler.setClipToPadding(false);
        this.recycler.setPadding(C_padding, C_padding, C_padding, C_padding);
        addView(this.recycler, new LayoutParams(-1, -1));

        this.emptyText = new TextView(context);
        addView(this.emptyText, new LayoutParams(-1, -1));

        this.emptyText.setVisibility(View.GONE);
        this.emptyText.setTextSize(1, 15.0f);
        // Unit 1 is dip, color -1 is opaque white, and gravity 17 centres the text.
        this.emptyText.setTextColor(-1);
        this.emptyText.setGravity(17);
        int padding = DisplayUtils.PixelFromDP(20.0f);
        this.emptyText.setPadding(padding, padding, padding, padding);

        this.adapter = new PhotoAdapter(this);
        this.adapter.setListener(new PhotoPickerResultListener(this));

        this.recycler.setAdapter(this.adapter);

        // The overlay this command adds later is appended after the grid and the empty text, so it
        // draws above both.
        this.loadingCommand = new DelayedCommand(500L);
        this.loadingCommand.setOnCommandResult(new LoadingCommandListener(this));
        this.loadingCommand.execute();
    }


    public PhotoPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }



    public PhotoSelectListener getOnSelectPhotoListener() {
        return onSelectPhotoListener;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // There is nothing to cancel once the command has fired or the adapter's response has
        // cleared it.
        if (this.loadingCommand == null) {
            return;
        }
        this.loadingCommand.cancel();
        this.loadingCommand = null;
    }

    public void selectMenu(String categoryName) {
        this.emptyText.setVisibility(View.GONE);
        this.adapter.requestBranchImages(categoryName);
    }

    public void setOnSelectPhotoListener(PhotoSelectListener photoSelectListener) {
        this.onSelectPhotoListener = photoSelectListener;
    }

    public void setScaleType(ImageView.ScaleType type) {
        this.scaleType = type;
    }
}
