/*
 * Reacts only to UI command 10001. Its data must be an InitDataPopup, and the owner's base
 * activity must be a LoginActivityBase.
 */
package com.peltazo.widelauncher.popups;

import app.dialog.LoginActivityBase;

import com.qualavik.appframework.pattern.UICommandListener;

/** Handles the init-data result delivered by InitDataPopup. */
public final class LoginResultHandler implements UICommandListener {
    public final IntroPopup owner;

    public LoginResultHandler(IntroPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onUICommand(int command, Object data, int arg1, int arg2) {
        if (command == 10001) {
            // The result goes into a static field, so it is shared by every IntroPopup instance.
            IntroPopup.initDataResult = ((InitDataPopup)data).getResult();
            // A null result resets the home launcher. Otherwise the login-pass flag is set and
            // onSelectClick runs with a null view, and any throwable there is printed and
            // swallowed.
            if (IntroPopup.initDataResult != null) {
                try {
                    ((LoginActivityBase)owner.getBaseActivity()).setNeedLoginPass(IntroPopup.initDataResult.isLoginPass());
                    owner.onSelectClick(null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                ((LoginActivityBase)owner.getBaseActivity()).resetHomeLauncher();
            }
        }
    }
}
