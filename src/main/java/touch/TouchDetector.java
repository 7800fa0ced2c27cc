/*
 * Classifies one touch gesture from the points recorded by touchStart and touchMove, and finishes
 * the decision in touchEnd. Coordinates are converted to dp using the screen density.
 * analyzeTouchList then derives the path length, speed, net displacement and turning angle around
 * the bounding-box center, and picks Tap, one of three swipe speeds, one of three circle levels,
 * Petting or None. Once a type other than None is found, later moves and the end return it
 * unchanged; touchStart must run first because touchMove reads the first point.
 */
package touch;

import android.graphics.Point;

import com.qualavik.appframework.base.AppBase;

import app.ui.AppLogger;

import java.util.ArrayList;

public class TouchDetector
{
	/**
	 * Points in arrival order; index 0 is the start point that elapsed time and net displacement
	 * are measured from.
	 */
	public final ArrayList<TouchPoint> points = new ArrayList<TouchPoint>();
	public class TouchPoint
	{
		public final int x, y;
		public final long time;
		
		public TouchPoint(int x, int y, long time)
		{
			this.x = x;
			this.y = y;
			this.time = time;
		}
	}
	
	public TouchType touchType = TouchType.None;
	public float density; 
	
	public final Point swipePoint = new Point();
	
	public final void updateTouchType(boolean timeover, boolean allowSwipe)
	{
		touchType = analyzeTouchList(timeover, allowSwipe);
		if( touchType != TouchType.None && AppLogger.canLog)
			AppLogger.writeLog(AppLogger.TAG_TOUCH,"Touch Motion : " + touchType + ", timeout : " + timeover);
	}
	
