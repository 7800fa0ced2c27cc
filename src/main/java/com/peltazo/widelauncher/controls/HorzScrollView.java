/*
 * Scrolls a wider first child horizontally in whole pages. The scroll range, child width minus
 * view width, is split evenly into pageCount pages, and scrollXForPage maps a page index to its
 * offset. A gesture starts in onInterceptTouchEvent, which records the down point and enters
 * CheckDragging; once movement is mostly horizontal and past touchSlop the state becomes Dragging
 * and the view intercepts. onTouchEvent then pushes the Scroller's final X along with the finger,
 * or relays events to a SwipeGestureDetector when the child is not wider. On release snapToPage
 * picks the target page from drag distance, sets the animation length from velocity, starts the
 * Scroller and commits the page, and computeScroll applies the Scroller's position each frame
 * until the state returns to Ready.
 */
package com.peltazo.widelauncher.controls;

import app.launcher.ui.DragState;
import app.launcher.ui.OnScrollListener;
import widget.pager.PageChangeListener;
import app.launcher.ui.RelayListener;

import app.launcher.LauncherHelper;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.qualavik.appframework.pattern.EventDispatcher;

import app.ui.DisplayUtils;

import java.lang.ref.WeakReference;

import gesture.SwipeGestureDetector;

/**
 * 좌우로 Scroll 가능한 ViewGroup
 * <p>
 * 자녀 View의 폭을 ViewGroup보다 넓게 설정하고, Touch 중일 때 scrollX를 조정해서 페이지 단위로 이동시킨다.
 */
public class HorzScrollView extends FrameLayout
{
	// TODO : 사용안하는 변수 삭제
	public static final int MIN_FLING_VELOCITY = 4000;
	/**
	 * Minimum horizontal drag, in VP, that snapToPage accepts as a page turn.
	 */
	public static int MIN_FLING_DISTANCE_VP = 16;

	/**
	 * Quintic ease-out, 1 + (t-1)^5: fast at first, settling slowly; t = 0.5 already gives about
	 * 0.97.
	 */
	public static class QuintOutInterpolator implements Interpolator {
		@Override
		public float getInterpolation(float t)
		{
			t -= 1.0f;
			return t * t * t * t * t + 1;
		}
	}

	/**
	 * Gesture state: Ready, CheckDragging while deciding whether the move is horizontal, Dragging,
	 * and Scrolling while the snap animation runs.
	 */
	public DragState draggingState = DragState.Ready;
	/**
	 * Mutable points reused across events; beginDrag resets both, and updateDrag measures deltas
	 * from lastPoint and may move downPoint.
	 */
	public final Point downPoint = new Point();
	public final Point lastPoint = new Point();
	public final int touchSlop;
	public int dragDeltaX;
	public int dragDeltaY;
	public boolean atFirstPage;
	public boolean atLastPage;
	public boolean touchInNavBar;

	public VelocityTracker velocityTracker;
	public SwipeGestureDetector innerTouchRelay;
	/**
	 * Page requested while the width was still zero; -1 means none, and onSizeChanged applies it
	 * once the view has width.
	 */
	public int pendingPage = -1;

	public int pageCount;
	public int currentPage = 0;
	public boolean childWiderThanView;

	public WeakReference<PageChangeListener> pageListener = new WeakReference<>(null);
	public WeakReference<OnScrollListener> scrollListener = new WeakReference<>(null);

	/**
	 * currentPage is the committed page; targetPage is where the latest snap or setCurrentPage is
	 * heading, copied into currentPage by commitCurrentPage.
	 */
	public int targetPage = 0;
	public final int displayWidth;

	public final Scroller scroller;

	public final float maxFlingVelocity;

	public HorzScrollView(final Context context)
	{
		this(context, null);
	}

	public HorzScrollView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorzScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		// We use ViewConfiguration.getScaledTouchSlop to see if it is
		// buddy's intention to scroll, or he wants to do something else.
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		// Twice the platform slop, so a horizontal move must travel further before it becomes a
		// drag.
		touchSlop = configuration.getScaledTouchSlop() * 2;
		// Default of three pages until setPageCount changes it.
		pageCount = 3;
		displayWidth = DisplayUtils.getDisplayWidth(false);

