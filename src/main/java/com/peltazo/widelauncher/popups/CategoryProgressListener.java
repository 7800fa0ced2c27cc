/*
 * Turns category progress counts into a 0 to 100 percentage for the intro popup's progress
 * display.
 */
package com.peltazo.widelauncher.popups;


public final class CategoryProgressListener implements app.launcher.task.CategoryProgressListener {
    public final IntroPopup owner;

    public CategoryProgressListener(IntroPopup owner) {
        this.owner = owner;
    }


    @Override
    public void onCategoryProgress(int cn, int total) {
        // Integer percent, e.g. 3 of 8 gives 300 / 8 = 37; a zero total counts as done (100)
        // instead of dividing by zero.
        int rate = total != 0 ? (cn * 100) / total : 100;

        owner.setCategoryProgress(rate);
    }

}
