/*
 * After the edit menu's login step, tells the card's handler that editing is needed; if the card
 * has no handler, nothing happens.
 */
package com.peltazo.widelauncher.cafe;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class EditCardListener implements OnCommandCompletedListener {
	public final CardMenuListener holder;

	public EditCardListener(final CardMenuListener holder) {
		this.holder = holder;
	}

	@Override
	public void onCommandCompleted(final Command cmd) {
		if (holder.card.listener != null) {
			holder.card.listener.needEditCard();
		}
	}

}