		scroller = new Scroller(getContext(), new QuintOutInterpolator());

		// Upper bound in pixels per second passed to computeCurrentVelocity in snapToPage.
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public final void beginDrag(MotionEvent ev) {
		final Point downPoint = this.downPoint;
		downPoint.x = (int) ev.getX();
		downPoint.y = (int) ev.getY();

		final Point lastPoint = this.lastPoint;
		lastPoint.x = (int) ev.getX();
		lastPoint.y = (int) ev.getY();

		dragDeltaX = 0;
		dragDeltaY = 0;

		// Rebases the Scroller's target on the committed page so a drag starts from that page's
		// offset.
		int finalX = scrollXForPage(currentPage);
		scroller.setFinalX(finalX);
		invalidate();

		// Created lazily and reused; clearing drops samples from the previous gesture.
		if (velocityTracker != null) {
			velocityTracker.clear();
		}
		else {
			velocityTracker = VelocityTracker.obtain();
		}

	}

	public final void handleDragMove(final MotionEvent ev) {
		if ( draggingState == DragState.CheckDragging) {
			final int touchSlopX = Math.abs(downPoint.x - (int) ev.getX());
			final int touchSlopY = Math.abs(downPoint.y - (int) ev.getY());
			updateDrag(ev, false);

			// Movement is measured from downPoint: 40 px across and 10 px down passes once 40
			// reaches touchSlop, while more vertical than horizontal travel leaves the state
			// unchanged.
			if ( (touchSlopX <= touchSlopY) || (touchSlopX < touchSlop) ) {
				velocityTracker.addMovement(ev);
				return;
			}

			ViewParent parent = getParent();
			if (parent != null) {
				// Ancestors stop intercepting the rest of this gesture.
				parent.requestDisallowInterceptTouchEvent(true);
			}

			setDraggingState(DragState.Dragging);
			// Restarts measurement where dragging began, so dragDeltaX counts only the dragged
			// distance.
			beginDrag(ev);

			if (scroller.isFinished()) {
				scroller.abortAnimation();
			}
		}
		else if (draggingState == DragState.Scrolling) {
			// Touching during a snap stops it and commits its target page, then dragging starts at
			// once without the slop check.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				commitCurrentPage();
			}
			beginDrag(ev);
			setDraggingState(DragState.Dragging);
			beginDrag(ev);

			if (scroller.isFinished()) {
				scroller.abortAnimation();
			}
		}
		else {
			// Otherwise the gesture first enters CheckDragging.
			setDraggingState(DragState.CheckDragging);
			beginDrag(ev);
		}
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, its current X is applied and another frame is requested.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		} else {
			switch (draggingState) {
				// At rest the view is pinned to the current page's offset on every pass.
				case Ready:
					scrollTo(scrollXForPage(currentPage), 0);
					break;
				case Scrolling:
					// The snap animation has ended, so the gesture cycle is over.
					setDraggingState(DragState.Ready);
					break;
			}
		}

		// 스크롤 리스너가 등록되어 있으면 ClassCastException을 던진다
		if (scrollListener.get() != null) {
			throw new ClassCastException();
		}
	}

	public int getChildWidth() {
		if ( getChildCount() == 0 ) {
			return 0;
		}
		View childView = getChildAt(0);
		ViewGroup.LayoutParams params = childView.getLayoutParams();
		// An explicit positive layout width wins; MATCH_PARENT and WRAP_CONTENT are negative
		// constants, so they fall back to the measured width.
		if (params.width > 0) {
			return params.width;
		} else {
			return childView.getWidth();
		}
	}

	public int getCurrentScrollPageIndex() {
		int width = getWidth();
		if (width == 0) {
			return -1;
		}
		// Per-page step; adding half a step before dividing rounds to the nearest page, e.g. child
		// 3000, view 1000 and 3 pages give step 1000, and scrollX 1600 maps to page 2.
		int childWidth = (getChildWidth() - width) / (pageCount - 1);
		if (childWidth == 0) {
			return -1;
		}
		int scrollPos = this.getScrollX() + childWidth / 2;
		return (int) (scrollPos / childWidth);
	}

	public DragState getDraggingState() {
		return draggingState;
	}

	/**
	 * @return the pageCount
	 */
	public int getPageCount() {
		return pageCount;
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		int pointerCount = ev.getPointerCount();
		// A second finger ends the gesture: the page snaps and nothing is intercepted.
		if (pointerCount != 1) {
			snapToPage();
			return false;
		}
		final int actionType = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (actionType) {
			case MotionEvent.ACTION_DOWN:
			{
				// Decided on touch down: later drags either move the child or are relayed to a
				// swipe detector.
				childWiderThanView = (getChildCount() > 0) && (getChildAt(0).getWidth() > getWidth());

				final int currentPage = this.currentPage;
				atFirstPage = (currentPage == 0);
				atLastPage = (currentPage == pageCount - 1);
				// Above API level P, a touch starting within the soft navigation bar's height from
				// the bottom is flagged, and snapToPage then sends no overscroll event for it.
				if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ) {
					touchInNavBar = false;
				}
				else {
					int extraYOffset = 0;
					if ( LauncherHelper.hasSoftNavigationBar() ) {
						extraYOffset = LauncherHelper.getSoftNavigationBarHeight();
					}
					touchInNavBar = ev.getY() >= (getHeight() - extraYOffset);
				}

				beginDrag(ev);
				setDraggingState(DragState.Ready);
				// After beginDrag and the reset to Ready, this call moves the state to
				// CheckDragging.
				handleDragMove(ev);
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setDraggingState(DragState.Ready);
				break;
			case MotionEvent.ACTION_MOVE:
				// Once dragging, the move is intercepted so onTouchEvent receives the rest of the
				// gesture.
				if (draggingState == DragState.Dragging) {
					return true;
				}
				if (draggingState == DragState.CheckDragging) {
					handleDragMove(ev);
				}
				break;
		}
		return false;
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Applies a page stored while the width was zero; otherwise only syncs currentPage with
		// targetPage.
		if (w > 0 && pendingPage != -1) {
			setCurrentPage(pendingPage);
		} else {
			commitCurrentPage();
		}
	}

	public void setDraggingState(final DragState draggingState) {
		if (this.draggingState == draggingState) {
			return;
		}

		this.draggingState = draggingState;
	}

	public final void snapToPage()
	{
		// 드래그 거리로 목표 페이지를 정하고, fling 속도에 따라 scroller의 애니메이션 시간을 조절한다.
		// 애니메이션 시간은 200~600ms 사이가 된다.
		final int fromX = getScrollX();
		final float flingVelocityX = LauncherHelper.PixelToVP(Math.abs(dragDeltaX));
		// flingVelocityX holds the drag distance in VP, not a speed; horizontal travel must exceed
		// 1.5 times the vertical, so 90 across and 50 down passes but 90 and 70 does not.
		final boolean validFling = (Math.abs(dragDeltaX) * 2 > Math.abs(dragDeltaY) * 3) && (flingVelocityX > MIN_FLING_DISTANCE_VP);

		// 위치 계산 + 방향 설정에 대한 부분 : validFling이 되어야 1~2 page 가 넘어가며, 그 위치값을 이용하여 targetPage가 설정된다.
		int nextPage = currentPage;
		if (validFling) {

			// Two-page threshold: 60% of display width, 40% on tablets, 20% on foldables
			// (overriding the tablet value); on a 1080 px phone it is 648 px, so a 700 px leftward
			// drag moves two pages and 300 px moves one.
			int pageOffset = displayWidth * 6 / 10;
			if (LauncherHelper.isTabletDisplay()) {
				pageOffset = displayWidth * 4 / 10;
			}
			if (LauncherHelper.isFoldableDisplay()) {
				pageOffset = displayWidth * 2 / 10;
			}

			// 페이지 offset보다 크게 드래그하면 2페이지, 아니면 1페이지 넘어간다. 양수, 음수에 따라 좌/우 방향이 갈린다.
			if (dragDeltaX > 0) { // dragging Left
				if (dragDeltaX > pageOffset) { /// left edge
					nextPage = currentPage + 2;
				} else {
					nextPage = currentPage + 1;
				}
			} else { // dragging right
				if (dragDeltaX < -pageOffset) { // right edge
					nextPage = currentPage - 2;
				} else {
					nextPage = currentPage - 1;
				}
			}
		}

		// Velocity Tracker에서 계산되는 부분
		// fling 속도를 계산하여, 이를 기준으로 애니메이션의 scroll speed 를 계산해준다.
		float scaleFactor = 1.0f;
		if (velocityTracker != null ) {
			// 초당 pixel 단위 즉, 1000ms로 비율로 얼만큼 이동이 있었는지를 계산하는 함수
			velocityTracker.computeCurrentVelocity(1000 /* units (ms) */, maxFlingVelocity);

			float linearFlingSpeedX = velocityTracker.getXVelocity();
			// 초당 pixel 단위를 VP 단위로 바꿔준다.
			linearFlingSpeedX *= LauncherHelper.PixelToVP(1.0f);

			// 속도 기준값 resampling
			float baseSpeed;
			if ( dragDeltaX != 0 ) {
				// The horizontal speed is scaled up by the drag's vertical-to-horizontal ratio
				// before mapping.
				baseSpeed = linearFlingSpeedX + Math.abs(dragDeltaY / dragDeltaX) * linearFlingSpeedX;
			}
			else {
				baseSpeed = linearFlingSpeedX;
			}

			baseSpeed = Math.abs(baseSpeed);

			// 적정 표시 속도 mapping + 조절값 설정
			float scaleFlingSpeed = baseSpeed / 1500;
			// scale factor 보정값을 넣어준다.
			scaleFactor = scaleFlingSpeed < 1.0f ? 1.0f : (scaleFlingSpeed > 5.0f ? 5.0f : scaleFlingSpeed);
		}


		// 0~마지막 페이지 범위로 clamp하고, 첫/마지막 페이지에서 더 넘기려 하면 이벤트를 보낸다.
		final int pageCount = getPageCount();
		if (nextPage < 0) { /// 바운더리 밖을 벗어난 (오른쪽)
			nextPage = 0;
			if (atFirstPage && !touchInNavBar) {
				// Fires only when the gesture began on the edge page, not when a jump from an
				// inner page was merely clamped; 0 is passed at the first page and 2 at the last.
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHOW_OVERSCROLL, 0);
			}
		} else if (nextPage >= pageCount) { // 오른쪽 공간 밖을 벗어난 (왼쪽)
			nextPage = pageCount - 1;
			if (atLastPage && !touchInNavBar) {
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHOW_OVERSCROLL, 2);
			}
		}

		// 위치 target P
		targetPage = nextPage;
		final int toX = scrollXForPage(targetPage);

		/// 스크롤 애니메이션 투입 부분
		// 이건 isFinished 체크 해서 멈추는 부분
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		// fling 속도(scale factor)가 클수록 duration을 줄인다. 2페이지 이동 시에는 덜 줄인다.
		float xInterested;
		float base;
		// Duration is 600 / (1 + (factor - 1) / base): at factor 5 a one-page snap takes 200 ms
		// and a two-page snap about 428 ms, while factor 1 gives 600 ms for both.
		if ( Math.abs(currentPage - targetPage) == 2 )
		{
			xInterested = scaleFactor - 1.0f;
			base = 10f;
		}
		else
		{
			xInterested = scaleFactor - 1.0f;
			base = 2f;
		}
		scroller.startScroll(fromX, 0, toX - fromX, 0, (int)(600 / (1.0f + xInterested / base)));
		invalidate();
		// currentPage changes when the animation starts, not when it ends, so reads during the
		// snap already see the new page.
		commitCurrentPage();
		setDraggingState(DragState.Scrolling);
	}

	public final int scrollXForPage(int page) {
		// Multiplies before dividing to keep precision; child 3000, view 1000 and 3 pages put page
		// 1 at 1000. pageCount must exceed 1 since the divisor is pageCount - 1.
		return (getChildWidth() - getWidth()) * page / (pageCount - 1);
	}

	public final void commitCurrentPage() {
		// With no pages nothing is committed.
		if (getPageCount() != 0) {
			boolean pageChanged = (currentPage != targetPage);
			currentPage = targetPage;
			// 페이지 리스너가 등록되어 있으면 ClassCastException을 던진다
			if (pageChanged && pageListener.get() != null) {
				throw new ClassCastException();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int pointerCount = ev.getPointerCount();
		if (pointerCount != 1) {
			snapToPage();
			return false;
		}

		final int actionType = ev.getAction() & MotionEvent.ACTION_MASK;

		switch (actionType) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release or cancel always snaps; a relay created during this drag gets the final
			// event and is dropped so the next gesture makes a new one.
			snapToPage();
			if (innerTouchRelay != null) {
				innerTouchRelay.relayMotionEvent(ev);
				innerTouchRelay = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			switch (draggingState) {
			case CheckDragging:
				handleDragMove(ev);
				break;
			case Dragging:
				// The child is not wider, so there is nothing to scroll; moves go to a lazily
				// created SwipeGestureDetector instead.
				if ( !childWiderThanView ) {
					if ( innerTouchRelay == null ) {
						innerTouchRelay = new SwipeGestureDetector(getContext(), true, false);
						innerTouchRelay.setListener(new RelayListener());
					}
					innerTouchRelay.relayMotionEvent(ev);
				}
				else {
					// Incremental step since the previous move, scaled by 1.2: moving from 500 to
					// 490 gives 12 px, and updateDrag then moves downPoint to this event.
					int deltaX = (int) (downPoint.x - ev.getX()) * 12 / 10;
					if ( deltaX != 0 ) {
						updateDrag(ev, true);
						int x = scroller.getCurrX();
						int finalX = x + deltaX;
						// The target is clamped to 0..childWidth - width, the full scroll range.
						if (finalX < 0) {
							finalX = 0;
						}
						else {
							finalX = Math.min(getChildWidth() - getWidth(), finalX);
						}
						scroller.setFinalX(finalX);
						invalidate();
					}
				}
				break;
			}
			break;
		}
		// Every single-pointer event is consumed, so this view keeps receiving the gesture.
		super.onTouchEvent(ev);
		return true;
	}


	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
		// A child asking for the gesture resets the state to Ready, so a pending CheckDragging
		// cannot turn into a drag.
		setDraggingState(DragState.Ready);
	}

	public void setCurrentPage(int page) {
		setCurrentPage(page, false);
	}

	public void setCurrentPage(int page, boolean smoothScroll)
	{
		if (smoothScroll == false)
		{
			// Before layout the offset cannot be computed, so the page is parked in pendingPage.
			if (getWidth() == 0) {
				pendingPage = page;
				return;
			}

			pendingPage = -1;
			final int scrollPos = scrollXForPage(page);
			setScrollX(scrollPos);

			// Keeps the Scroller's final X in step with the new offset, since drags build on the
			// Scroller's position.
			scroller.setFinalX(scrollPos);

			targetPage = page;
			setDraggingState(DragState.Ready);
			commitCurrentPage();
		}
		else {
			if ( currentPage == page ) {
				return;
			}

			targetPage = page;
			// Commits the page before animating and uses a fixed 600 ms instead of the
			// velocity-based length.
			commitCurrentPage();

			setDraggingState(DragState.Scrolling);

			final int x = getScrollX();
			final int finalX = scrollXForPage(targetPage);

			// 이건 isFinished 체크 해서 멈추는 부분
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}

			scroller.startScroll(x, 0, finalX - x, 0, 600);
			invalidate();
		}
	}

	public void setListener(PageChangeListener listener) {
		this.pageListener = new WeakReference<PageChangeListener>(listener);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = new WeakReference<OnScrollListener>(listener);
	}
	/**
	 * @param pageCount the pageCount to set
	 */
	public void setPageCount(int pageCount) {
		// Not validated; scrollXForPage and getCurrentScrollPageIndex divide by this value minus
		// one.
		this.pageCount = pageCount;
	}

	public final void updateDrag(MotionEvent ev, boolean updateDragDown) {
		// Deltas are measured from lastPoint, which only beginDrag sets, so they hold total travel
		// since the drag started; positive X means the finger moved left.
		dragDeltaX = (int) (lastPoint.x - ev.getX());
		dragDeltaY = (int) (lastPoint.y - ev.getY());
		if (updateDragDown) {
			downPoint.x = (int) (ev.getX());
			downPoint.y = (int) (ev.getY());
		}

		// beginDrag must have run first, since it creates the tracker.
		velocityTracker.addMovement(ev);
	}

}
