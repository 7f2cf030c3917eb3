/*
 * Pannable, zoomable FrameLayout whose children are placed through one content matrix that maps
 * content coordinates to the screen. Touches go to a scale detector and, while no pinch is in
 * progress, to a gesture detector; their listeners edit the matrix and flags held here.
 * ScrollAnimator posts redraws while the Scroller or zoom animator runs, and each dispatchDraw
 * advances both, then repositions and scales every child from the matrix before drawing it. After
 * drags, flings and pinches, clampToBounds animates the center view back toward the middle within
 * a 10-pixel margin set at layout. Subclasses receive the pan, tap and long-press callbacks.
 */
package in.ubee.resources.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import in.ubee.private_.Scalable;
import in.ubee.private_.MapPositioned;
import in.ubee.private_.ScalarAnimator;
import in.ubee.private_.Sized;

public abstract class InteractiveView extends FrameLayout implements Scalable {

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Maps content coordinates to screen coordinates; it is package-visible because the listeners
     * and the animator modify it directly.
     */
    Matrix contentMatrix;
    private float lastTouchX;
    private float lastTouchY;
    Scroller scroller;
    View centerView;
    private long lastInvalidateTime;

    private final float upperScaleBound = 2.1474836E9f;

    ScalarAnimator zoomAnimator;
    /**
     * Scale that clampScale animates back up to; set in applyCenterZoom as fit scale minus 0.05,
     * and zero until then.
     */
    private float minScale;
    ScrollAnimator animator;
    private boolean boundariesEnabled;
    /**
     * Pinch steps and animated zoom steps at or below this are refused; set as fit scale minus
     * 0.25.
     */
    private float minAllowedScale;

    /**
     * Focus of the last accepted pinch step, used as the pivot when clampScale animates the scale.
     */
    float focusX;
    float focusY;
    boolean scrolled;
    private final float upperScaleLimit = 2.1474836E9f;
    private boolean locationPending;

    boolean flingEnabled;
    boolean scaleEnabled;
    boolean suppressFling;
    /**
     * Set when a fling starts. It is cleared on the next touch-down, or by ScrollAnimator, which
     * then clamps to bounds.
     */
    boolean flinging;

    /**
     * Screen-space edges that clampToBounds and onFling keep the center view against; recomputed
     * by updateBounds at every layout.
     */
    int minLeft;
    int maxRight;
    int minTop;
    int maxBottom;

    public InteractiveView(Context context) {
        super(context);
        init(context);
    }

