/*
 * Command holding one RawDataManager and Context; RawDataManager.init creates and executes it, and
 * its handleCommand calls manager.initRawData(context).
 */
package com.qualavik.appframework.base;

import android.content.Context;

import com.qualavik.appframework.pattern.ThreadCommand;

public final class RawDataLoadTask extends ThreadCommand {
	public final RawDataManager manager;
	public final Context context;
	
	public RawDataLoadTask(RawDataManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}
	
	@Override
	public void handleCommand() {
		manager.initRawData(context);
	}
}
