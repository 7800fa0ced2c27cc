/*
 * Second step of using a shared screen. Once the use-room request succeeds, it logs an analytics
 * event and then downloads the post's screen data with a ScreenSaveCommand, whose result goes to
 * ScreenUpdateListener.
 */
package com.peltazo.widelauncher.cafe;

import analytics.AnalyticsManager;
import app.http.JsonRequest;
import app.launcher.LauncherModel;
import util.StringUtils;
import app.ui.JsonHelper;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class UseRoomResultListener implements OnCommandCompletedListener {

	public final ArticleCardView card;

	public UseRoomResultListener(ArticleCardView card) {
		this.card = card;
	}

	@Override
	public void onCommandCompleted(final Command cmd) {
		final ArticleCardView card = this.card;
		card.parentPopupView.removeManagedCommand(cmd);
		card.parentPopupView.hideLoadingPopupView();

		final  JsonRequest cmdObj = (JsonRequest) cmd;
		final AppBaseActivity mainActivity = LauncherModel.getInstance().getMainActivity();
		if (cmdObj.isSucceeded() != true) {
			mainActivity.showMessage(cmdObj.getErrorMsg());
			return;
		}
		AnalyticsManager.getInstance().reportEvent("use_screen", null);
		int roomNo = (Integer) cmdObj.getData();
		// A reply without txnoScreens yields 0.
		int serverScreenNo = JsonHelper.getJsonInt(cmdObj.getBody(),
				"txnoScreens", 0);

		final String postUid = card.articleData.getPostUid();
		// The path segment is the last character of postUid, so "ab12" gives .../2/ab12.dat; an
		// empty postUid makes substring throw.
		final String strUrl = StringUtils.concat(
				"http://cdn.example/upload/screen/data/",
				postUid.substring(postUid.length() - 1), "/", postUid, ".dat");
		final ScreenSaveCommand screenJob = new ScreenSaveCommand(
				card.getContext(), com.qualavik.appframework.base.DefaultProtocolHandler.localHost(strUrl), roomNo);
		card.parentPopupView.showLoadingPopupView();
		// Loading is shown and the command registered before execute, matching the removal
		// ScreenUpdateListener does on completion.
		card.parentPopupView.addManagedCommand(screenJob);
		// setData carries txnoScreens to ScreenUpdateListener, which reads it back with getData.
		screenJob.setData(serverScreenNo);

		screenJob.setOnCommandResult(new ScreenUpdateListener(card));
		screenJob.execute();
	}

}
