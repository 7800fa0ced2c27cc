/*
 * Shows the loading overlay once the picker's delayed loading command fires. It clears the command
 * reference, inflates popup_loading without attaching it, and then adds it over the picker at full
 * size.
 */
package app.photolist;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.LayoutRes;

public final class LoadingCommandListener implements OnCommandCompletedListener {

    public final PhotoPickerView view;


    public LoadingCommandListener(PhotoPickerView photoPickerView) {
        this.view = photoPickerView;
    }

    @Override
    public void onCommandCompleted(Command command) {
        PhotoPickerView photoPickerView = this.view;
        // Nulling the reference first leaves nothing for the adapter's response handler or
        // onDetachedFromWindow to cancel.
        photoPickerView.loadingCommand = null;
        photoPickerView.loadingView = LayoutInflater.from(photoPickerView.getContext()).inflate(LayoutRes.popup_loading, photoPickerView, false);
        photoPickerView.addView(photoPickerView.loadingView, new FrameLayout.LayoutParams(-1, -1));
    }
}
