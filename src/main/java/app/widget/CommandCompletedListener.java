/*
 * Drops each finished command from the PerfMonWidget's command list. The first completion seen
 * while monitoring is false also hides the loading view, sets monitoring and autoStart, and starts
 * vPerfMon, so later completions only remove.
 */
package app.widget;

import android.view.View;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class CommandCompletedListener implements OnCommandCompletedListener {

	public final PerfMonWidget target;

	public CommandCompletedListener(PerfMonWidget target) {
		this.target = target;
	}

	@Override
	public void onCommandCompleted(Command command) {
		// 완료된 커맨드를 커맨드 목록에서 제거한다.
		target.commands.remove( command );

		if ( target.monitoring == false ) {
			target.binding.vLoading.getRoot().setVisibility(View.GONE);
			target.monitoring = true;
			target.autoStart = true;
			target.binding.vPerfMon.start();
		}
	}

}
