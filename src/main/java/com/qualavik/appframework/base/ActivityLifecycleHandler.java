/*
 * Receives an AppBaseActivity's lifecycle events: start, resume, pause, stop, destroy, state save
 * and restore, activity results and permission results. The result and permission handlers return
 * a boolean to their caller; the other handlers return nothing.
 */
package com.qualavik.appframework.base;

import android.content.Intent;
import android.os.Bundle;

public interface ActivityLifecycleHandler {
	boolean handleOnActivityResult(AppBaseActivity ob, int requestCode, int resultCode, Intent data);
	void handleOnDestroy(AppBaseActivity ob);
	void handleOnPause(AppBaseActivity ob);
	boolean handleOnRequestPermissionsResult(AppBaseActivity activity, int requestCode, String[] permissions, int[] grantResults);
	void handleOnRestoreInstanceState(AppBaseActivity ob, Bundle savedInstanceState);
	void handleOnResume(AppBaseActivity ob);
	void handleOnSaveInstanceState(AppBaseActivity ob, Bundle outState);
	void handleOnStart(AppBaseActivity ob);
	void handleOnStop(AppBaseActivity ob);
}
