package app.widget;

import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.popups.UrlInputPopup;

// 미니웹브라우저 위젯에서 주소입력 dialog의 커맨드를 받기 위한 클래스.
public final class MiniWebCommandListener implements UICommandListener
{
	public final MiniWebControl webControl;

	public MiniWebCommandListener(MiniWebControl control) {
		webControl = control;
	}

	@Override
	public void onUICommand(int command, Object sender, int param1, int param2) {
		// Only command 10001 with param1 equal to 1 is handled; every other command is ignored.
		if ( command != 10001 || param1 != 1 )
			return;

		// URL이 수정되었으면 로딩을 새로 실행한다.
		webControl.lastLoadTime = 0;
		String url = ((UrlInputPopup)sender).getResultUrl();
		// A null result keeps the stored url, but lastLoadTime is still reset.
		if ( url != null ) {
			// url 설정을 업데이트하면 새로 로딩을 시작한다.
			webControl.getControlParam().putString("url", url);
			webControl.notifyControlChange();
		}
	}
}
