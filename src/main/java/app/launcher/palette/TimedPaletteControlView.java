/*
 * Palette control that runs a repeating timer while attached and allowed to run, calling
 * onUpdateTick once per period. Attach, detach, visibility and two event observers only update
 * flags and call refreshState, which decides whether to start the loop with onActivated, stop it
 * with onDeactivated, or pause it while hidden. Each period is a fresh DelayedCommand whose
 * UpdateCommandListener runs the tick and schedules the next one, so updateTask holds at most the
 * current timer. Subclasses supply the interval and the three callbacks.
 */
package app.launcher.palette;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.launcher.object.Control;
import app.launcher.LauncherHelper;

public abstract class TimedPaletteControlView extends PaletteControlView {
    public ActivationEventListener activationObserver;
    /**
     * True between onActivated and onDeactivated; a hidden view that is only paused keeps it true.
     */
    public boolean active;
    public boolean visible = true;
    public boolean enabled;
    /**
     * Set while the loop is paused because the view is hidden; the next refresh while visible
     * clears it and restarts the timer.
     */
    public boolean pendingToggle;
    public boolean attached;
    public ExclusiveEventListener exclusiveObserver;

    public DelayedCommand updateTask;

    /**
     * Set only at the end of the constructor, so it is false during the super constructor; while
     * it is false, an active view skips the pause and resume steps.
     */
    public final boolean ready;
    /**
     * Written by ActivationEventListener and read only when usesPolling is false.
     */
    public boolean activeState = true;
    public boolean exclusive;

    /**
     * When true, activation events are neither observed nor able to stop the loop.
     */
    public boolean usesPolling = true;

    /**
     * Set from the main-menu-visible event; it stops the loop only when exclusive is true.
     */
    public boolean exclusiveActive;

    @Override
    public boolean checkLongClick(Point condition) {
        return true;
    }

    // Starts or stops the periodic update depending on attachment, visibility and event state.
    public final void refreshState() {
        if (this.active) {
            // Stop conditions: detached; disabled and hidden; not polling and not activated; or
            // exclusive with the menu flag set. For example, enabled false with visible false
            // stops the loop, while enabled false with visible true keeps it running.
            if (!this.attached
                    || (!this.enabled && !this.visible)
                    || (!this.usesPolling && !this.activeState)
                    || (this.exclusive && this.exclusiveActive)) {
                this.active = false;
                if (this.updateTask != null) {
                    this.updateTask.cancel();
                    this.updateTask = null;
                }
                this.onDeactivated();
                return;
            }
            if (!this.ready) return;
            // Hidden but still active: pause once by cancelling the timer, without calling
            // onDeactivated.
            if (!this.pendingToggle && !this.visible) {
                this.pendingToggle = true;
                if (this.updateTask != null) {
                    this.updateTask.cancel();
                    this.updateTask = null;
                }
                return;
            }
            // Visible again after a pause: restart the timer for a full interval.
            if (this.pendingToggle && this.visible) {
                this.pendingToggle = false;
                startUpdateTask();
            }
            return;
        }
        // Same conditions as the stop check; when none of them holds, an inactive view starts.
        if (!this.attached
                || (!this.enabled && !this.visible)
                || (!this.usesPolling && !this.activeState)
                || (this.exclusive && this.exclusiveActive)) {
            return;
        }
        this.active = true;
        this.pendingToggle = false;
        startUpdateTask();
        this.onActivated();
    }

    /**
     * Cancels any running timer first, so only one DelayedCommand is tracked at a time.
     */
    public final void startUpdateTask() {
        if (this.updateTask != null) {
            this.updateTask.cancel();
            this.updateTask = null;
        }
        this.updateTask = new DelayedCommand(this.getUpdateInterval());
        this.updateTask.setOnCommandResult(new UpdateCommandListener(this));
        this.updateTask.execute();
    }

    public abstract long getUpdateInterval();

    public abstract void onActivated();

    public abstract void onDeactivated();

    public abstract void onUpdateTick();

    /**
     * Both exclusive flags are forced to false after the super constructor; exclusive must be set
     * after this point for the menu observer to be registered on attach.
     */
    public TimedPaletteControlView(Context context, Control control) {
        super(context, control);
        this.ready = true;
        this.exclusive = false;
        this.exclusiveActive = false;
    }

    /**
     * refreshState runs before the observers are registered, so the loop can start before any
     * activation or menu event is heard.
     */
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        this.refreshState();
        if (!this.usesPolling) {
            if (this.activationObserver == null) {
                this.activationObserver = new ActivationEventListener(this);
            }
            EventDispatcher ed = EventDispatcher.getInstance();
            ed.registerObserver(LauncherHelper.EVTID_LAUNCHER_RESUMED, this.activationObserver);
            ed.registerObserver(LauncherHelper.EVTID_SCREEN_OFF, this.activationObserver);
        }
        if (this.exclusive) {
            if (this.exclusiveObserver == null) {
                this.exclusiveObserver = new ExclusiveEventListener(this);
            }
            EventDispatcher ed = EventDispatcher.getInstance();
            ed.registerObserver(LauncherHelper.EVTID_MAIN_MENU_VISIBLE, this.exclusiveObserver);
        }
    }

    /**
     * Clearing attached makes refreshState stop a running loop and call onDeactivated.
     */
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        this.refreshState();
        if (this.activationObserver != null) {
            EventDispatcher ed = EventDispatcher.getInstance();
            ed.unregisterObserver(LauncherHelper.EVTID_LAUNCHER_RESUMED, this.activationObserver);
            ed.unregisterObserver(LauncherHelper.EVTID_SCREEN_OFF, this.activationObserver);
            this.activationObserver = null;
        }
        if (this.exclusiveObserver != null) {
            EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_MAIN_MENU_VISIBLE, this.exclusiveObserver);
            this.exclusiveObserver = null;
        }
    }

    /**
     * Only VISIBLE counts as visible; INVISIBLE and GONE both pause an active loop.
     */
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.visible = visibility == VISIBLE;
        this.refreshState();
    }
}
