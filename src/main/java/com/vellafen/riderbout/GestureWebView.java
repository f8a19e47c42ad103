/*
 * WebView subclass that holds the page state shared with the web clients (currentUrl, failedUrl,
 * progress) and filters touch input to suppress double taps. onTouchEvent tracks down, move and up
 * events. A down is consumed, together with the up that follows it, when it meets three
 * conditions: it comes less than 900 ms after both the previous down and the current gesture
 * start, it lies under 100 scaled units from the previous down point, and it does not follow a
 * drag. WebView never sees such a down; all other events go to normal WebView handling.
 * dispatchTouchEvent swallows any Throwable from WebView's own dispatching and reports the event
 * as consumed.
 */
package com.vellafen.riderbout;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class GestureWebView extends WebView {

	/**
	 * Divisor used by distance(), so the thresholds apply to scaled rather than raw pixels; a
	 * value of 0 or below leaves distances in raw pixels.
	 */
	private float pixelRatio = 1.0F;
		
	/**
	 * Last page URL recorded at page start; it is read when progress reaches 100 to get the df
	 * parameter.
	 */
	String currentUrl = null;
	/**
	 * Non-null from a load error until the progress-100 handling that reports the error and clears
	 * it.
	 */
	String failedUrl = null;
	/**
	 * Last reported load progress; it starts at 100 so that the first load's lower value is taken
	 * as a new load.
	 */
	int progress;
	
	/**
	 * Maximum time in milliseconds between downs for them to belong to one tap sequence.
	 */
	private static final long DOUBLE_TAP_MILLS_THRESHOLD = 900;
        /**
         * Scaled distance a move must exceed from dragStart before the gesture counts as a drag.
         */
        private static final double DISTANCE_THRESHOLD = 50;

	private boolean touchActive = false;
	private long pressStartTime = 0;
	private long holdDuration = 0;
	private long lastDownTime = 0;
	private long lastGestureTime = 0;
	private long lastEventTime = 0;
	private long eventInterval = 0;
	private boolean dragging = false;
	private PointF dragStart = null;
	private double dragDistance = 0.0;
	private PointF lastUp = null;
	private PointF lastDown = null;
	private PointF lastMove = null;
	private boolean doubleTapDetected = false;
	private long resetTime = 0;
	private double distanceFromDown = 0.0;
	private int tapPhase = 0;
	private long firstTapTime = 0;
	private long secondTapTime = 0;
	private long gestureStartTime = 0;
	private int tapCount = 0;
	private int moveCount = 0;
	private int doubleTapCount = 0;
	private boolean doubleTapPending = false;

	public GestureWebView(Context context) {
		super(context);
		gestureStartTime = 0;
		currentUrl = null;
		failedUrl = null;
		progress = 100;
	}

	/**
	 * Euclidean distance divided by pixelRatio; for example, points (0,0) and (60,80) with ratio 2
	 * give 100 / 2 = 50.
	 */
	private double distance(PointF p0, PointF p1) {
		double dx = p1.x - p0.x;
		double dy = p1.y - p0.y;

		double l = Math.sqrt(dx*dx + dy*dy);

		if(pixelRatio > 0){
			l /= pixelRatio;
		}
		
		return l;
	}

	/**
	 * Clears the per-sequence flags; tapCount, timestamps and points are reset separately by the
	 * callers.
	 */
	private void resetGestureState() {
		moveCount = 0;
		doubleTapCount = 0;
		touchActive = false;
		doubleTapDetected = false;
		dragging = false;
	}
	
	@Override
	public final boolean dispatchTouchEvent(MotionEvent motionevent) {
	    // Any Throwable from WebView's dispatching is caught here, so it does not propagate, and
	    // the event is reported as handled.
	    try {
	      return super.dispatchTouchEvent(motionevent);
	    } catch (Throwable e) {
	      return true;
	    }

	}
	
	@Override	
	public final boolean onTouchEvent(MotionEvent motionevent){
		
		boolean result = true;
		
		boolean firstTapCandidate = false;
		boolean shouldConsumeEvent = false;
		
		// A null event skips all tracking and goes straight to WebView.
		if(motionevent == null) {
			result = super.onTouchEvent(motionevent);
		}else{
			long currentTime = System.currentTimeMillis();
			int pointerCount = motionevent.getPointerCount();
			int action = motionevent.getAction();
			PointF touchPoint = new PointF(motionevent.getX(), motionevent.getY());
			//first打タッチ時は、現在のdownを前回のdownとする
			if(lastDown == null) {
				lastDown = touchPoint;
			}
			// Measured from the previous down before lastDown is replaced below; the double-tap
			// test uses this value.
			double distance = distance(lastDown, touchPoint);

			switch(action) {
			default:
				break;
			case MotionEvent.ACTION_DOWN:
				//singletouch
				if(!touchActive && pointerCount > 0) {
					lastMove = touchPoint;
					touchActive = true;
				}
				// More than 900 ms since the last down starts a fresh sequence; tapCount 0 ensures
				// this down cannot count as a second tap.
				if(currentTime - lastDownTime > DOUBLE_TAP_MILLS_THRESHOLD) {
					resetGestureState();
					//タッチ開始時間の設定,moveの設定
					gestureStartTime = currentTime;
					dragDistance = 0.0D;
					dragStart = touchPoint;
					pressStartTime = currentTime;
					lastDown = touchPoint;
					//タップカウント初期化
					tapCount = 0;
				}else {
					// A down after a drag restarts the sequence with gestureStartTime 0, so the
					// time test below fails and the down passes through to WebView.
					if(dragging) {
						resetGestureState();
						dragging = false;
						gestureStartTime = 0L;
						dragDistance = 0.0D;
						dragStart = touchPoint;
						lastDown = touchPoint;
						pressStartTime = currentTime;
					}else if(distance > 100D) {
						dragStart = touchPoint;
						gestureStartTime = currentTime;
					}
					//タップカウント増やす
					tapCount++;
				}
				//構造上、タップの度にdownを更新しなければならない　
				lastDown = touchPoint;
				lastDownTime = currentTime;
				distanceFromDown = 0.0D;
				if(tapPhase == 0) {
					firstTapTime = currentTime;
					tapPhase = 1;
				}else {
					secondTapTime = currentTime;
					tapPhase = 0;
				}
				//すでに初期設定されているか、ダブルタップの条件を満たしていればtrueにする
				if(currentTime - gestureStartTime < DOUBLE_TAP_MILLS_THRESHOLD && distance < 100D && tapCount > 0) {
					// Example: downs at 0 ms and 400 ms, 30 units apart. The second down has
					// tapCount 1, and 400 < 900 and 30 < 100, so it is a candidate.
					firstTapCandidate = true;
					doubleTapCount++;
				}else {
					firstTapCandidate = false;
				}
				if(!firstTapCandidate) {
					doubleTapDetected = false;
					// Non-candidate downs restart the timer, so the next down is timed from this
					// one.
					gestureStartTime = currentTime;
				
				}else {
					doubleTapDetected = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				lastUp = touchPoint;
				if(touchActive && pointerCount == 1) {
					touchActive = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				dragDistance = distance(dragStart, touchPoint);
				distanceFromDown = distance(lastDown, touchPoint);
				// Once a move is more than 50 scaled units from dragStart, the gesture stays a
				// drag until a later down resets it.
				if(dragDistance > DISTANCE_THRESHOLD && !dragging) {
					dragging = true;
				}
				lastMove = touchPoint;
				break;
			case MotionEvent.ACTION_CANCEL:
				if(touchActive && pointerCount == 1) {
					touchActive = false;
				}
				break;
			}
			if(motionevent.getAction() == MotionEvent.ACTION_DOWN) {
				onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
			}
			holdDuration = currentTime - pressStartTime;
			eventInterval = currentTime - lastEventTime;
			lastEventTime = currentTime;
			distance = distance(lastDown, touchPoint);
			if(action == MotionEvent.ACTION_DOWN) {
				// A candidate down is consumed and marks the following up to be consumed too, so
				// WebView sees neither half of the second tap.
				if(firstTapCandidate && !dragging) {
					shouldConsumeEvent = true;
					doubleTapPending = true;
				}else{
					doubleTapPending = false;
					shouldConsumeEvent = false;
				}
			}else if(action == MotionEvent.ACTION_UP && doubleTapPending) {
				// Only the first up after a consumed down is swallowed; the flag is cleared here.
				shouldConsumeEvent = true;
				doubleTapPending = false;
			}
			if(shouldConsumeEvent){
				result = true;
			}else{
				result = super.onTouchEvent(motionevent);
			}
		}

		return result;
	}

	
	/**
	 * Sets the divisor that distance() applies to pixel lengths; 0 or a negative value turns the
	 * scaling off.
	 */
	public final void setPixelRatio(float f) {
		pixelRatio = f;
	}
}