    public InteractiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InteractiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(this));
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        contentMatrix = new Matrix();
        contentMatrix.reset();
        zoomAnimator = new ScalarAnimator(this);
        scroller = new Scroller(getContext());
        animator = new ScrollAnimator(this);
        boundariesEnabled = true;
        // Children are moved and scaled by the matrix, so they are not clipped to their own layout
        // bounds.
        setClipChildren(false);
        flingEnabled = true;
        scaleEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Never intercepts, so children get touches first and this view handles only events they
        // do not consume.
        return false;
    }

    /**
     * Maps screen points to content points in place, through a freshly inverted copy of the
     * content matrix.
     */
    void toContentPoints(float[] pts) {
        Matrix m = new Matrix();
        contentMatrix.invert(m);
        m.mapPoints(pts);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Replay the stored touch location when one is pending.
        if (locationPending) {
            event.setLocation(lastTouchX, lastTouchY);
        }

        // Scale first.
        scaleDetector.onTouchEvent(event);

        // If scaling is active, don't send the event to the gesture detector.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }

        // When a plain drag ends, bring the content back within bounds.
        int action = event.getAction();
        // Flings clamp when ScrollAnimator finishes and pinches clamp in onScaleEnd, so here only
        // a plain drag that ended without either is clamped.
        if (action == MotionEvent.ACTION_UP) {
            if (!scaleDetector.isInProgress() && !flinging && scrolled) {
                clampToBounds(true);
            }
            // Cleared on every up so the next gesture starts without a pending drag.
            scrolled = false;
        }

        locationPending = false;

        // Always consumes, so both detectors receive the whole event stream, including later moves
        // and the final up.
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The animator's speed is passed as zoomBy's absolute target scale, and its target and end
        // values as the pivot; steps outside the allowed range are skipped.
        if (zoomAnimator.update() && isScaleAllowed(zoomAnimator.getSpeed())) {
            zoomBy(zoomAnimator.getSpeed(), zoomAnimator.getTargetValue(), zoomAnimator.getEndValue());
        }

        // The scroller's current position is the content's top-left corner on screen;
        // translateContent moves the matrix so its origin lands there.
        if (scroller.computeScrollOffset()) {
            translateContent(scroller.getCurrX(), scroller.getCurrY());
        }

        int i = 0, count = getChildCount();
        // Computed once per frame and shared by every child.
        float scaled = getTotalScaled();
        while (i < count) {
            View child = getChildAt(i);
            // We want the absolute position over the map.
            child.setPivotX(0);
            child.setPivotY(0);
            // The child's map point is mapped to the screen and its own offset subtracted, so that
            // point of the child sits over the map point; with a zero pivot the scale grows from
            // that corner.
            if (child instanceof MapPositioned) {
                MapPositioned mapPositioned = (MapPositioned) child;
                float[] pt = {mapPositioned.getXOnMap(), mapPositioned.getYOnMap()};
                contentMatrix.mapPoints(pt);
                child.setTranslationX(pt[0] - mapPositioned.getXOffset());
                child.setTranslationY(pt[1] - mapPositioned.getYOffset());
            }
            if (child instanceof MarkerView) {
                // A MarkerView is handed the scale first; when applyScale returns false, it is
                // also scaled as an ordinary view.
                if (!((MarkerView) child).applyScale(scaled)) {
                    child.setScaleX(scaled);
                    child.setScaleY(scaled);
                }
            } else if (child instanceof MapPositioned && ((MapPositioned) child).isOnMap()) {
                child.setScaleX(scaled);
                child.setScaleY(scaled);
            }
            if (child.getVisibility() == View.VISIBLE) {
                drawChild(canvas, child, 0);
            }
            ++i;
        }
    }

    /**
     * The view must implement Sized, since applyCenterZoom casts it; it also defines the limits
     * used by fling and clampToBounds.
     */
    public void setCenterView(View view) {
        centerView = view;
        if (centerView != null) {
            applyCenterZoom(view);
        }
    }

    private void applyCenterZoom(View view) {
        if (((Sized) view).hasScaleLimits()) {
            // E.g. a 1080x1920 view and a 2000x1500 floor give fit 0.54, minScale 0.49 and
            // minAllowedScale 0.29; a current scale under 0.29 is scaled up to 0.49 about the
            // origin.
            float fitScale = computeFitScale(view);
            minScale = fitScale - 0.05f;
            minAllowedScale = fitScale - 0.25f;
            if (getTotalScaled() < minAllowedScale) {
                contentMatrix.postScale(minScale / getTotalScaled(), minScale / getTotalScaled());
            }
        }
    }

    private float computeFitScale(View view) {
        // requestLayout only schedules a pass, so the sizes read below come from the last
        // completed measure.
        view.requestLayout();
        float width;
        float height;
        if (view instanceof Sized) {
            width = ((Sized) view).getRealWidth();
            height = ((Sized) view).getRealHeight();
        } else {
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        }
        float scaleFactorX = getMeasuredWidth()/width;
        float scaleFactorY = getMeasuredHeight()/height;
        return Math.min(scaleFactorX, scaleFactorY);
    }


    /**
     * Rebuilds the matrix from identity: it keeps the current scale, or fits the view's real size
     * when zoom is asked for and the view is visible, then translates so the view's real rectangle
     * is centered on screen.
     */
    public void centerOnView(View view, boolean zoom) {
        if (view != null) {
            float currentScale = getTotalScaled();
            contentMatrix.reset();

            float[] values = new float[4];
            boolean visible = measureView(view, values);

            float displayedWidth = values[0];
            float displayedHeight = values[1];
            float offsetX = values[2];
            float offsetY = values[3];

            // Non-Sized views report not visible, so for them the current scale is always kept.
            if (!visible || !zoom) {
                contentMatrix.postScale(currentScale, currentScale);
            } else {
                float scaleFactorX = getMeasuredWidth() / displayedWidth;
                float scaleFactorY = getMeasuredHeight() / displayedHeight;
                float newScale = Math.min(scaleFactorX, scaleFactorY);
                contentMatrix.postScale(newScale, newScale);
            }

            // Compute ideal displayed dimensions.
            // When the view is not on the map, its width and height are not taken into account.
            if (view instanceof MapPositioned && !((MapPositioned) view).isOnMap()) {
                displayedWidth = displayedHeight = 0.f;
            } else {
                // After only a uniform scale, mapRadius multiplies by that scale; e.g. scale 2,
                // width 300 and offset 100 on a 1080 px view give tx = -200 - 300 + 540 = 40.
                displayedWidth = contentMatrix.mapRadius(displayedWidth);
                displayedHeight = contentMatrix.mapRadius(displayedHeight);
            }

            offsetX = contentMatrix.mapRadius(offsetX);
            offsetY = contentMatrix.mapRadius(offsetY);

            float vw = getWidth(), vh = getHeight();

            float tx = -offsetX;
            float ty = -offsetY;

            contentMatrix.postTranslate(tx, ty);
            contentMatrix.postTranslate(-displayedWidth/2f, -displayedHeight/2f);
            contentMatrix.postTranslate(vw/2f, vh/2f);

            invalidate();
        }
    }

    /**
     * Fills values with width, height, x offset and y offset, in that order; only Sized views can
     * report visible, and others get zero offsets.
     */
    private boolean measureView(View view, float[] values) {
        boolean visible = false;

        view.requestLayout();

        float displayedWidth;
        float displayedHeight;
        float offsetX;
        float offsetY;
        if (view instanceof Sized) {
            displayedWidth = ((Sized) view).getRealWidth();
            displayedHeight = ((Sized) view).getRealHeight();
            offsetX = ((Sized) view).getRealX();
            offsetY = ((Sized) view).getRealY();
            visible = ((Sized) view).isVisible();
        } else {
            displayedWidth = view.getMeasuredWidth();
            displayedHeight = view.getMeasuredHeight();
            offsetX = offsetY = 0.f;
        }
        values[0] = displayedWidth;
        values[1] = displayedHeight;
        values[2] = offsetX;
        values[3] = offsetY;

        return visible;
    }

    void clampToBounds(boolean shouldAnimate) {
        if (centerView != null && boundariesEnabled) {
            float[] pts = {
                    0, 0,
                    centerView.getMeasuredWidth(), centerView.getMeasuredHeight()};
            contentMatrix.mapPoints(pts);
            float halfWidth = (pts[2] - pts[0])/2.f;
            float halfHeight = (pts[3] - pts[1])/2.f;
            float centerX = getWidth()/2;
            float centerY = getHeight()/2;

            // Adjust to make sure we're as close to the middle of the screen as possible,
            // still keeping in mind the edges.
            float dx = 0;
            // Pulls the left edge in toward the centered position, but no further than minLeft: on
            // a 1080 px view, a 600 px content at left 400 moves by -160 to 240; a 2000 px content
            // at left 50 moves by -40 to the 10 px margin.
            if (pts[0] > minLeft && pts[0] > centerX - halfWidth) {
                dx = Math.max(minLeft, centerX-halfWidth) - pts[0];
            } else if (pts[2] < maxRight && pts[2] < centerX + halfWidth) {
                dx = Math.min(maxRight, centerX+halfWidth) - pts[2];
            }
            float dy = 0;
            if (pts[1] > minTop && pts[1] > centerY - halfHeight) {
                dy = Math.max(minTop, centerY-halfHeight) - pts[1];
            } else if (pts[3] < maxBottom && pts[3] < centerY + halfHeight) {
                dy = Math.min(maxBottom, centerY+halfHeight) - pts[3];
            }
            if (dx != 0 || dy != 0) { // trigger animation only if needed
                // The scroller animates the top-left corner by the rounded correction, and
                // dispatchDraw feeds each position to translateContent.
                scroller.startScroll((int) pts[0], (int) pts[1], Math.round(dx), Math.round(dy));
                animator.scheduleAnimation(scroller.getDuration());
            } // otherwise, already in view.
        } // if boundaries disabled, do nothing
    }

    private void updateBounds() {
        // Bounds are the measured size inset by 10 pixels on each side.
        int hMargin = 10, vMargin = 10;
        minLeft = hMargin;
        minTop = vMargin;
        maxRight = getMeasuredWidth() - hMargin;
        maxBottom = getMeasuredHeight() - vMargin;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBounds();
    }

    /**
     * scaleFactor is the absolute target scale, not a ratio: at 1.5 a target of 2 applies 2/1.5 =
     * 1.33 about the pivot.
     */
    public void zoomBy(float scaleFactor, float pivotX, float pivotY) {
        float oldScale = getTotalScaled();
        float newScale = scaleFactor;
        float factorToApply = newScale / oldScale;
        scaleAt(factorToApply, factorToApply, pivotX, pivotY);
    }

    @Override
    public float getTotalScaled() {
        // For a matrix with uniform scale, the mapped radius divided by the input radius equals
        // that scale.
        return contentMatrix.mapRadius(1000f) / 1000f;
    }

    boolean isScaleAllowed(float scale) {
        // Both ends are exclusive.
        return scale > minAllowedScale && upperScaleLimit > scale;
    }

    /**
     * Starts an animated zoom by the gap back to the limit, pivoting on the last pinch focus;
     * nothing happens while boundaries are disabled.
     */
    public void clampScale() {
        if (boundariesEnabled) {
            float current = getTotalScaled();
            if (current > upperScaleLimit) {
                zoomAnimator.start(upperScaleLimit - current, focusX, focusY);
                animator.scheduleAnimation(zoomAnimator.getDuration());
            } else if (current < minScale) {
                zoomAnimator.start(minScale - current, focusX, focusY);
                animator.scheduleAnimation(zoomAnimator.getDuration());
            }
        }
    }

    public boolean scaleAt(float scaleX, float scaleY, float px, float py) {
        // Every scale step also starts a bounds correction, so content scaled off-center is pulled
        // back.
        boolean success = contentMatrix.postScale(scaleX, scaleY, px, py);
        clampToBounds(true);
        return success;
    }

    /**
     * Moves the content so its origin sits at the given screen point, and reports whether anything
     * moved.
     */
    public boolean translateContent(float targetX, float targetY) {
        float[] tl = {0,0};
        contentMatrix.mapPoints(tl);
        float changeX = targetX - tl[0], changeY = targetY - tl[1];
        contentMatrix.postTranslate(changeX, changeY);
        return changeX != 0 || changeY != 0;
    }

    public void zoomInAt(float px, float py) {
        float current = getTotalScaled();
        // Steps by 0.5 unless that would reach the upper limit, in which case it steps only by the
        // remaining gap.
        if (current + 0.5f < upperScaleLimit) {
            zoomAnimator.start(0.5f, px, py);
        } else {
            zoomAnimator.start(upperScaleLimit - current, px, py);
        }
        animator.scheduleAnimation(zoomAnimator.getDuration());
    }

    void invalidateThrottled() {
        long t = System.currentTimeMillis();
        // A call within 17 ms of the last redraw request is dropped.
        if (t - lastInvalidateTime >= 17) { // ensure max 60 FPS
            invalidate();
            lastInvalidateTime = t;
        }
    }

    public void setBoundariesActivated(boolean enable) {
        boundariesEnabled = enable;
    }

    public void setScaleActivated(boolean enable) {
        scaleEnabled = enable;
    }

    public void setFlingActivated(boolean enable) {
        flingEnabled = enable;
    }

    public abstract void onPanned(float dx, float dy);

    public abstract void onTapAt(PointF pt);

    public abstract void onLongPressAt(PointF pt);
}