	public TouchType analyzeTouchList(boolean timeover, boolean allowSwipe)
	{
		// Allowing swipes also counts as finished, since touchEnd is the caller that passes
		// allowSwipe true.
		timeover |= allowSwipe;
		
		int size = points.size();
		if( size <= 1 )
		{
			// A single point can only be a Tap, and only once the gesture is finished.
			return ( timeover ) ? TouchType.Tap : TouchType.None;
		}

		TouchPoint startPoint = points.get(0);

		// The density is read once, on first use, and cached.
		if( density == 0 )
			density = AppBase.getInstance().getContext().getResources().getDisplayMetrics().density;
		
		double px0 = startPoint.x / density;
		double py0 = startPoint.y / density;

		long elapedTime = 0;
		
		// time of the last recorded point minus the start time
		elapedTime = ((TouchPoint) com.google.android.datatransport.runtime.MiscHelpers.getFromEnd(points, 1)).time - startPoint.time;
		if( elapedTime == 0 )
			return ( timeover ) ? TouchType.Tap : TouchType.None;			// 전부 동일한 시간이므로 할 게 없다.
		
		//
		// Calculate Min & Max
		//
		double PX_MIN = 99999, PX_MAX = -99999;
		// Sentinels lie beyond any expected dp coordinate, so the first point sets all four
		// bounds.
		double PY_MIN = 99999, PY_MAX = -99999;
		
		for(TouchPoint p0 : points)
		{
			double px = p0.x / density;
			double py = p0.y / density;
			if( px < PX_MIN )
				PX_MIN = px;
			if( px > PX_MAX )
				PX_MAX = px;
			if( py < PY_MIN )
				PY_MIN = py;
			if( py > PY_MAX )
				PY_MAX = py;
		}
		double centerX = (PX_MAX + PX_MIN) / 2;
		double centerY = (PY_MAX + PY_MIN) / 2;
		
		double totalDistanceX = 0, totalDistanceY = 0;
		double totalDegree = 0;
		double sumDegree = 0;
		double angleDiff = 0, angle0, angle1;
		
		// The angle is in degrees, taken around the bounding-box center with atan2(dx, dy), so it
		// is measured from the y axis.
		angle0 = 180.0 * Math.atan2(px0 - centerX, py0 - centerY) / Math.PI;
		
		for(TouchPoint p1 : points)
		{
			if( p1 != startPoint )
			{
				double px1 = p1.x / density;
				double py1 = p1.y / density;
				
				totalDistanceX += Math.abs(px1 - px0);
				totalDistanceY += Math.abs(py1 - py0);
			
				angle1 = 180.0 * Math.atan2(px0 - centerX, py0 - centerY) / Math.PI;
				if( angle1 < 0 ) angle1 += 360;
				
				angleDiff = angle1 - angle0;
								
				// Jumps past ±270 are wrapped by 360, so crossing the 0/360 line counts as a small
				// turn: from 350 to 10 gives -340, which becomes +20.
				if( angleDiff >= 270.0f ) 
					angleDiff -= 360.0f;
				else if( angleDiff <= -270.0f )  
					angleDiff += 360.0f;
				
				// totalDegree adds up absolute turning, while sumDegree keeps the sign so
				// back-and-forth motion cancels out.
				totalDegree += Math.abs(angleDiff);
				sumDegree += angleDiff;
				angle0 = angle1;
			}
			px0 = p1.x / density;
			py0 = p1.y / density;
		}

		
		double vspeed = totalDistanceY * 1000 / elapedTime; 
		double hspeed = totalDistanceX * 1000 / elapedTime;
		double mspeed = Math.sqrt(vspeed * vspeed + hspeed * hspeed);
		// Speeds are in dp per second because elapsed time is in ms, so moveDistance equals the
		// hypotenuse of the per-axis path totals: X 30 and Y 40 over 200 ms give speeds 150 and
		// 200, mspeed 250 and moveDistance 50.
		double moveDistance = mspeed * elapedTime / 1000;
		
		// 움직임이 전혀 없는 ( TOUCH_SMALLEST_MOVE = 10 ) 픽셀 미만인 경우
		// 0 : TOUCH NONE 을 넘기고,
		// 1 : TOUCH TAP을 넘기든가
		if( !timeover && moveDistance < 10 )
		{
			return TouchType.None;
		}
		if( timeover && moveDistance < 10 )
			return TouchType.Tap;

		// After the loop px0 and py0 hold the last point, so this is the straight-line distance in
		// dp from start to end.
		double shortDistance = Math.sqrt( (px0 - startPoint.x / density) * (px0 - startPoint.x / density) + (py0 - startPoint.y / density ) * (py0 - startPoint.y / density )  );
		AppLogger.writeLog(AppLogger.TAG_TOUCH, String.format("Short D : %.1f",shortDistance));
		// A swipe needs a nearly straight path, no more than 1.2 times the straight distance:
		// straight 50 with path 55 is under 60, so it qualifies.
		if( allowSwipe && moveDistance < shortDistance * 1.2 )
		{
			// The net displacement is stored back in pixels.
			swipePoint.set((int)((px0 - startPoint.x / density) * density), (int)((py0 - startPoint.y / density) * density));
			
			// Under 60 dp is FastestSwipe and over 150 dp is FastSwipe; in between, under 90 dp at
			// more than 600 dp/s is FastestSwipe, so 80 dp at 700 is fastest and 80 dp at 400 is
			// slow.
			if( moveDistance < 60 ) return TouchType.FastestSwipe;
			if( moveDistance > 150 ) return TouchType.FastSwipe;
			if( moveDistance < 90 && mspeed > 600 ) return TouchType.FastestSwipe;
			
			return TouchType.SlowSwipe;
		}
		
		// Circle and Petting are only chosen for a finished gesture with swipes allowed, which
		// means from touchEnd.
		if( !timeover )
			return TouchType.None;

		if( !allowSwipe )
			return TouchType.None;
		
		// A circle needs more than 270 degrees of turning with less than a tenth of it in the
		// opposite direction: total 600 and sum 580 leave 20, which is under 60, so the result is
		// Circle2.
		if( totalDegree > 270 && totalDegree - Math.abs(sumDegree) < totalDegree / 10 )
		{
			if( totalDegree < 540 ) return TouchType.Circle;
			if( totalDegree < 900 ) return TouchType.Circle2;
			return TouchType.Circle3;
		}
		
		return TouchType.Petting;
	}
	
	public Point getSwipePoint() { return swipePoint; }
	
	public TouchType getTouchType() { return touchType; }
	
	public TouchType touchEnd()
	{
		// 한번 결정 나면 더 할 필요없다.
		if( touchType != TouchType.None )
		{
			return touchType;
		}
	
		// At the end the gesture is analyzed with swipes allowed, which also marks it finished.
		updateTouchType(false, true);
		return touchType;
	}
	
	public TouchType touchMove(int x, int y, long time)
	{
		// 한번 결정 나면 더 할 필요없다.
		if( touchType != TouchType.None )
		{
			return touchType;
		}
		else
		{
			// Needs the point from touchStart; with an empty list get(0) throws.
			long btime = points.get(0).time;
			long etime = time;
			points.add(new TouchPoint(x, y, time));
			// Swipes are not allowed during moves, so only Tap (after more than 2000 ms with under
			// 10 dp of movement) or None can come out here.
			updateTouchType(etime - btime > 2000, false);
		}
		
		return touchType;
	}
	
	public void touchStart(int x, int y, long time)
	{
		// Resets the decision so a new gesture can be classified.
		touchType = TouchType.None;
		points.clear();
		points.add(new TouchPoint(x, y, time));
	}
}
