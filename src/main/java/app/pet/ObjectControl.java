/*
 * Runs a pet view from scenarios. A named event is matched to a scenario from the loaded resource.
 * The scenario plays its actions in order, and each action shows frames on a timer while it may
 * also walk toward a target point. The call chain is playNewScenarioByEvent, then playScenario,
 * then playNextScenarioAction (which resolves an action by id or category), then playAction (which
 * picks a target), then playNextFrame, and onCommandCompleted carries each timer back into that
 * chain. All pets share the static recentPoints ring and trackIntent, and overlap and bind links
 * are kept on both pets. Touch, drag, voice and screen callbacks become named events, while
 * stopPlay, startPlay and clearAll decide which timers keep running.
 */
package app.pet;

import app.launcher.ui.ItemDragShadowBuilder;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import app.launcher.LauncherHelper;
import app.launcher.palette.PaletteElement;
import app.pet.resource.AnimationType;
import app.pet.resource.PetResourceLoader;
import app.pet.resource.PositionMode;
import app.audio.SoundPlayer;
import app.audio.VoicePlayListener;
import app.audio.VoicePlayer;
import app.audio.VoiceRecorder;
import app.ui.AppLogger;
import app.ui.DisplayUtils;
import app.ui.TextHelper;
import touch.TouchDetector;
import touch.TouchType;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;

import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.pet.object.ActionFrame;
import com.peltazo.widelauncher.pet.object.ObjAction;
import com.peltazo.widelauncher.pet.object.Scenario;
import com.peltazo.widelauncher.pet.object.ScenarioAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes many PetObjectView fields directly (objPosition, finalPosition, actionFrame,
 * objBitmap, objResource). It passes itself as the result handler for its frame and scenario
 * timers, and onCommandCompleted tells the two apart by identity.
 */
public class ObjectControl extends PetObjectView implements VoicePlayListener, PaletteElement {
    /**
     * Holds one event delayed through playNewScenarioByEvent; eventSticky keeps the immediate
     * flag.
     */
    public class PendingEvent {
        public final String eventName;
        public final String[] eventParams;
        public final boolean eventSticky;
        public final ObjectControl sourceControl;
        /**
         * playNewScenarioByEvent sets this right after construction, before the event is stored.
         * clearAll and a newer delayed event call cancel on it without a null check, so a stored
         * event must always have a timer.
         */
        public DelayedCommand timer;

        /**
         * The caller sets the timer after construction, not here.
         */
        public PendingEvent(String name, String[] params, boolean immediate, ObjectControl control) {
            this.eventName = name;
            this.eventParams = params;
            this.eventSticky = immediate;
            this.sourceControl = control;
        }
    }

    /**
     * The same Intent object is shared by all pets, and each broadcast overwrites its extras.
     */
    public static Intent trackIntent = null;
    /**
     * recentPoints and recentPointIndex are static, so every pet shares the same three-spot ring
     * in pickSpreadPosition.
     */
    public static int recentPointIndex = 0;
    /**
     * All slots start null and are filled in order. Every pet in the process writes to this one
     * array.
     */
    public static final Point[] recentPoints = new Point[3];
    /**
     * Holds the first event that arrived before a resource loaded. resetScenario replays it once
     * and then clears it together with pendingEventParams.
     */
    public String pendingEventName;
    public String[] pendingEventParams;
    /**
     * Set only when updatePlayState stops play because the view was hidden. startPlay clears it.
     */
    public boolean pendingPlayStart;
    /**
     * Written by setOverWall. A pet following this one with a Tap move reads it through isOverWall
     * to decide whether to skip edge clamping.
     */
    public boolean overWall;
    public Scenario currentScenario;
    /**
     * Holds -1 before a scenario's first action. playNextScenarioAction increments it before use,
     * and a value equal to the action count means the scenario has finished.
     */
    public int scenarioActionIndex;
    public ScenarioAction currentScenarioAction;
    /**
     * The 10ms retry timer that onObjResourceResult starts while the background has no size yet.
     * Only the newest one is kept.
     */
    public DelayedCommand resourceTimer;
    /**
     * Stored by playNewCustomScenario while no resource is loaded. resetScenario takes it, clears
     * it and plays it.
     */
    public Scenario customScenario;
    /**
     * A numeric string that replaces action id -1 in playNextScenarioAction. A value that does not
     * parse makes that lookup use id -2.
     */
    public String placeholderActionId;
    public String placeholderActionAlt;
    public boolean wasMoving;
    /**
     * Passes left after the current one: -1 means endless, and 0 means the action stops at its
     * last frame.
     */
    public int repeatCount;
    /**
     * Holds -1 when the next playNextFrame call shows the first frame. That first call is the one
     * that picks the move sub-animation.
     */
    public int actionFrameIndex;
    /**
     * True while the current action is in the move or run category. playNextFrame then steps
     * objPosition toward targetPosition on each drawn frame.
     */
    public boolean moveInProgress;
    /**
     * Final and shared. getNextMovePosition can return this same object, and the listener's limit
     * callback changes it in place.
     */
    public final Point targetPosition;
    /**
     * Offset from the source pet's position that Tap and Event moves add to it. playScenario sets
     * it, and Tap jitter adds to it.
     */
    public final Point tapOffset;
    /**
     * Holds the raw swipe point given to playPettingScenario, used as an offset from finalPosition
     * by Petting moves.
     */
    public final Point pettingOffset;
    /**
     * Pixels per second before the frame scale is applied. playAction sets it to twice the action
     * speed, and 0 ends a move on the next frame.
     */
    public float moveSpeed;
    /**
     * True after stopPlay or destroy. While it is true, no new frame or scenario timer is started,
     * and startPlay is the only way back.
     */
    public boolean playStopped;
    /**
     * The per-frame timer. When it fires, onCommandCompleted calls playNextFrame, or clearAll if
     * the view is detached.
     */
    public DelayedCommand moveTimer;
    /**
     * Runs only when an action has a non-zero duration. When it fires, the scenario advances
     * whatever frame is showing.
     */
    public DelayedCommand scenarioActionTimer;
    /**
     * The current action's scenario duration in milliseconds. 0 means the action ends when its
     * frames and repeats run out.
     */
    public long scenarioActionDelay;
    /**
     * Set for a Tap move that follows a pet over the wall. It turns off both the movableRect clamp
     * and the listener limit callback.
     */
    public boolean skipLimit;
    /**
     * Key for getSubActionFrames: null for horizontal frames, "t" while turning, "d" or "u" for
     * down or up moves.
     */
    public String subActionKey;
    /**
     * Tracks whether the current bitmap is the 1 pixel wide hidden image, so applyHiddenPetImage
     * runs only on a change.
     */
    public boolean imageHidden;
    public boolean forcePlay;
    /**
     * While true, touch, drag, tap and overlap handlers do nothing. onDragEnded still calls
     * onHidden.
     */
    public boolean editing;
    /**
     * Counts resets that found nothing to play since the last real scenario. resetScenario reads
     * it and playScenario sets it back to 0.
     */
    public int resetCount;
    /**
     * While true, checkOverlappedControl does nothing, so pets that overlap at start do not react
     * to each other.
     */
    public boolean firstScenario;
    /**
     * An empty string means no fixed category. A non-empty one is turned into fixedActionId when a
     * resource result is applied.
     */
    public String fixedActionCategory;
    /**
     * The event that an ordinary reset plays. It defaults to "start", and the second counted reset
     * forces it back to "start".
     */
    public String resetEvent;
    /**
     * Registered for screen-on events while attached, and only for pet controls.
     * onDetachedFromWindow removes it.
     */
    public PetEnableListener visibilityObserver;
    /**
     * The screen-off counterpart of visibilityObserver, with the same lifetime.
     */
    public PetDisableListener stateObserver;
    /**
     * The pet this one is bound to. setBindControl also points that pet's boundBy back here.
     */
    public ObjectControl bindControl;
    /**
     * Set by the pet that bound this one. It is non-null exactly when STATE_HASH_BIND reports
     * true.
     */
    public ObjectControl boundBy;
    /**
     * The pet that triggered the current scenario. Tap and Event moves follow it, and
     * getRecentControl drops it once that pet stops playing.
     */
    public ObjectControl recentControl;
    /**
     * The single delayed event waiting on its timer. clearAll cancels it and a newer delayed event
     * replaces it.
     */
    public PendingEvent pendingEvent;
    /**
     * While this is non-null, events that are not forced are ignored. It is set by forced events
     * or by the first event-category action, and cleared when a scenario completes or a non-forced
     * scenario starts.
     */
    public Scenario userInputScenario;
    /**
     * Receives callbacks when a scenario starts, an action starts, or an event has no scenario.
     * clearAll sets it back to null.
     */
    public ObjEventListener scenarioListener;
    /**
     * A raw list of other ObjectControl instances. Each link is kept on both pets, and
     * checkOverlappedControl adds one only when it is absent.
     */
    public final ArrayList overlappedControls;
    /**
     * Chooses whether the view goes fully transparent while it is being dragged.
     */
    public boolean hideOnDrag;
    /** The current action is of the "event" category, played at a fixed scale. */
    public boolean eventAction;
    /**
     * -1 means no fixed action. Any other id pins the pet to that action and turns off random
     * moves and retry counting.
     */
    public int fixedActionId;

