/*
 * ActivityLifecycleHandler in which every callback does nothing and both result callbacks return
 * false. Since the class is public and not final, a subclass can extend it and override only the
 * callbacks it needs, inheriting these empty bodies for the rest.
 */
package com.qualavik.appframework.base;

import android.content.Intent;
import android.os.Bundle;

public class DefaultLifecycleHandler implements ActivityLifecycleHandler {

	@Override public boolean handleOnActivityResult(AppBaseActivity activity, int requestCode, int resultCode, Intent data) {return false;}
	@Override public boolean handleOnRequestPermissionsResult(AppBaseActivity activity, int code, String[] permissions, int[] grantResults) {return false;}
	@Override public void handleOnDestroy(AppBaseActivity activity) {}
	@Override public void handleOnPause(AppBaseActivity activity) {}
	@Override public void handleOnResume(AppBaseActivity activity) {}
	@Override public void handleOnStart(AppBaseActivity activity) {}
	@Override public void handleOnStop(AppBaseActivity activity) {}
	@Override public void handleOnRestoreInstanceState(AppBaseActivity activity, Bundle savedInstanceState) {}
	@Override public void handleOnSaveInstanceState(AppBaseActivity activity, Bundle outState) {}
}
