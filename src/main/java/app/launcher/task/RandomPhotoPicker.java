/*
 * Picks a random item from a statically shared album list and copies that photo into app storage,
 * exposing the copy as resultUri. When no loader is running and no list exists yet, execute starts
 * an AlbumLoader limited to 100 items with an AlbumSelectListener. Pickers that execute while that
 * loader is set only join pendingPickers, and once albumItems exist, later pickers are scheduled
 * through a zero-delay DelayedCommand. pickAndCopy takes the picker out of pendingPickers and runs
 * a MediaStorePhotoCopier, whose completion fires the picker.
 */
package app.launcher.task;

import android.net.Uri;

import app.launcher.LauncherModel;
import app.photoselect.AlbumLoader;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.BaseCommand;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.multiphotoselector.AlbumItem;

import java.util.ArrayList;

/**
 * 외부 갤러리에서 사진을 랜덤으로 선택하여 앱 내부 파일로 복사하는 태스크.
 * AlbumLoader로 앨범 목록을 로드한 뒤 무작위로 항목을 선택하고,
 * MediaStorePhotoCopier가 내부 파일시스템에 복사한다.
 */
public class RandomPhotoPicker extends BaseCommand {

	public static final ArrayList pendingPickers = new ArrayList();
	public static AlbumLoader albumLoader;
	public static ArrayList albumItems;

	public Uri resultUri;
	public AlbumItem selectedItem;
	public BaseCommand activeTask;

	public RandomPhotoPicker() {
	}

	public static void markFailed(RandomPhotoPicker picker) {
		picker.errorCode = -2;
	}

	@Override
	public void cancel() {
		super.cancel();
		// Cancels whichever task is active, the delayed start or the copier, and forgets it.
		if ( activeTask != null ) {
			activeTask.cancel();
			activeTask = null;
		}
	}

	public final void pickAndCopy() {
		// With no album list the picker fails at once with error code -1, while error code -2
		// marks a failed copy.
		selectedItem = albumItems == null ? null : (AlbumItem) albumItems.get(AppBase.getInstance().getRandomInt(albumItems.size()));
		pendingPickers.remove(this);

		if ( selectedItem == null ) {
			errorCode = -1;
			Fire();
			return;
		}

		MediaStorePhotoCopier copier = new MediaStorePhotoCopier(this);
		this.activeTask = copier;
		activeTask.setOnCommandResult(new PhotoCopyListener(this));
		activeTask.execute();
	}
	public void execute() {
		pendingPickers.add(this);
		// A load already under way is not started again; this picker only waits in pendingPickers.
		if ( albumLoader != null )
			return;

		if ( albumItems == null ) {
			albumLoader = new AlbumLoader(LauncherModel.getInstance().getMainActivity(), false);
			albumLoader.setLimit(100);
			albumLoader.setOnCommandResult(new AlbumSelectListener());
			albumLoader.execute();
		} else {
			DelayedCommand delayedCommand = new DelayedCommand(0L);
			this.activeTask = delayedCommand;
			activeTask.setOnCommandResult(new PendingResetListener(this));
			activeTask.execute();
		}
	}

	public Uri getResultUri() {
		return resultUri;
	}

}