    /**
     * Both constructors set the same defaults, so a new field default has to be added to each of
     * them.
     */
    public ObjectControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.recentControl = null;
        this.hideOnDrag = true;
        // -1 means no fixed action, so scenarios drive the pet from the start.
        this.fixedActionId = -1;
        this.fixedActionCategory = "";
        this.resetEvent = "start";
        this.firstScenario = true;
        this.targetPosition = new Point();
        this.tapOffset = new Point();
        this.pettingOffset = new Point();
        this.overlappedControls = new ArrayList();
    }

    /**
     * Same defaults as the layout constructor; isFreeMode only goes to the base class.
     */
    public ObjectControl(Context context, boolean isFreeMode) {
        super(context, isFreeMode);
        this.recentControl = null;
        this.hideOnDrag = true;
        this.fixedActionId = -1;
        this.fixedActionCategory = "";
        this.resetEvent = "start";
        this.firstScenario = true;
        this.targetPosition = new Point();
        this.tapOffset = new Point();
        this.pettingOffset = new Point();
        this.overlappedControls = new ArrayList();
    }

    /**
     * The field is static, so this sets the broadcast intent for every pet at once, and null turns
     * broadcasting off.
     */
    public static void setTrackIntent(Intent event) {
        trackIntent = event;
    }

    /**
     * Broadcasts only when trackIntent is set. petName is empty before a resource loads.
     */
    public final void sendPetEvent(String eventId, String[] params) {
        if (trackIntent != null) {
            // The same three extras are written on every send, so a broadcast never carries
            // leftover values from another pet.
            trackIntent.putExtra("event", eventId);
            trackIntent.putExtra("eventParams", params);
            if (this.objResource != null) {
                trackIntent.putExtra("petName", this.objResource.getObjInfo().getName());
            } else {
                trackIntent.putExtra("petName", "");
            }
            // The broadcast goes out through this view's context, after the extras above are
            // written.
            getContext().sendBroadcast(trackIntent);
        }
    }

    // Sets the object position and the final position shifted by the current frame offset
    public final void updateObjPosition(Point pos) {
        // objPosition is the pet's logical point. finalPosition starts as the same point and then
        // takes the frame offset, so drawing and overlap tests can differ from logical moves.
        this.objPosition.set(pos.x, pos.y);
        Point finalPos = this.finalPosition;
        finalPos.set(pos.x, pos.y);
        if (!this.ignorePositionOffset && this.actionFrame != null) {
            PointF offset = this.actionFrame.getPosition();
            if (offset != null) {
                // The frame's x offset is scaled by the frame's x scale. For example, offset 10 at
                // scale 1.5 moves the drawn point 15 pixels.
                float dx = frameScaleX(this.actionFrame.getScaleX()) * offset.x;
                // The frame x offset is subtracted when facing right, or when facing left while
                // flipped. In every other case it is added.
                if (this.flipped ? this.petDirection == HorizontalSide.Left : this.petDirection == HorizontalSide.Right) {
                    finalPos.x -= (int) dx;
                } else {
                    finalPos.x += (int) dx;
                }
                // The y offset is always added, because facing and flipping only affect x.
                finalPos.y += (int) (frameScaleY(this.actionFrame.getScaleY()) * offset.y);
            }
        }
        // Whenever objBitmap is set, actionFrame must be non-null here.
        if (this.objBitmap != null) {
            // The view is resized to the scaled bitmap. For example, a 100x80 bitmap at frame
            // scale 1.5 and 2 gives 150x160.
            int width = (int) (frameScaleX(this.actionFrame.getScaleX()) * this.objBitmap.getWidth());
            int height = (int) (frameScaleY(this.actionFrame.getScaleY()) * this.objBitmap.getHeight());
            updateSize(width, height, this.idleAction);
        }
    }

    /**
     * Passing null stops the callbacks.
     */
    public void setObjScenarioEvent(ObjEventListener handler) {
        this.scenarioListener = handler;
    }

    /**
     * Only the id is used in this class. alt is stored but not read here.
     */
    public void setPlaceholderAction(String id, String alt) {
        this.placeholderActionId = id;
        this.placeholderActionAlt = alt;
    }

    public int getFixedActionId() {
        return this.fixedActionId;
    }

    /**
     * Only stores the id. Moves, retry counting and playAction read it at once, but the pet
     * switches to the fixed action only on the next resetScenario.
     */
    public void setFixedActionId(int actionId) {
        this.fixedActionId = actionId;
    }

    /**
     * Read only when a resource result is applied, so it must be set before the resource arrives.
     */
    public void setFixedActionCategory(String category) {
        this.fixedActionCategory = category;
    }

    /**
     * A later second counted reset still sets this back to "start".
     */
    public void setResetEvent(String event) {
        this.resetEvent = event;
    }

    public void setHideOnDrag(boolean isHide) {
        this.hideOnDrag = isHide;
    }

    public boolean isHideOnDrag() {
        return this.hideOnDrag;
    }

    @Override
    public void refreshResource() {
        // After the base class reloads, play is marked running and a scenario is chosen without
        // counting a retry.
        super.refreshResource();
        this.playStopped = false;
        resetScenario(false);
    }

    /**
     * Hook applied to every scenario action scale in playAction. Here it returns the value
     * unchanged.
     */
    public float adjustScale(float objScale) {
        return objScale;
    }

    // Picks a spot around the action position, away from the recently used spots
    public final void pickSpreadPosition(Point outPos, int bgWidth, int bgHeight, ScenarioAction action, int depth) {
        boolean tooClose;
        // The margins scale from a 720 by 1280 reference. For example, a width of 1080 gives
        // marginX 750, so rx falls between -375 and 374.
        int marginX = (500 * bgWidth) / 720;
        int marginY = (426 * bgHeight) / 1280;
        int rx = AppBase.getInstance().getRandomInt(marginX) - (marginX / 2);
        // ry is subtracted below, so the spot is never lower than the action point before
        // clamping.
        int ry = AppBase.getInstance().getRandomInt(marginY);
        // Action coordinates are relative to the screen centre and scaled by baseImageScale.
        outPos.x = ((int) (action.getPosition().x * this.baseImageScale + bgWidth / 2)) + rx;
        outPos.y = ((int) (action.getPosition().y * this.baseImageScale + bgHeight / 2)) - ry;
        // At scale 1 the spot is kept 80 pixels from the left and right edges and 100 pixels from
        // the top and bottom edges.
        int minDist = (int) (80.0f * this.baseImageScale);
        int rightLimit = bgWidth - minDist;
        int bottomLimit = bgHeight - ((int) (100.0f * this.baseImageScale));
        if (outPos.x < minDist) {
            outPos.x = minDist;
        } else if (outPos.x > rightLimit) {
            outPos.x = rightLimit;
        }
        if (outPos.y < ((int) (100.0f * this.baseImageScale))) {
            outPos.y = (int) (100.0f * this.baseImageScale);
        } else if (outPos.y > bottomLimit) {
            outPos.y = bottomLimit;
        }
        // After five retries the spot is accepted regardless, so the recursion stops within six
        // calls.
        if (depth >= 5) {
            tooClose = false;
        } else {
            boolean repick = false;
            int i = 0;
            while (true) {
                if (i < 3) {
                    // Slots are checked in order, so an empty slot is only reached after every
                    // earlier slot has passed the distance test.
                    Point pt = recentPoints[i];
                    if (pt != null) {
                        int dx = outPos.x - pt.x;
                        int dy = outPos.y - pt.y;
                        // Squared distances avoid a square root. At scale 1, minDist is 80, so any
                        // spot within 6400 squared pixels of a recorded point is picked again.
                        if ((dx * dx) + (dy * dy) < minDist * minDist) {
                            repick = true;
                            break;
                        }
                        i++;
                    } else {
                        // The first free slot takes the spot and recentPointIndex moves past it,
                        // without checking the later empty slots.
                        recentPoints[i] = new Point(outPos.x, outPos.y);
                        recentPointIndex = (i + 1) % 3;
                        return;
                    }
                } else {
                    break;
                }
            }
            tooClose = repick;
        }
        // Once the ring is full, an accepted spot overwrites the slot at recentPointIndex, so the
        // three slots rotate.
        if (!tooClose) {
            Point target = recentPoints[recentPointIndex];
            if (target != null) {
                target.set(outPos.x, outPos.y);
            }
            recentPointIndex = (recentPointIndex + 1) % 3;
            return;
        }
        // Each retry draws a new random spot and overwrites outPos, with depth counting up to the
        // cut-off above.
        pickSpreadPosition(outPos, bgWidth, bgHeight, action, depth + 1);
    }

    /**
     * A pet with a fixed action stays where it is. Otherwise the horizontal step is at least a
     * third of the movable width. For example, with a width of 600 the step is 200 plus a random
     * part below 400. The vertical step is random below half the horizontal step.
     */
    public final void pickRandomMovePosition(Point outPos) {
        // The position is copied, so the caller's move ends at once because target equals
        // position.
        if (this.fixedActionId != -1) {
            outPos.set(this.objPosition.x, this.objPosition.y);
            return;
        }
        boolean limited = this.petMoveMode == ObjMoveLimit.Limited;
        int moveRangeX = getMovableRight() - getMovableLeft();
        int moveRangeY = getMovableBottom() - getMovableTop();
        // In Limited mode only the upper half of the movable height is used, for both the
        // direction choice and the bottom clamp.
        int halfY = limited ? moveRangeY / 2 : moveRangeY;
        // dx stays below two thirds of the range, so stepX is always from one third up to the full
        // movable width.
        int dx = AppBase.getInstance().getRandomInt((moveRangeX * 2) / 3);
        int stepX = dx + (moveRangeX / 3);
        int stepY = AppBase.getInstance().getRandomInt(stepX / 2);
        // The random value is compared with the absolute x, so the farther right the pet stands,
        // the more likely it is to head left. The y direction works the same way.
        int dirX = AppBase.getInstance().getRandomInt(moveRangeX) > this.objPosition.x ? 1 : -1;
        int dirY = AppBase.getInstance().getRandomInt(halfY) > this.objPosition.y ? 1 : -1;
        outPos.x = (this.objPosition.x + (stepX * dirX));
        outPos.y = (this.objPosition.y + (stepY * dirY));
        // The clamps keep a full view size away from each movable edge. Clamping to the top
        // returns early and skips the bottom check.
        if (outPos.x < getMovableLeft() + this.viewWidth) {
            outPos.x = getMovableLeft() + this.viewWidth;
        } else if (outPos.x > getMovableRight() - this.viewWidth) {
            outPos.x = getMovableRight() - this.viewWidth;
        }
        if (outPos.y < getMovableTop() + this.viewHeight) {
            outPos.y = getMovableTop() + this.viewHeight;
            return;
        }
        // In Limited mode the bottom limit is half of the absolute movable bottom, not half of the
        // range measured from the top.
        int bottomLimit = limited ? getMovableBottom() / 2 : getMovableBottom();
        if (outPos.y > bottomLimit - this.viewHeight) {
            outPos.y = bottomLimit - this.viewHeight;
        }
    }

    /**
     * Chooses the left or right edge at random. With useMargin, the scaled action x insets the
     * point from that edge. The y jitter is random below a fifth of the horizontal distance; for
     * example, going from x 100 to x 1000 it stays under 180 either way. The result is clamped to
     * between 75dp below the top and 100dp above the bottom.
     */
    public final void pickEdgePosition(Point outPos, int bgWidth, int bgHeight, ScenarioAction action, boolean useMargin) {
        // 0 picks the left edge and 1 picks the right one. The margin is only applied when
        // useMargin is set.
        int nearLeft = AppBase.getInstance().getRandomInt(2);
        int marginX = 0;
        if (nearLeft == 0) {
            if (useMargin) {
                marginX = (int) (action.getPosition().x * this.baseImageScale);
            }
            outPos.x = marginX;
        } else {
            if (useMargin) {
                marginX = (int) (action.getPosition().x * this.baseImageScale);
            }
            outPos.x = (bgWidth - marginX);
        }
        // Because the bound is a fifth of the x travel, an edge point close to the pet leaves the
        // y value unchanged.
        int halfDist = Math.abs(this.objPosition.x - outPos.x) / 5;
        if (halfDist > 0) {
            halfDist = AppBase.getInstance().getRandomInt(halfDist);
        }
        int yJitter = AppBase.getInstance().getRandomInt(2) != 0 ? -halfDist : halfDist;
        outPos.y = (this.objPosition.y + yJitter);
        if (useMargin) {
            // With useMargin, the action y is added as an offset after the jitter, in the same way
            // as x.
            outPos.y += (int) (action.getPosition().y * this.baseImageScale);
        }
        // Both limits are in dp, so they hold the same physical margin on every screen density.
        int topEdge = DisplayUtils.PixelFromDP(75.0f);
        int bottomEdge = bgHeight - DisplayUtils.PixelFromDP(100.0f);
        if (outPos.y < topEdge) {
            outPos.y = topEdge;
        } else if (outPos.y > bottomEdge) {
            outPos.y = bottomEdge;
        }
    }

    /**
     * Hook called by playAction whenever the 1 pixel wide hidden state changes. It does nothing
     * here.
     */
    public void applyHiddenPetImage(boolean hidden) {
    }

    /**
     * currentScenario must be non-null here.
     */
    public final void clearScenarioStates() {
        // Only the plain states are cleared. Persistent states set with the '*' prefix in
        // applyStateActions stay set.
        String[] states = this.currentScenario.getScenarioStates();
        for (String state : states) {
            setObjState(state, false);
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // 0 is View.VISIBLE.
        updatePlayState(visibility == 0);
    }

    @Override
    public final void updateOverlayLayout() {
        // While the pet is not idle, its bind link is dropped and the bound pet is sent unbind.
        super.updateOverlayLayout();
        if (!this.idleAction) {
            releaseBindControl();
        }
    }

    /**
     * Hiding stops play and marks it for restart. Showing restarts only a stop that came from
     * hiding, not one from an explicit stopPlay.
     */
    public final void updatePlayState(boolean play) {
        if (!play) {
            if (!this.playStopped) {
                stopPlay();
                this.pendingPlayStart = true;
                return;
            }
            // A stop made while the view was visible leaves pendingPlayStart as it was, so hiding
            // never marks it for a later restart.
            return;
        }
        if (this.pendingPlayStart && this.playStopped) {
            startPlay();
        }
    }

    /**
     * Does nothing unless play was stopped. It starts a scenario through the uncounted reset path.
     */
    public void startPlay() {
        if (this.playStopped) {
            this.pendingPlayStart = false;
            this.playStopped = false;
            // Resetting the target keeps a resumed move from heading to a stale point.
            this.targetPosition.set(this.objPosition.x, this.objPosition.y);
            resetScenario(false);
        }
    }

    /**
     * Only the frame and scenario timers are cancelled here. The pending event and resource timers
     * keep running until clearAll.
     */
    public void stopPlay() {
        // The old scenario's states are cleared so a stopped pet reports none of them.
        if (this.currentScenario != null) {
            System.currentTimeMillis();
            clearScenarioStates();
        }
        // Setting the flag before cancelling stops playNextFrame and playAction from scheduling
        // new timers.
        this.playStopped = true;
        if (this.moveTimer != null) {
            this.moveTimer.cancel();
            this.moveTimer = null;
        }
        if (this.scenarioActionTimer != null) {
            this.scenarioActionTimer.cancel();
            this.scenarioActionTimer = null;
        }
    }

    @Override
    public void finishDragAndDrop() {
        setAlpha(1.0f);
    }

    @Override
    public void onDragStarted() {
        // Full-bleed and bottom-aligned pets pass the long tap to the listener instead of playing
        // pick.
        if (!this.editing) {
            if (isFullBleed() || isBottomAligned()) {
                if (this.objControlListener != null) {
                    // Gives the listener the current move target, not the touch point.
                    this.objControlListener.onObjLongTapped(this, this.targetPosition);
                    return;
                }
                return;
            }
            // pick is one of the forced events, so it also replaces a locked user input scenario.
            playNewScenarioByEvent("pick", true);
            onShown();
        }
    }

    @Override
    public void onDragEnded() {
        if (!this.editing) {
            // drop is forced too. onHidden below is called even in editing mode.
            playNewScenarioByEvent("drop", true);
        }
        onHidden();
    }

    @Override
    public void moveObjPosition(Point pos, boolean refresh) {
        // The base class moves the view first, so objPosition already holds the new point when the
        // target is copied.
        super.moveObjPosition(pos, refresh);
        // With a fixed action the target follows the pet, so the move counts as arrived.
        if (this.fixedActionId != -1) {
            this.targetPosition.set(this.objPosition.x, this.objPosition.y);
        }
    }

    /**
     * The first guess centres the object by its scaled half size. Frame offsets and rounding can
     * still leave the left or top edge short, so the point is nudged one pixel at a time until
     * both edges reach the given values.
     */
    public void moveObjToLeftTop(int left, int top) {
        // The loops only step right and down, so a first guess that already passes left or top is
        // kept. For example, viewWidth 101 at scale 1 with left 20 gives pt.x 70, and getObjLeft
        // returns 20, so no step is needed.
        Point pt = new Point();
        float viewScale = getScaleX();
        pt.x = ((int) ((((float) this.viewWidth) * viewScale) / 2.0f)) + left;
        pt.y = ((int) ((((float) this.viewHeight) * viewScale) / 2.0f)) + top;
        updateObjPosition(pt);
        while (getObjLeft() < left) {
            pt.x++;
            updateObjPosition(pt);
        }
        while (getObjTop() < top) {
            pt.y++;
            updateObjPosition(pt);
        }
        moveObjPosition(pt, true);
    }

    /**
     * A null scenario resets, counting a retry, when nothing is playing; otherwise it plays
     * eventError.
     */
    public void playScenario(Scenario newScenario, boolean executeImmediate, ObjectControl sourceControl) {
        // Recorded for every call, including null scenarios.
        this.forcePlay = executeImmediate;
        if (newScenario == null) {
            boolean canLog = AppLogger.canLog;
            if (canLog) {
                AppLogger.writeLog(AppLogger.TAG_PET, "playNewScenario : Empty");
            }
            if (this.currentScenario == null) {
                resetScenario(true);
                return;
            } else {
                playNewScenarioByEvent("eventError", false, sourceControl);
                return;
            }
        }
        // A real scenario clears the count of failed resets.
        this.resetCount = 0;
        if (this.firstScenario) {
            // firstScenario stays true only while every scenario so far accepts "start" or "lock",
            // and it is never set back to true here. While it is true, overlap checks do nothing.
            this.firstScenario = newScenario.canApplyEvent("start") || newScenario.canApplyEvent("lock");
        }
        // The tap point is stored relative to the source pet, so Tap and Event moves follow that
        // pet as it moves.
        if (sourceControl != null && sourceControl != this) {
            this.recentControl = sourceControl;
            Point tapPoint = sourceControl.getTapPoint();
            Point sourcePos = this.recentControl.getObjPosition();
            if (tapPoint != null) {
                this.tapOffset.set(tapPoint.x - sourcePos.x, tapPoint.y - sourcePos.y);
            } else {
                this.tapOffset.set(0, 0);
            }
        }
        System.currentTimeMillis();
        if (this.currentScenario != null) {
            // The old states are cleared before the new ones are set at index 0, so states the two
            // scenarios share stay on.
            clearScenarioStates();
        }
        this.currentScenario = newScenario;
        boolean canLog2 = AppLogger.canLog;
        if (canLog2) {
            AppLogger.writeLog(AppLogger.TAG_PET, "New Scenario - " + newScenario.toString());
        }
        if (sourceControl != null && newScenario.isBindScenario()) {
            // Binding happens only for a bind scenario started by another pet; the source becomes
            // bindControl here.
            setBindControl(sourceControl);
        }
        // Starting from -1 lets playNextScenarioAction step to 0 and run the scenario-start work.
        this.scenarioActionIndex = -1;
        playNextScenarioAction();
    }

    public final void playNextScenarioAction() {
        // A scenario can be cleared while a timer is pending. Reaching this point then counts as a
        // failed reset.
        if (this.currentScenario == null) {
            resetScenario(true);
            return;
        }

        // After an edge move, the pet turns to face the screen centre.
        if (this.currentScenarioAction != null
                && this.currentScenarioAction.getPositionMode() == PositionMode.ScreenEdge) {
            if (this.objPosition.x < getBGWidth()/2)
                setPetDirection(HorizontalSide.Right);
            else
                setPetDirection(HorizontalSide.Left);
        }
        // The index is stored before anything else runs, so the nested plays below see the
        // advanced value.
        int currentActionIndex = scenarioActionIndex + 1;
        scenarioActionIndex = currentActionIndex;
        if (currentActionIndex == 0) {
            // Scenario-start work runs once per scenario: completion is reset, states are set, the
            // listener is told, and then state actions and the UI command run if play is on.
            this.currentScenario.setCompleted(false);
            for (String s : this.currentScenario.getScenarioStates()) {
                setObjState(s, true);
            }
            Scenario currentScenario = this.currentScenario;
            if (this.scenarioListener != null) {
                this.scenarioListener.onObjPlayNewScenario(this, currentScenario);
            }
            if (!this.playStopped) {
                // Scenario-level state actions and UI command run only while playing, but the
                // states listed at line level are set even when stopped.
                applyStateActions(currentScenario.getStateAction());
                executeUICommand(currentScenario.getUICmd());
            }
        }
        // In desktop mode a stopped pet does not advance.
        if (!this.desktopMode || !this.playStopped) {
            ScenarioAction[] scenarioActions = this.currentScenario.getActions();
            // Past the last action the scenario is complete. This also clears the user input lock
            // so other events can play again.
            if (scenarioActionIndex >= scenarioActions.length) {
                if (AppLogger.canLog) {
                    AppLogger.writeLog(AppLogger.TAG_PET, "Scenario Completed!!");
                }
                if (this.userInputScenario != null) {
                    this.userInputScenario = null;
                    if (AppLogger.canLog) {
                        AppLogger.writeLog(AppLogger.TAG_PET, "User input scenario cleared!! (2)");
                    }
                }
                this.currentScenario.setCompleted(true);
                if (AppLogger.canLog) {
                    AppLogger.writeLog(AppLogger.TAG_PET, "Go to next scenario");
                }
                String[] goNextEvents = this.currentScenario.getGoNext();
                // A goNext list of exactly "-1" resets instead of chaining to the listed
                // scenarios.
                if (goNextEvents.length == 1 && goNextEvents[0].equals("-1")) {
                    resetScenario(false);
                } else {
                    // The lookup may return null. playScenario then either resets with a counted
                    // retry or dispatches eventError, since a scenario is still set.
                    playScenario(this.objResource.getScenarioByIds(getCurrentActionId(), goNextEvents, this), false, null);
                }
            } else {
                this.currentScenarioAction = scenarioActions[scenarioActionIndex];
                boolean canLog = AppLogger.canLog;
                if (canLog) {
                    AppLogger.writeLog(AppLogger.TAG_PET, "Play Scenario Action Index : " + scenarioActionIndex + "(" + this.currentScenarioAction.toString() + ")");
                }
                long duration = this.currentScenarioAction.getDuration();
                String[] actionIds = this.currentScenarioAction.getActionIds();
                ScenarioAction tempAction = this.currentScenarioAction;
                if (AppLogger.canLog) {
                    Point position = tempAction.getPosition();
                    if (position != null) {
                        AppLogger.writeLog(AppLogger.TAG_PET, "playActionByIds : " + tempAction.toString() + ", posMode : " + tempAction.getPositionMode().toString() + ", x : " + position.x + ", y : " + position.y);
                    } else {
                        AppLogger.writeLog(AppLogger.TAG_PET, "playActionByIds : " + tempAction.toString() + ", posMode : " + tempAction.getPositionMode().toString());
                    }
                }
                ObjAction objAction = null;
                // Each id is tried once in circular order from a random start, and the first that
                // resolves plays. -1 takes placeholderActionId when it is set; ids that fail to
                // parse are looked up as -2.
                int start = AppBase.getInstance().getRandomInt(actionIds.length);
                for (int i = 0; i < actionIds.length; i++) {
                    int action;
                    try {
                        action = Integer.valueOf(actionIds[(i + start) % actionIds.length]);
                        if (action == -1 && this.placeholderActionId != null) {
                            action = Integer.valueOf(this.placeholderActionId);
                        }
                    } catch (Throwable t) {
                        action = -2;
                    }
                    // A resource removed during play ends here with no action and no timer.
                    if (this.objResource == null) {
                        return;
                    }
                    objAction = this.objResource.getObjActionById(action);
                    if (objAction != null) {
                        playAction(tempAction, objAction, duration);
                        return;
                    } else if (this.playStopped) {
                        return;
                    }
                }
                if (objAction == null) {
                    if (this.playStopped) {
                        return;
                    }
                    String category = this.currentScenarioAction.getCategory();
                    // With neither a resolved id nor a category, no action plays and this method
                    // starts no timer.
                    if (TextHelper.isEmpty(category)) {
                        boolean canLog2 = AppLogger.canLog;
                        if (canLog2) {
                            AppLogger.writeLog(AppLogger.TAG_PET, "No matching actionId or category : " + this.currentScenarioAction.toString());
                            return;
                        }
                        return;
                    }
                    ScenarioAction tempAction2 = this.currentScenarioAction;
                    boolean canLog3 = AppLogger.canLog;
                    if (canLog3) {
                        AppLogger.writeLog(AppLogger.TAG_PET, "playActionByCategories : " + category);
                    }
                    // The comma-separated categories are tried the same way, from a random start.
                    String[] categories = category.split(",");
                    int start2 = AppBase.getInstance().getRandomInt(categories.length);
                    for (int i2 = 0; i2 < categories.length; i2++) {
                        String cat = categories[(i2 + start2) % categories.length];
                        boolean canLog4 = AppLogger.canLog;
                        if (canLog4) {
                            AppLogger.writeLog(AppLogger.TAG_PET, "playActionByCategory : " + cat);
                        }
                        // Each category is looked up once, and the first that yields an action
                        // plays with the same duration.
                        ObjAction objAction2 = this.objResource.getObjActionByCategory(cat);
                        if (objAction2 != null) {
                            playAction(tempAction2, objAction2, duration);
                            return;
                        }
                    }
                    boolean canLog5 = AppLogger.canLog;
                    if (canLog5) {
                        AppLogger.writeLog(AppLogger.TAG_PET, "No Action Categories : " + this.currentScenarioAction.getCategory());
                    }
                }
            }
        }
    }

    public final void playAction(ScenarioAction newScenarioAction, ObjAction newObjAction, long scenarioDelay) {
        // Saved before any early exit so the frame loop knows whether to wait for the scenario
        // timer.
        this.scenarioActionDelay = scenarioDelay;
        this.objAction = newObjAction;
        // Any turn left over from the previous action is discarded.
        this.flipped = false;
        if (AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_PET, "New Action : " + this.objAction.toString());
        }
        // Pets that cannot move skip move and run actions, unless an action is fixed.
        if (!this.canMove && this.fixedActionId == -1 && (this.objAction.isCategory("move") || this.objAction.isCategory("run"))) {
            if (AppLogger.canLog) {
                AppLogger.writeLog(AppLogger.TAG_PET, "Ignore Action : " + newObjAction.toString());
            }
            // A skipped action advances straight to the next one in the same call, so a run of
            // move actions is skipped in one pass.
            playNextScenarioAction();
            return;
        }
        if (newScenarioAction != null) {
            String direction = newScenarioAction.getDirection();
            if (direction != null) {
                // Only "l" and "r", in any case, change the facing; any other value keeps it.
                if ("l".compareToIgnoreCase(direction) == 0) {
                    setPetDirection(HorizontalSide.Left);
                } else if ("r".compareToIgnoreCase(direction) == 0) {
                    setPetDirection(HorizontalSide.Right);
                }
            }
            this.scaleFactorX = adjustScale(newScenarioAction.getScaleX());
            this.scaleFactorY = adjustScale(newScenarioAction.getScaleY());
            this.eventAction = this.objAction.isCategory("event");
            // currentScenario is read here without a check, so a non-null scenario action requires
            // a current scenario.
            this.fixedScale = this.eventAction || this.currentScenario.canApplyEvent("visit");
            // The first event-category action locks the scenario against non-forced events until
            // it completes.
            if (this.eventAction && this.userInputScenario == null) {
                this.userInputScenario = this.currentScenario;
                if (AppLogger.canLog) {
                    AppLogger.writeLog(AppLogger.TAG_PET, "User input scenario applied(2) : " + this.currentScenario);
                }
            }
            // Sound, states and UI command for the action run before any frame is drawn.
            applyActionEffects(newScenarioAction, newObjAction);
            // Effects have already run, but a stopped pet starts no frames for this action.
            if (this.playStopped) {
                return;
            }
        } else {
            // A null scenario action comes from the fixed-action reset, which always plays at the
            // normal scale.
            this.fixedScale = false;
            this.eventAction = false;
        }
        // Only move and run actions walk; any other category plays in place.
        this.moveInProgress = this.objAction.isCategory("move") || this.objAction.isCategory("run");
        if (this.moveInProgress) {
            // Speed is doubled before use. For example, action speed 100 at frame scale 1 with
            // 100ms frames gives 20px per frame.
            this.moveSpeed = this.objAction.getActionSpeed() * 2.0f;

            int bgWidth = getBGWidth();
            int bgHeight = getBGHeight();

            // When the background size is unknown, the previous target is kept.
            if (bgWidth != 0 && bgHeight != 0) {
                skipLimit = false;

                // Random is the mode given to the limit callback when there is no scenario.
                PositionMode positionMode = PositionMode.Random;
                if (currentScenario == null) {
                    // random
                    pickRandomMovePosition(targetPosition);
                } else {
                    positionMode = currentScenarioAction.getPositionMode();
                    switch (positionMode) {
                        case Random:
                            pickRandomMovePosition(targetPosition);
                            break;
                        case RelativePos:
                            // RelativePos offsets from the current position, so repeated actions
                            // keep moving the same distance.
                            int x = (int) (currentScenarioAction.getPosition().x * baseImageScale + objPosition.x);
                            int y = (int) (currentScenarioAction.getPosition().y * baseImageScale + objPosition.y);
                            targetPosition.x = x;
                            targetPosition.y = y;
                            break;
                        case AbsolutePos:
                            // AbsolutePos is measured from the screen centre. For example,
                            // position (0,-100) at scale 1.5 on a 1080 by 1920 background gives
                            // (540,810).
                            x = (int) (currentScenarioAction.getPosition().x * baseImageScale + bgWidth / 2);
                            y = (int) (currentScenarioAction.getPosition().y * baseImageScale + bgHeight / 2);
                            targetPosition.x = x;
                            targetPosition.y = y;
                            break;
                        case ScreenEdge:
                            pickEdgePosition(targetPosition, bgWidth, bgHeight, currentScenarioAction, false);
                            break;
                        case RelativeEdge:
                            pickEdgePosition(targetPosition, bgWidth, bgHeight, currentScenarioAction, true);
                            break;
                        case HalfFlight: {
                            // Fly 1/2 Screen Width
                            int hw = bgWidth / 2;

                            // For a 720 wide background, hw is 360, so the pet flies 120 plus a
                            // random part below 180 toward the other half. The vertical drift is
                            // at most a sixth of that, toward the vertical centre. The +1 keeps
                            // the random bound positive.
                            int xDir = objPosition.x < hw ? (hw / 3 + AppBase.getInstance().getRandomInt(hw / 2)) : -(hw / 3 + AppBase.getInstance().getRandomInt(hw / 2));
                            int y2 = AppBase.getInstance().getRandomInt(Math.abs(xDir) / 6 + 1);
                            x = objPosition.x + xDir;
                            y = objPosition.y < bgHeight / 2 ? objPosition.y + y2 : objPosition.y - y2;
                            targetPosition.x = x;
                            targetPosition.y = y;
                        }
                        break;
                        case Freespot: {
                            // Fly To Free Spot
                            pickSpreadPosition(targetPosition, bgWidth, bgHeight, currentScenarioAction, 0);
                        }
                        break;
                        case Top:
                        case Bottom:
                        case Left:
                        case Right: {
                            // Random spot inside the chosen half of the screen
                            int xMargin = bgWidth / 8;
                            int yMargin = bgHeight / 8;
                            int marginWidth = bgWidth - xMargin * 2;
                            int marginHeight = bgHeight - yMargin * 2;

                            switch (positionMode) {
                                case Top:
                                    marginHeight /= 2;
                                    break;
                                case Bottom:
                                    marginHeight /= 2;
                                    yMargin += marginHeight;
                                    break;
                                case Left:
                                    marginWidth /= 2;
                                    break;
                                case Right:
                                    marginWidth /= 2;
                                    xMargin += marginWidth;
                                    break;
                                default:
                                    break;
                            }

                            x = xMargin + AppBase.getInstance().getRandomInt(marginWidth);
                            y = yMargin + AppBase.getInstance().getRandomInt(marginHeight);

                            targetPosition.x = x;
                            targetPosition.y = y;
                        }
                        break;
                        case Book: {
                            // Go to the upper quarter on the pet's side of the screen
                            ScenarioAction action = currentScenarioAction;

                            if (objPosition.x < bgWidth / 2) {
                                // The x target is a quarter of the width in from the side the pet
                                // is on.
                                targetPosition.x = bgWidth / 4;
                            } else {
                                targetPosition.x = bgWidth * 3 / 4;
                            }

                            targetPosition.y = bgHeight / 4;

                            // Book uses the action position as jitter widths, not as coordinates;
                            // widths of 0 or less add no jitter.
                            int dw = action.getPosition().x;
                            int dh = action.getPosition().y;

                            if (dw > 0) {
                                int rx = AppBase.getInstance().getRandomInt(dw) - (dw / 2);
                                targetPosition.x += rx;
                            }

                            if (dh > 0) {
                                int ry = AppBase.getInstance().getRandomInt(dh) - (dh / 2);
                                targetPosition.y += ry;
                            }
                        }
                        break;
                        case Tap: {
                            ScenarioAction action = currentScenarioAction;
                            PetObjectView sourceControl = this.recentControl;

                            if (sourceControl == null) {
                                // Without a source pet the target is the current position, so the
                                // move finishes on the next frame.
                                targetPosition.set(objPosition.x, objPosition.y);
                            } else {
                                // Following a source pet that is over the wall skips the edge
                                // limits. The jitter goes into tapOffset after the target is set.
                                // It therefore shows on later targets and adds up until
                                // playScenario sets a new offset.
                                skipLimit = recentControl.isOverWall();
                                Point sourcePosition = recentControl.getObjPosition();
                                targetPosition.set(sourcePosition.x + tapOffset.x, sourcePosition.y + tapOffset.y);

                                int dw = action.getPosition().x;
                                int dh = action.getPosition().y;

                                if (dw > 0) {
                                    int rx = AppBase.getInstance().getRandomInt(dw) - (dw / 2);
                                    tapOffset.x += rx;
                                }

                                if (dh > 0) {
                                    int ry = AppBase.getInstance().getRandomInt(dh) - (dh / 2);
                                    tapOffset.y += ry;
                                }
                            }
                        }
                        break;
                        case Petting: {
                            // Petting aims at the final position plus the swipe point stored by
                            // playPettingScenario.
                            targetPosition.set(finalPosition.x + pettingOffset.x, finalPosition.y + pettingOffset.y);
                        }
                        break;
                        case GroundBottom: {
                            // Switch between the lower and the upper ground band
                            if (targetPosition.y < bgHeight / 2)
                                targetPosition.y = (int) (bgHeight * 0.55f + (float) AppBase.getInstance().getRandomInt((int) (bgHeight * 0.25f)));
                            else
                                targetPosition.y = (int) (bgHeight * 0.2f + (float) AppBase.getInstance().getRandomInt((int) (bgHeight * 0.25f)));
                            break;
                        }
                        // Event leaves the target unchanged here; playNextFrame aims at the source
                        // pet each time a move cycle starts.
                        case Event:
                            break;
                        default:
                            break;
                    }
                }

                // Targets are clamped to movableRect, then the listener may adjust them further.
                if (!this.skipLimit) {
                    // Limit target position with edges
                    if (movableRect != null) {
                        // The clamp is applied only when a movable rectangle exists. The listener
                        // can then change the target again.
                        if (targetPosition.x < movableRect.left) targetPosition.x = movableRect.left;
                        else if (targetPosition.x > movableRect.right) targetPosition.x = movableRect.right;

                        if (targetPosition.y < movableRect.top) targetPosition.y = movableRect.top;
                        else if (targetPosition.y > movableRect.bottom) targetPosition.y = movableRect.bottom;
                    }

                    if (objControlListener != null)
                        objControlListener.onObjNeedLimitPosition(this, ObjDragMode.Move, positionMode, targetPosition, bgWidth, bgHeight);
                }
                if (AppLogger.canLog) {
                    AppLogger.writeLog(AppLogger.TAG_PET, "Final Destination : " + targetPosition.x + "," + targetPosition.y);
                }
            }
            // Direction is set only when x changes, so a purely vertical move keeps the current
            // facing.
            if (targetPosition.x != objPosition.x) {
                HorizontalSide goingWhere;
                if (targetPosition.x > objPosition.x)
                    goingWhere = HorizontalSide.Right;
                else
                    goingWhere = HorizontalSide.Left;
                // Turning during a move that has "t" frames sets flipped, so the turn frames play
                // before moving on.
                if (goingWhere != petDirection) {
                    // A turn animation is used only when the previous action was also a move and
                    // this action has "t" frames.
                    if (this.wasMoving && this.objAction.hasSubFrames("t"))
                        this.flipped = true;

                    setPetDirection(goingWhere);
                }
            }
        }
        // wasMoving tells the next move action whether a turn animation applies.
        this.wasMoving = this.moveInProgress;
        // The repeat count and frame index are reset before the first frame, and that first frame
        // may end the action at once.
        this.repeatCount = this.objAction.getRepeatCount();
        this.actionFrameIndex = -1;
        // Frames start at once. If the action has no frames left to play and no delay, the
        // scenario can advance inside this call.
        playNextFrame();
        AnimationType animationType = this.objAction.getAnimationType();
        switch (animationType) {
            default:
                break;
        }
        // The listener is told after the first frame has already been applied.
        if (this.scenarioListener != null) {
            this.scenarioListener.onObjPlayNewAction(this, this.objAction);
        }
        if (!this.playStopped) {
            if (this.scenarioActionTimer != null) {
                this.scenarioActionTimer.cancel();
                this.scenarioActionTimer = null;
            }
            // A non-zero delay advances the scenario when it fires, whatever frame is showing.
            if (this.scenarioActionDelay != 0) {
                if (AppLogger.canLog) {
                    AppLogger.writeLog(AppLogger.TAG_PET, "Start Action Scenario Timer : " + this.scenarioActionDelay);
                }
                this.scenarioActionTimer = new DelayedCommand(this.scenarioActionDelay);
                this.scenarioActionTimer.setOnCommandResult(this);
                this.scenarioActionTimer.execute();
            }
            // A 1 pixel wide bitmap means the pet is hidden
            boolean shouldHide = this.objBitmap != null && this.objBitmap.getWidth() == 1;
            // applyHiddenPetImage runs once per switch between the hidden and the normal image.
            if (shouldHide != this.imageHidden) {
                this.imageHidden = shouldHide;
                applyHiddenPetImage(this.imageHidden);
            }
        }
    }

    @Override
    public boolean canShowItemMenu() {
        return true;
    }

    /**
     * Moves from the drag point to the view centre using the grab fractions. For example, width
     * 200 at scale 1 grabbed at 0.25 puts the centre 50px to the right. With rotation, that offset
     * is turned about the drag point.
     */
    public void convertDragCenterPos(float dragX, float dragY, PointF outObjPos) {
        float dx;
        float dy;
        float objectScale = getScaleX();
        float objectRotation = getRotation();
        int width = getWidth();
        int height = getHeight();
        // dragStartRx and dragStartRy are the grab point as fractions of the view. 0.5 means the
        // centre, which gives no offset.
        dx = dragX + (((float) width) * objectScale * (0.5f - this.dragStartRx));
        dy = dragY + (((float) height) * objectScale * (0.5f - this.dragStartRy));
        outObjPos.set(dx, dy);
        if (objectRotation != 0.0f) {
            dx -= dragX;
            dy -= dragY;
            if (!(dx == 0.0f && dy == 0.0f)) {
                double r = Math.sqrt((double) ((dx * dx) + (dy * dy)));
                double theta;
                // The rotation is in degrees, so it is converted to radians and added to the
                // offset's own angle. For example, at 90 degrees an offset of (50,0) becomes
                // (0,50).
                theta = (((double) objectRotation) * 3.141592653589793d) / 180.0d;
                theta += Math.atan2((double) dy, (double) dx);
                dx = dragX + ((float) (Math.cos(theta) * r));
                dy = dragY + ((float) (Math.sin(theta) * r));
                outObjPos.set(dx, dy);
            }
        }
    }

    public String getCurrentActionId() {
        if (this.objAction != null) {
            // The id is returned as a string because resource scenario lookups take it that way.
            // Before any action it is null.
            return "" + this.objAction.getActionId();
        }
        return null;
    }

    public Scenario getCurrentScenario() {
        return this.currentScenario;
    }

    public void reloadCurrentFrame() {
        if ((this.objAction != null) && (this.actionFrame != null)) {
            // Redraws the current frame without advancing, for example after the resource or scale
            // has changed.
            applyAction(this.objAction, this.actionFrame);
        }
    }

    /**
     * Returns the shared targetPosition itself when one step reaches it, so callers must not
     * change the returned point. The step length is moveSpeed times the frame scale times the
     * frame seconds. For example, a 20px step toward a target offset by (300,400) moves by
     * (12,16). A zero step length still moves 1px.
     */
    public Point getNextMovePosition() {
        // The current frame's duration sets how far one frame carries the pet.
        long duration = this.actionFrame.getDuration();
        int xDiff = this.targetPosition.x - this.objPosition.x;
        int yDiff = this.targetPosition.y - this.objPosition.y;
        float dist2 = (xDiff * xDiff) + (yDiff * yDiff);
        // For example, moveSpeed 200 at frame scale 1 with 100ms frames gives a 20 pixel step.
        float f = this.moveSpeed * frameScaleX(this.actionFrame.getScaleX()) * ((float) duration) / 1000.0f;
        float movingDist2 = f * f;
        if (movingDist2 >= dist2) {
            return this.targetPosition;
        } else {
            // Dividing each difference by the true distance gives a unit direction, and mul scales
            // it to the step length. For example, (300,400) at distance 500 with step 20 gives
            // (12,16), and each axis is truncated to an int.
            float mul = (float) Math.sqrt((movingDist2 == 0.0f ? 1.0f : movingDist2));
            dist2 = (float) Math.sqrt(dist2);
            Point nextPosition = new Point(this.objPosition);
            nextPosition.x += (int) ((xDiff * mul) / dist2);
            nextPosition.y += (int) ((yDiff * mul) / dist2);
            return nextPosition;
        }

    }

    @Override
    public void destroy() {
        // Timers are cancelled after the base class has cleaned up, and play is marked stopped.
        super.destroy();
        stopPlay();
    }

    @Override
    public void clearAll(boolean keepBmp) {
        super.clearAll(keepBmp);

        // Each overlap is dropped on both sides, and the other pet is sent overlapOut with this
        // pet's id.
        while (this.overlappedControls.size() > 0) {
            // The other pet is removed from this list first. When the other side then removes this
            // pet, the loop always shrinks.
            ObjectControl other = (ObjectControl) this.overlappedControls.get(0);
            this.overlappedControls.remove(other);
            other.removeOverlappedControl(this, true);
        }
        if (this.moveTimer != null) {
            this.moveTimer.cancel();
            this.moveTimer = null;
        }
        if (this.scenarioActionTimer != null) {
            this.scenarioActionTimer.cancel();
            this.scenarioActionTimer = null;
        }
        if (this.pendingEvent != null) {
            // A delayed event is dropped along with its timer, so it never fires after clearing.
            this.pendingEvent.timer.cancel();
            this.pendingEvent = null;
        }
        // The source pet and the listener are dropped so this view keeps no link to other objects.
        this.recentControl = null;
        this.scenarioListener = null;
        if (this.resourceTimer != null) {
            this.resourceTimer.cancel();
            this.resourceTimer = null;
        }
    }

    /**
     * Prefixes work as follows: * sets a persistent state, + sets a state, - clears a state, /
     * clears a persistent state. Empty entries and other prefixes are ignored; for example "+a,-b"
     * sets a and clears b.
     */
    public final void applyStateActions(String stateActions) {
        if (stateActions != null) {
            // Entries are split on commas with no trimming, so " +a" with a leading space starts
            // with a space and is ignored.
            String[] actions = stateActions.split(",");
            for (String str : actions) {
                if (str.length() != 0) {
                    switch (str.charAt(0)) {
                        case '*':
                            // The name is everything after the prefix, so "+" alone sets a state
                            // with an empty name.
                            setObjPersistentState(str.substring(1), true);
                            break;
                        case '+':
                            setObjState(str.substring(1), true);
                            break;
                        case '-':
                            setObjState(str.substring(1), false);
                            break;
                        case '/':
                            setObjPersistentState(str.substring(1), false);
                            break;
                    }
                }
            }
        }
    }

    public void addOverlappedControl(ObjectControl control, boolean bMoved, boolean bActiveEvent) {
        if (!this.editing) {
            // No duplicate check happens here; checkOverlappedControl checks first.
            this.overlappedControls.add(control);
            if (bMoved) {
                // The other pet's object id is the event's only parameter. bActiveEvent picks
                // pickIn over overlapIn, and the event is not forced.
                playNewScenarioByEvent(bActiveEvent ? "pickIn" : "overlapIn", new String[]{control.getObjId()}, false, control);
            }
        }
    }

    public void removeOverlappedControl(ObjectControl control, boolean bMoved) {
        if (!this.editing) {
            // Removes one occurrence. overlapOut is sent as immediate, so it can replace a locked
            // user input scenario.
            this.overlappedControls.remove(control);
            if (bMoved) {
                playNewScenarioByEvent("overlapOut", new String[]{control.getObjId()}, true, control);
            }
        }
    }

    public ObjectControl getOverlappedControl(int index) {
        // The index must be below getOverlappedControlCount.
        return (ObjectControl) this.overlappedControls.get(index);
    }

    public int getOverlappedControlCount() {
        return this.overlappedControls.size();
    }

    /**
     * This is an axis-aligned box test that uses this view's size and the other pet's image size.
     * Touching edges count as overlapping.
     */
    public boolean isOverlappedControl(ObjectControl control) {
        Point myPos = this.finalPosition;
        // For example, this pet at x 100 with width 50 spans 75 to 125. Another pet at x 160 with
        // image width 40 spans 140 to 180, so the test fails at 125 < 140.
        int myLeft = myPos.x - this.viewWidth / 2;
        Point othPos = control.getFinalObjPosition();
        int othWidth = control.getImageViewWidth();
        int othRight = othPos.x + othWidth / 2;
        int othLeft = othRight - othWidth;
        if (myLeft > othRight) return false;
        if (myLeft + this.viewWidth < othLeft) return false;
        int myTop = myPos.y - this.viewHeight / 2;
        int othHeight = control.getImageViewHeight();
        int othBottom = othPos.y + othHeight / 2;
        int othTop = othBottom - othHeight;
        if (myTop > othBottom) return false;
        return myTop + this.viewHeight >= othTop;
    }

    /**
     * In this pet's list the overlap plays nothing; the other pet gets pickIn when bMoved is true,
     * otherwise overlapIn.
     */
    public void checkOverlappedControl(ObjectControl otherControl, boolean bMoved) {
        // One pet runs the test and updates both lists, so each pair should be checked from one
        // side only.
        if ((this.currentScenario != null) && (!this.firstScenario) && (!this.editing)) {
            if (isOverlappedControl(otherControl)) {
                if (this.overlappedControls.indexOf(otherControl) == -1) {
                    addOverlappedControl(otherControl, false, bMoved);
                    otherControl.addOverlappedControl(this, true, bMoved);
                }
            } else if (this.overlappedControls.indexOf(otherControl) != -1) {
                // Both lists lose the link. Only the other pet gets overlapOut, and this pet plays
                // nothing.
                removeOverlappedControl(otherControl, false);
                otherControl.removeOverlappedControl(this, true);
            }
        }
    }

    /**
     * [VOICE_RECENT] plays the newest recorded file and [VOICE_RANDOM] plays any recorded file.
     * [VOICE_0n] plays index n, so [VOICE_02] plays index 2. Anything else is a sound inside the
     * media zip.
     */
    public void applyActionEffects(ScenarioAction action, ObjAction oAction) {
        String soundSpec = action.getSound();
        if (!TextHelper.isEmpty(soundSpec)) {
            // The same delay is passed to the voice player and to the sound player.
            long soundDelay = action.getSoundDelay();
            if ("[VOICE_RECENT]".equals(soundSpec)) {
                String[] recentVoices = VoiceRecorder.getInstance().getRecentFiles();
                if (recentVoices.length > 0) {
                    VoicePlayer.getInstance().playFile(recentVoices[0], soundDelay, this);
                }
            } else if ("[VOICE_RANDOM]".equals(soundSpec)) {
                String[] recentVoices = VoiceRecorder.getInstance().getRecentFiles();
                if (recentVoices.length > 0) {
                    int randomIndex = AppBase.getInstance().getRandomInt(recentVoices.length);
                    VoicePlayer.getInstance().playFile(recentVoices[randomIndex], soundDelay, this);
                }
            } else if (soundSpec.startsWith("[VOICE_0")) {
                try {
                    // Everything between the prefix and the last character is parsed. For example,
                    // "[VOICE_012]" parses as 12, and a failed parse plays nothing.
                    int index = Integer.valueOf(soundSpec.substring("[VOICE_0".length(), soundSpec.length() - 1));
                    String[] recentVoices = VoiceRecorder.getInstance().getRecentFiles();
                    if (index < recentVoices.length) {
                        VoicePlayer.getInstance().playFile(recentVoices[index], soundDelay, this);
                    }
                } catch (Throwable ignored) {
                }
            } else {
                // Plain sounds are read from the loaded resource's media zip, so a resource must
                // be present.
                SoundPlayer.getInstance().playSound(this.objResource.getMediaZipFile(), soundSpec, soundDelay);
            }
        }
        // State actions and the UI command run whether or not a sound was given.
        applyStateActions(action.getStateAction());
        executeUICommand(action.getUiCmd());
    }

    /**
     * Advances the current action by one frame. On the first frame of a move it picks the
     * sub-animation: "t" while turning. Otherwise it picks horizontal frames (null key) when dx is
     * at least three times dy, else "d" or "u". For example, dx 90 and dy 30 plays horizontal
     * frames, while dy 31 plays vertical ones. On later frames a move ends once the target is
     * reached or the speed is 0. Fixed-action pets never end a move this way.
     */
    public final void playNextFrame() {
        if (this.moveInProgress) {
            if (this.actionFrameIndex != -1) {
                if (this.fixedActionId == -1) {
                    // The move ends only on an exact match with the target. getNextMovePosition
                    // returns the target itself once a step can reach it.
                    if (this.objPosition.x == this.targetPosition.x && this.objPosition.y == this.targetPosition.y || this.moveSpeed == 0.0f) {
                        if (AppLogger.canLog) {
                            AppLogger.writeLog(AppLogger.TAG_PET, String.format("Move Finished : %d,%d(%d,%d) - %.1f", this.objPosition.x, this.objPosition.y, this.targetPosition.x, this.targetPosition.y, this.moveSpeed));
                        }
                        playNextScenarioAction();
                        return;
                    }
                }
            } else if (this.flipped) {
                if (AppLogger.canLog) {
                    AppLogger.writeLog(AppLogger.TAG_PET, "Play Turn Action");
                }
                // Turn frames play without moving, because drawing below only moves when flipped
                // is false.
                this.subActionKey = "t";
            } else {
                // Event mode aims again at the source pet's current position plus tapOffset each
                // time a new move cycle starts.
                if ((this.currentScenarioAction != null) && (this.currentScenarioAction.getPositionMode() == PositionMode.Event) && (this.recentControl != null)) {
                    Point sourcePos = this.recentControl.getObjPosition();
                    this.targetPosition.set(sourcePos.x + this.tapOffset.x, sourcePos.y + this.tapOffset.y);
                    if ((this.objControlListener != null) && (!this.skipLimit)) {
                        this.objControlListener.onObjNeedLimitPosition(this, ObjDragMode.Move, PositionMode.Event, this.targetPosition, getBGWidth(), getBGHeight());
                    }
                }
                int dx = Math.abs(this.targetPosition.x - this.objPosition.x);
                int dy = Math.abs(this.targetPosition.y - this.objPosition.y);
                // dx must be non-zero, so a purely vertical or zero-length move picks "d" or "u".
                if (dx != 0 && dx >= dy * 3)
                    this.subActionKey = null;
                else if (this.targetPosition.y > this.objPosition.y)
                    this.subActionKey = "d";
                else
                    this.subActionKey = "u";
            }
        }
        ActionFrame[] frames = null;
        // Frames are fetched for the chosen key on every call, so a key change at a new cycle
        // switches the frame set.
        frames = this.objAction.getSubActionFrames(this.subActionKey);
        // The index goes from -1 to 0 on the first call of an action.
        this.actionFrameIndex += 1;
        // Past the last frame, repeatCount -1 loops forever and a positive count is used up one
        // per pass. After a turn, play restarts at frame 0 so the move frames are chosen again.
        // Otherwise play jumps back to the action's return frame.
        if (this.actionFrameIndex >= frames.length) {
            if (this.repeatCount != 0) {
                if (this.repeatCount != -1) {
                    this.repeatCount -= 1;
                }
                if (this.flipped) {
                    this.flipped = false;
                    this.actionFrameIndex = -1;
                } else {
                    // Subtracting one makes the recursive call's increment land exactly on the
                    // return frame.
                    this.actionFrameIndex = (this.objAction.getReturnFrame() - 1);
                }
                playNextFrame();
                return;
            }
            // With no scenario delay, the action ends when its frames and repeats run out. With a
            // delay, the last frame is held and no frame timer is set, so only scenarioActionTimer
            // moves the scenario on.
            if (this.scenarioActionDelay == 0) {
                playNextScenarioAction();
                return;
            }
            // The index is moved back to the last frame, and actionFrame still holds that frame,
            // so reloadCurrentFrame keeps showing it.
            this.actionFrameIndex -= 1;
            if (AppLogger.canLog) {
                AppLogger.writeLog(AppLogger.TAG_PET, "Wait Scenario Action Timer");
            }
            return;
        }
        // actionFrame is set even for a skipped frame, so its duration times the next timer.
        this.actionFrame = frames[this.actionFrameIndex];
        // Skips frames while the skipped share (pendingWidth out of lastSize + pendingWidth) stays
        // under frameSkipRate percent. For example, rate 30, lastSize 7 and pendingWidth 2 gives
        // about 22 percent, so this frame is skipped. The last frame of a sequence is never
        // skipped.
        boolean skipFrame = (this.frameSkipRate > 0.0f) && (this.lastSize + this.pendingWidth > 0) && (this.pendingWidth * 100.0f / (this.lastSize + this.pendingWidth) < this.frameSkipRate);
        if (skipFrame) {
            this.pendingWidth += 1;
            skipFrame = this.actionFrameIndex != frames.length - 1;
        }
        if (!skipFrame) {
            this.lastSize += 1;
            // The first frame drawn after wasDesktop is set stays fully transparent, and the flag
            // is cleared.
            if (this.wasDesktop) {
                this.wasDesktop = false;
                this.imageView.setAlpha(0.0f);
            } else {
                this.imageView.setAlpha(this.actionFrame.getAlpha() * this.viewAlpha);
            }
            // Pivot values are fractions of the view size. For example, 0.5 on a 200 wide view
            // pivots at 100.
            this.imageView.setPivotX(this.viewWidth * this.actionFrame.getPivot().x);
            this.imageView.setPivotY(this.viewHeight * this.actionFrame.getPivot().y);
            this.imageView.setRotation(this.actionFrame.getRotateAngle());
            applyAction(this.objAction, this.actionFrame);
            // The pet moves once per drawn frame. While it turns, or during non-move actions, the
            // view is repositioned without a refresh.
            if ((this.moveInProgress) && (!this.flipped)) {
                Point nextPoint = getNextMovePosition();
                moveObjPosition(nextPoint, true);
            } else {
                moveObjPosition(this.objPosition, false);
            }
        }
        // The frame timer is set even for a skipped frame, using that frame's duration, so
        // skipping drops drawing but not time.
        if (!this.playStopped) {
            // Any older frame timer is cancelled before the new one starts, so only one frame
            // timer is ever live.
            long frameDuration = this.actionFrame.getDuration();
            if (this.moveTimer != null) {
                this.moveTimer.cancel();
                this.moveTimer = null;
            }
            this.moveTimer = new DelayedCommand(frameDuration);
            this.moveTimer.setOnCommandResult(this);
            this.moveTimer.execute();
        }
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        // A timer that fires after detach clears the view instead of drawing.
        if (cmd == this.moveTimer) {
            if (!attached)
                clearAll(true);
            else
                playNextFrame();
        } else if (cmd == this.scenarioActionTimer) {
            if (AppLogger.canLog) {
                AppLogger.writeLog(AppLogger.TAG_PET, "handleScenarioActionTimer!!");
            }
            playNextScenarioAction();
        }

        // Every command, including the two handled above, is passed on to the base class.
        super.onCommandCompleted(cmd);
    }

    /**
     * The format is name?k=v&k2=v2. Pairs without exactly one "=" are dropped; for example,
     * open?x=1&y sends uiCmd open and x 1.
     */
    public void executeUICommand(String uiCommand) {
        if (!TextHelper.isEmpty(uiCommand)) {
            // Values are strings, plus the source view under srcObj, all sent through one
            // dispatched event.
            Map<String, Object> params = new HashMap();
            int pos = uiCommand.indexOf('?');
            if (pos == -1) {
                params.put("uiCmd", uiCommand);
            } else {
                params.put("uiCmd", uiCommand.substring(0, pos));
                // Only the text after the first '?' is split. A key repeated later in the string
                // overwrites the earlier value in the map.
                String[] paramString = uiCommand.substring(pos + 1).split("&");
                if (paramString == null) {
                    return;
                }
                for (int i = 0; i < paramString.length; i++) {
                    String[] paramName = paramString[i].split("=");
                    if ((paramName != null) && (paramName.length == 2)) {
                        params.put(paramName[0], paramName[1]);
                    }
                }
            }
            // srcObj is added last, so a query parameter with that name is replaced by this view.
            params.put("srcObj", this);
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_PET_UI_COMMAND, params);
        }
    }

    @Override
    public View getView() {
        // The palette element is the pet view itself.
        return this;
    }

    @Override
    public boolean startDragAndDrop(float fromX, float fromY) {
        // Drag failures are swallowed and return false. On success the view goes transparent when
        // hideOnDrag is set, until finishDragAndDrop restores it.
        boolean bDnD = false;
        try {
            // The clip data is empty, and the view itself is passed as the local state for drop
            // targets.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new ItemDragShadowBuilder(this, fromX, fromY, getScaleX(), false);
            bDnD = startDragAndDrop(data, shadowBuilder, this, 0);
        } catch (Throwable e) {
        }
        if (bDnD) {
            // With hideOnDrag off, alpha is set to 1, so a view that was partly transparent
            // becomes opaque.
            this.setAlpha(hideOnDrag ? 0.0f : 1.0f);
        }
        return bDnD;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null checks keep repeated attaches from registering the same observer twice; detach
        // removes both observers.
        if (isPetControl()) {
            // Only pet controls register, so other uses of this view get no screen on and off
            // events.
            if (this.visibilityObserver == null) {
                this.visibilityObserver = new PetEnableListener(this);
                EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_SCREEN_ON, this.visibilityObserver);
            }
            if (this.stateObserver == null) {
                this.stateObserver = new PetDisableListener(this);
                EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_SCREEN_OFF, this.stateObserver);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.visibilityObserver != null) {
            // Each observer is removed under the same event id used when it was registered.
            EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_SCREEN_ON, this.visibilityObserver);
            this.visibilityObserver = null;
        }
        if (this.stateObserver != null) {
            EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_SCREEN_OFF, this.stateObserver);
            this.stateObserver = null;
        }
    }

    @Override
    public void onObjResourceResult(PetResourceLoader resource) {
        // If the background has no size yet, the result is retried after 10ms, and only the latest
        // retry timer is kept. A fixed category is resolved to fixedActionId before the base class
        // applies the resource.
        if ((resource != null) && (!this.desktopMode) && (getBGWidth() == 0)) {
            if (this.resourceTimer != null) {
                this.resourceTimer.cancel();
                this.resourceTimer = null;
            }
            this.resourceTimer = new DelayedCommand(10L);
            // The loader travels on the timer so PetResourceCallback can apply it when the timer
            // fires.
            this.resourceTimer.setData(resource);
            this.resourceTimer.setOnCommandResult(new PetResourceCallback(this));
            this.resourceTimer.execute();
        } else {
            // The category is resolved against the new resource. If no action matches, the earlier
            // fixedActionId is kept.
            if ((resource != null) && (!this.fixedActionCategory.equals(""))) {
                ObjAction action = resource.getObjActionByCategory(this.fixedActionCategory);
                if (action != null) {
                    setFixedActionId(action.getActionId());
                }
            }
            super.onObjResourceResult(resource);
        }
    }

    @Override
    public void onPettingBegan() {
        if (!this.editing) {
            // The touch type comes from the detector this view already holds; only swipe types
            // pass a point.
            TouchDetector listener = this.touchTracker;
            TouchType type = listener.getTouchType();
            switch (type) {
                case Tap:
                    onSingleTapAction();
                    break;
                case FastestSwipe:
                    playPettingScenario("fastestSwipe", listener.getSwipePoint());
                    break;
                case FastSwipe:
                    playPettingScenario("fastSwipe", listener.getSwipePoint());
                    break;
                case SlowSwipe:
                    playPettingScenario("swipe", listener.getSwipePoint());
                    break;
                case Petting:
                    playPettingScenario("startPetting", null);
                    break;
                case FastPetting:
                    playPettingScenario("fastPetting", null);
                    break;
                case Circle:
                case Circle2:
                case Circle3:
                    // All three circle gestures map to the same event.
                    playPettingScenario("circle", null);
                    break;
                default:
                    break;
            }
        }
    }

    public void playPettingScenario(String id, Point swipePos) {
        // This requires a loaded resource. A missing scenario falls back to startPetting.
        if (this.objResource.hasScenario(id)) {
            if (swipePos != null) {
                // Without a swipe point, pettingOffset keeps the point from the last swipe.
                pettingOffset.set(swipePos.x, swipePos.y);
            }
            playNewScenarioByEvent(id, true);
        } else {
            // Scenario를 찾을 수 없을때 swipe 대신 startPetting을 출력
            playNewScenarioByEvent("startPetting", true);
        }
        // onPrepareDrag runs whether or not the requested scenario was found.
        onPrepareDrag();
    }

    @Override
    public void onSingleTapAction() {
        if (!this.editing) {
            if (isFullBleed() || isBottomAligned()) {
                // Full-bleed and bottom-aligned pets treat a single tap as doubleTap; other pets
                // play tap2.
                playNewScenarioByEvent("doubleTap", true);
            } else {
                playNewScenarioByEvent("tap2", true);
            }
            // onDragEnd is skipped only when noTouchSound is set and noTapSound is not.
            if (!this.noTouchSound || this.noTapSound) {
                onDragEnd();
            }
        }
    }

    @Override
    public final void onDoubleTapAction() {
        // canPlayDoubleTap returns false here, so a double tap does nothing unless a subclass
        // overrides it.
        if (!this.editing && canPlayDoubleTap()) {
            playNewScenarioByEvent("doubleTap", true);
            if (!this.noTouchSound) {
                onReady();
            }
        }
    }

    /**
     * Hook that turns double taps on; the default turns them off.
     */
    public boolean canPlayDoubleTap() {
        return false;
    }

    /**
     * Sound hooks: a double tap, and a single tap that is not silenced.
     */
    public void onReady() {
    }

    /**
     * Called from onSingleTapAction unless taps are silenced.
     */
    public void onDragEnd() {
    }

    public void playScenarioById(String scenarioID) {
        if (this.objResource != null) {
            // The scenario is played as non-immediate with no source. A missing id is only logged,
            // and nothing resets.
            Scenario scenario = this.objResource.getScenarioById(scenarioID);
            if (scenario != null) {
                playScenario(scenario, false, null);
            } else if (AppLogger.canLog) {
                AppLogger.writeLog(AppLogger.TAG_PET, "playScenarioById : Empty");
            }
        }
    }

    /**
     * Without a resource the scenario is stored, and resetScenario plays it later.
     */
    public void playNewCustomScenario(Scenario scenario) {
        if (this.objResource == null) {
            this.customScenario = scenario;
        } else {
            // A resource is loaded, so the scenario plays at once as immediate with no source.
            playScenario(scenario, true, null);
        }
    }

    // Gives up after repeated resets that found nothing to play
    public boolean resetScenario(boolean countRetry) {
        // Counted resets (from a failed or empty play) fall back to the "start" event on the
        // second try and give up with false on the third. playScenario clears the count whenever a
        // real scenario starts. Fixed-action pets never count.
        if (countRetry && this.fixedActionId == -1) {
            // For example, the first counted reset plays resetEvent, the second plays "start", and
            // the third returns false without playing.
            this.resetCount += 1;
            if (this.resetCount == 2) {
                this.resetEvent = "start";
            } else if (this.resetCount >= 3) {
                return false;
            }
        }
        if (AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_PET, "resetScenario");
        }
        // Priority order: the fixed action, then a stored custom scenario, then the first event
        // queued before the resource loaded, then resetEvent. The fixed-action branch returns true
        // even when the id is not found.
        if (this.objResource != null) {
            if (this.fixedActionId != -1) {
                ObjAction action = this.objResource.getObjActionById(this.fixedActionId);
                if (action != null) {
                    // No scenario action is passed and the delay is 0, so the fixed action keeps
                    // looping through its own repeats.
                    playAction(null, action, 0L);
                }
                return true;
            }
            Scenario scenario = this.customScenario;
            if (scenario != null) {
                this.customScenario = null;
                // customScenario is cleared before the call, and the resource is present, so it
                // plays at once and is not stored again.
                playNewCustomScenario(scenario);
                return true;
            }
            String eventName = this.pendingEventName;
            if (eventName != null) {
                String[] params = this.pendingEventParams;
                this.pendingEventName = null;
                this.pendingEventParams = null;
                // The queued event is replayed as immediate with no source pet.
                playNewScenarioByEvent(eventName, params, true, null);
                return true;
            }
            playNewScenarioByEvent(this.resetEvent, true, null);
            return true;
        }
        // Without a resource nothing can play, so the caller learns the reset failed.
        return false;
    }

    public void playNewScenarioByEvent(String eventName, boolean immediate) {
        // No source pet is given, so tapOffset and recentControl stay as they were.
        playNewScenarioByEvent(eventName, immediate, null);
    }

    public void playNewScenarioByEvent(String eventName, boolean immediate, ObjectControl sourceObj) {
        // modeChange is ignored when nothing is playing, or when the current scenario accepts
        // calling or friendCall.
        if ("modeChange".equals(eventName)
                && ((this.currentScenario == null)
                || this.currentScenario.canApplyEvent("calling")
                || this.currentScenario.canApplyEvent("friendCall"))) {
            // The modeChange check lives only in this overload; the params overloads below skip
            // it.
            return;
        }

        playNewScenarioByEvent(eventName, null, immediate, sourceObj);
    }

    public void playNewScenarioByEvent(String eventName, String[] params, boolean immediate, ObjectControl sourceObj) {
        // A delay of 0 runs the event now.
        playNewScenarioByEvent(eventName, params, immediate, 0L, sourceObj);
    }

    public void playNewScenarioByEvent(String eventName, String[] params, boolean immediate, long delay, ObjectControl sourceObj) {
        // Only one delayed event exists at a time: a newer one cancels the older timer. When the
        // timer fires, the event is handed to PetScenarioCallback.
        if (delay > 0L) {
            // The event is built before the old one is cancelled, but only one is stored.
            PendingEvent pending = new PendingEvent(eventName, params, immediate, sourceObj);
            if (this.pendingEvent != null) {
                this.pendingEvent.timer.cancel();
                this.pendingEvent = null;
            }
            this.pendingEvent = pending;
            this.pendingEvent.timer = new DelayedCommand(delay);
            // The callback receives this view, not the pending event.
            this.pendingEvent.timer.setOnCommandResult(new PetScenarioCallback(this));
            this.pendingEvent.timer.execute();
            return;
        }

        // These events always play and lock the scenario, whatever the immediate flag says.
        boolean forcePlay = immediate || "tap".equals(eventName) || "startPetting".equals(eventName) || "feed".equals(eventName) || "pick".equals(eventName) || "drop".equals(eventName);

        if (AppLogger.canLog) {
            if (params == null) {
                AppLogger.writeLog(AppLogger.TAG_PET, "playNewScenarioByEvent : " + eventName);
            } else {
                String s = "playNewScenarioByEvent : " + eventName + ", params : ";
                for (int i = 0; i < params.length; i++) {
                    s += i == 0 ? params[i] : ("," + params[i]);
                }
                AppLogger.writeLog(AppLogger.TAG_PET, s);
            }
        }

        // Until the resource loads, only the first event is kept and broadcast. Later ones are
        // dropped, and resetScenario replays the kept one.
        if (this.objResource == null) {
            if (this.pendingEventName == null) {
                this.pendingEventName = eventName;
                this.pendingEventParams = params;
                sendPetEvent(eventName, params);
            }
        } else {
            // The broadcast goes out even when the user input lock ignores the event.
            sendPetEvent(eventName, params);
            // While a user input scenario is playing, only forced events can replace it. The lock
            // is released when that scenario completes.
            if ((!forcePlay) && (this.userInputScenario != null)) {
                if (AppLogger.canLog) {
                    AppLogger.writeLog(AppLogger.TAG_PET, "Event ignored by current user input event scenario : " + eventName);
                }
            } else {
                // Find scenario by event
                Scenario scenario = this.objResource.getScenarioByEvent(getCurrentActionId(), eventName, params, this);
                // A missing eventError scenario stops here. Otherwise playScenario(null) would
                // dispatch eventError again without end.
                if ((scenario == null) && ("eventError".equals(eventName))) {
                    if (AppLogger.canLog) {
                        AppLogger.writeLog(AppLogger.TAG_PET, "No eventError Scenario!!");
                    }
                    if (this.scenarioListener != null) {
                        this.scenarioListener.onObjHasNoScenario(this, eventName);
                    }
                    return;
                }
                // A scenario that can be ignored is treated as missing, so playScenario falls back
                // to eventError or a reset.
                if ((scenario != null) && (scenario.canIgnore(this))) {
                    scenario = null;
                }

                // The caller's immediate flag is passed on, not forcePlay, so the five
                // always-forced events still reach playScenario unflagged unless immediate was
                // set.
                playScenario(scenario, immediate, sourceObj);
                // onObjHasNoScenario fires after the fallback in playScenario has already run.
                if (scenario == null) {
                    if (this.scenarioListener != null) {
                        this.scenarioListener.onObjHasNoScenario(this, eventName);
                    }
                } else if (forcePlay) {
                    // A forced event locks its scenario, and a non-forced scenario that starts
                    // clears the lock.
                    this.userInputScenario = scenario;
                    if (AppLogger.canLog) {
                        AppLogger.writeLog(AppLogger.TAG_PET, "User input scenario applied : " + scenario);
                    }
                } else {
                    if (AppLogger.canLog) {
                        AppLogger.writeLog(AppLogger.TAG_PET, "User input scenario cleared!! (1)");
                    }
                    this.userInputScenario = null;
                }
            }
        }
    }

    public void refreshViewScale() {
        if ((this.objBitmap != null) && (this.actionFrame != null)) {
            // The view size is the bitmap size times the frame scale, as in updateObjPosition, and
            // the view is then redrawn at its position.
            this.viewWidth = ((int) (this.objBitmap.getWidth() * frameScaleX(this.actionFrame.getScaleX())));
            this.viewHeight = ((int) (this.objBitmap.getHeight() * frameScaleY(this.actionFrame.getScaleY())));
            moveObjPosition(this.objPosition, true);
        }
    }

    public void refreshViewAlpha() {
        if ((this.imageView != null) && (this.actionFrame != null)) {
            // Frame alpha is multiplied by viewAlpha, so a viewAlpha of 0.5 halves every frame's
            // opacity.
            this.imageView.setAlpha(this.actionFrame.getAlpha() * this.viewAlpha);
        }
    }

    @Override
    public boolean reload() {
        // Always returns false, so this view reports that it does not reload itself.
        return false;
    }

    @Override
    public Boolean queryNoTouchState(int hash) {
        // Exactly at the midline counts as right or bottom. Day runs from 6:00 through 17:59 local
        // time, and night is the rest.
        if (hash == LauncherHelper.STATE_HASH_LEFT) return Boolean.valueOf(this.finalPosition.x < getBGWidth() / 2);
        if (hash == LauncherHelper.STATE_HASH_RIGHT)
            return Boolean.valueOf(this.finalPosition.x >= getBGWidth() / 2);
        if (hash == LauncherHelper.STATE_HASH_TOP) return Boolean.valueOf(this.finalPosition.y < getBGHeight() / 2);
        if (hash == LauncherHelper.STATE_HASH_BOTTOM)
            return Boolean.valueOf(this.finalPosition.y >= getBGHeight() / 2);
        if (hash == LauncherHelper.STATE_HASH_TURN_LEFT)
            return Boolean.valueOf(this.petDirection == HorizontalSide.Left);
        if (hash == LauncherHelper.STATE_HASH_TURN_RIGHT)
            return Boolean.valueOf(this.petDirection == HorizontalSide.Right);
        if (hash == LauncherHelper.STATE_HASH_OVERLAP) {
            return Boolean.valueOf(this.overlappedControls.size() > 0);
        }
        if (hash == LauncherHelper.STATE_HASH_BIND) {
            return Boolean.valueOf(this.boundBy != null);
        }
        if (hash == LauncherHelper.STATE_HASH_DAY) {
            Time time = new Time();
            time.setToNow();
            // Time reads the device's current local time, so both states switch at the local 6:00
            // and 18:00.
            return (time.hour >= 6) && (time.hour < 18) ? true : false;
        }
        if (hash == LauncherHelper.STATE_HASH_NIGHT) {
            Time time = new Time();
            time.setToNow();
            return !(time.hour >= 6) || !(time.hour < 18) ? true : false;
        }
        // Any other state hash falls through to the base class.
        return super.queryNoTouchState(hash);
    }

    public void setOverWall(boolean overWall) {
        this.overWall = overWall;
    }

    public boolean isOverWall() {
        return this.overWall;
    }

    public boolean isLeftSide() {
        // Uses the same rule as STATE_HASH_LEFT, so a point exactly at the midline is not left.
        return this.finalPosition.x < getBGWidth() / 2;
    }

    public boolean isTopSide() {
        return this.finalPosition.y < getBGHeight() / 2;
    }

    @Override
    public void setPetMoveMode(ObjMoveLimit mode, boolean bAction) {
        // Only adds logging after the base class has applied the mode.
        super.setPetMoveMode(mode, bAction);
        if (AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_PET, "setPetMoveMode : " + mode + ", " + this.objAction);
        }
    }

    @Override
    public void onVoicePlayStarted() {
        // Voice events are sent as immediate, so they can replace a locked user input scenario.
        playNewScenarioByEvent("playStart", true);
    }

    @Override
    public void onVoicePlayFinished() {
        playNewScenarioByEvent("playEnd", true);
    }

    @Override
    public void onVoicePlayFailed() {
        playNewScenarioByEvent("playError", true);
    }

    public void setInDockingArea(boolean bEnter) {
        // An event plays only when the docking state actually changes.
        if (this.inDockingArea == bEnter) return;

        this.inDockingArea = bEnter;
        if (bEnter)
            playNewScenarioByEvent("fenceIn", true);
        else
            playNewScenarioByEvent("fenceOut", true);
    }

    /**
     * The link is two-way. releaseBindControl sends unbind to the bound pet and clears both sides.
     */
    public void setBindControl(ObjectControl control) {
        this.bindControl = control;
        // The other pet's boundBy points back here; an earlier bindControl is replaced without
        // getting unbind.
        this.bindControl.boundBy = this;
    }

    public ObjectControl getBindControl() {
        return this.bindControl;
    }

    public void releaseBindControl() {
        if (this.bindControl == null) {
            return;
        }

        // The bound pet gets unbind as immediate before both links are cleared.
        this.bindControl.playNewScenarioByEvent("unbind", true);
        this.bindControl.boundBy = null;
        this.bindControl = null;
    }

    public void setEditingMode(boolean bMode) {
        // Only the flag changes; overlap links made before editing stay in place.
        this.editing = bMode;
    }

    @Override
    public PaletteObject getPaletteObject() {
        // This view keeps no palette object: it returns null and the setter ignores its value.
        return null;
    }

    @Override public void setPaletteObject(PaletteObject value) {
    }

    /**
     * A source pet that has stopped playing is forgotten.
     */
    public ObjectControl getRecentControl() {
        if (this.recentControl == null) return null;

        // The stored reference is cleared as a side effect, so later calls return null even if
        // that pet plays again.
        if (this.recentControl.isPlayStopped()) this.recentControl = null;

        return this.recentControl;
    }

    public boolean isMoveOrRunning() {
        // Reports whether the current action is a move or run, not whether the pet has reached its
        // target.
        return this.moveInProgress;
    }

    public boolean isPlayStopped() {
        return this.playStopped;
    }

    public int getObjLeft() {
        // Adding 0.5 before truncating rounds non-negative values. For example, x 100 with width
        // 51 at scale 1 gives 75.
        return (int) (0.5f + (objPosition.x - ((float) this.viewWidth) * getScaleX() / 2.0f));
    }

    public int getObjTop() {
        // Rounds the same way as getObjLeft, using viewHeight and the y scale.
        return (int) (0.5f + (objPosition.y - ((float) this.viewHeight) * getScaleY() / 2.0f));
    }
}
