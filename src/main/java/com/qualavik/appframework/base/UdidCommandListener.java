/*
 * Receives the finished UdidCommand and stores its udid in the owning AppBase without checking for
 * null. It then dispatches event 10000 with that udid, the same event init sends when a stored
 * udid exists.
 */
package com.qualavik.appframework.base;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import commands.UdidCommand;

public final class UdidCommandListener implements OnCommandCompletedListener
{
	public final AppBase owner;

	public UdidCommandListener(AppBase appBase) {
		owner = appBase;
	}

	@Override
	public void onCommandCompleted(Command command) {
		UdidCommand udidCommand = (UdidCommand)command;

		owner.udid = udidCommand.getUdid();
		EventDispatcher.getInstance().dispatchEvent(10000, owner.udid);
	}
}
