/*
 * Tracks active PlayingToy items, counts down their remaining time once a second and saves the
 * list through PersistentStore. init loads the list, converting a Bundle file found at
 * getFilePath(true) into the PersistentMap file at getFilePath(false), then starts the timer. Each
 * tick takes 1000 ms off every toy, dispatches a finished or time-update event, and reschedules
 * while any toy remains. Adds and removals save at once.
 */
package app.resource;

import android.os.Bundle;
import android.os.Parcelable;

import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.ui.FileUtil;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.pet.data.PlayingToy;

import java.util.ArrayList;
import app.launcher.LauncherHelper;

public class PlayingToyManager implements OnCommandCompletedListener {
	public static PlayingToyManager instance;
	public static PlayingToyManager getInstance() {
		if(instance == null)
			instance = new PlayingToyManager();
		return instance;
	}
	
	public DelayedCommand saveTimer;
	public ArrayList toyList = new ArrayList();
	
    public final void restartTimer() {
    	// With no toys no new timer is made, so the countdown stops until addToyItem or init
    	// starts it again.
    	if(toyList.size() == 0) return; // 다 회수된 경우
    	
        if(saveTimer != null) {
            // Cancelling the old command before making a new one keeps only one tick pending.
            saveTimer.cancel();
            saveTimer = null;
        }

        saveTimer = new DelayedCommand(1000);// 1초
        saveTimer.setOnCommandResult(this);
        saveTimer.execute();
    }
    
    public void addToyItem(PlayingToy toy) {
    	toyList.add(toy);
    	saveToFile();
    	restartTimer();
    }
    
    public PlayingToy[] getPlayingToyItems(String memberId) {
    	ArrayList arr = new ArrayList();
    	for(Object obj : toyList) {
    		PlayingToy toy = (PlayingToy)obj;
    		// memberId가 null인 경우와 다른 경우를 비교하기 위해선느 일단 이렇게 해야 함
			if(memberId == null) {
				// A null memberId selects toys whose memberUid is null; a non-null memberId never
				// matches a null memberUid, because equals returns false for null.
				if(toy.memberUid == null) arr.add(toy);
			}
			else if(memberId.equals(toy.memberUid)) arr.add(toy);
    	}
    	
    	return (PlayingToy[])arr.toArray(new PlayingToy[0]);
    }
    
	public void init() {
		toyList.clear();

		final String prevSaveFile = getFilePath(true); // 이전 형식의 파일
		if (FileUtil.fileExists(prevSaveFile)) {
			ClassLoader loader = PlayingToy.class.getClassLoader();
			Bundle bundle = FileUtil.readBundleFromFile(loader, prevSaveFile);

			if (bundle != null) {
				try {
					Parcelable[] data = bundle.getParcelableArray("toyList");
					// If the array is missing or holds another type, the catch keeps the toys read
					// so far, and the migration still saves them.
					for (Parcelable item : data)
						toyList.add((PlayingToy) item);
				} catch (Throwable e) { }
			}

			saveToFile(); // 새 형식의 파일로 저장
			FileUtil.deleteFileWthBackup(getFilePath(true)); // 이전 형식의 파일 삭제

		} else {
			PersistentStore ps = PersistentStore.getInstance();
			final String saveFile = getFilePath(false);
			PersistentMap map = ps.readFromFile(saveFile);
			// Without a saved map the method returns here, so the timer is not started.
			if (map == null)
				return;

			try {
				ArrayList data = map.getPersistentArrayList("toyList");
				if (data != null)
					toyList = data;
			} catch (Throwable e) {
			}
		}

    	restartTimer();
	}

	public void logout() {
		// DelayedCommand 제거
		if(saveTimer != null) {
			saveTimer.cancel();
			saveTimer = null;
		}
		
		toyList.clear();
		// Only the file at getFilePath(false) is deleted.
		FileUtil.deleteFileWthBackup(getFilePath(false));
	}

	public boolean needSave() {
		return toyList.size() > 0;
	}
	
	public static String getFilePath(boolean newly) {
		String folder = String.valueOf(AppBase.getInstance().getContext().getFilesDir());
		if (newly) {
        	return folder + "/PlayingToy.dat";
        }
        else {
			return folder + "/PlayingToy2.dat";
        }
	}
	
	@Override
	public void onCommandCompleted(Command command) {
		EventDispatcher ed = EventDispatcher.getInstance();
		
		// ArrayList의 상태를 보존하기 위해 array로 참조..
		PlayingToy[] arr = (PlayingToy[])toyList.toArray(new PlayingToy[0]);
		for(PlayingToy toy : arr) {
			// When decreaseRemainTime returns true, the finished event is sent and the list is
			// saved; this method does not remove the toy itself.
			if(toy.decreaseRemainTime(1000)) {
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_PLAY_TOY_FINISHED, toy);
				saveToFile();
			} else {
				ed.dispatchEvent(LauncherHelper.EVTID_TOY_TIME_UPDATE, toy);
			}
		}
		
		restartTimer();
	}

	public void removeToyItem(PlayingToy toy) {
        toyList.remove(toy);
        saveToFile();
	}

	public void saveToFile() {
		PersistentMap map = new PersistentMap();
		map.putPersistentArrayList("toyList", toyList);

		PersistentStore ps = PersistentStore.getInstance();
		ps.writeToFile(getFilePath(false), map);
	}
	
}
