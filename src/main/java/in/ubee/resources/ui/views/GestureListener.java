/*
 * Turns gesture-detector callbacks into changes on an InteractiveView's shared state. Drags shift
 * its content matrix directly, a new touch-down stops any running zoom or fling, and a fling
 * starts its Scroller inside the current edge limits. Taps and long presses are passed back in
 * content coordinates, and double taps in screen coordinates. It reads and writes the view's
 * package-private fields, so it works only with an owner in this package.
 */
package in.ubee.resources.ui.views;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final InteractiveView owner;

    GestureListener(InteractiveView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
        // The detector reports distance as previous minus current position, so it is negated to
        // move the content with the finger.
        owner.contentMatrix.postTranslate(-distanceX, -distanceY);
        owner.invalidateThrottled();
        owner.onPanned(distanceX, distanceY);
        // Read on ACTION_UP in onTouchEvent, which clamps the content back into bounds only after
        // a real drag.
        owner.scrolled = true;
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        owner.zoomAnimator.setFinished(true);
        owner.scroller.forceFinished(true);
        owner.flinging = false;
        // Returning true from onDown is what lets the detector go on to deliver scroll and fling
        // callbacks for this gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
        if (owner.flingEnabled && owner.centerView != null && !owner.suppressFling) {
            // The center view's top-left and bottom-right corners are mapped to the screen, so the
            // fling starts from where the content currently sits.
            float[] pts = {
                    0, 0,
                    owner.centerView.getMeasuredWidth(), owner.centerView.getMeasuredHeight()};
            owner.contentMatrix.mapPoints(pts);
            float width = pts[2] - pts[0];
            float height = pts[3] - pts[1];
            float centerX = owner.getWidth()/2, centerY = owner.getHeight()/2;
            // Left-edge range, e.g. on a 1000 px view with maxRight 990 and minLeft 10: a 2000 px
            // wide content gives min(-1010, -500) to max(10, -500), so -1010..10; a 400 px content
            // gives 300..300, so it can only land centered.
            int minimumX = (int) Math.min(owner.maxRight - width, centerX - width/2f);
            int maximumX = (int) Math.max(owner.minLeft, centerX - width/2f);
            int minimumY = (int) Math.min(owner.maxBottom - height, centerY - height/2f);
            int maximumY = (int) Math.max(owner.minTop, centerY - height/2f);
            owner.scroller.fling((int)pts[0], (int)pts[1],
                    (int)velocityX, (int)velocityY,
                    minimumX, maximumX,
                    minimumY, maximumY);
            // Keeps redrawing for the fling's duration, because dispatchDraw reads the scroller's
            // position on each frame.
            owner.animator.scheduleAnimation(owner.scroller.getDuration());
            // When the animation runs out, ScrollAnimator sees this flag and clamps the content to
            // bounds.
            owner.flinging = true;
        }

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        float[] pts = {e.getX(), e.getY()};
        owner.toContentPoints(pts);
        owner.onTapAt(new PointF(pts[0], pts[1]));
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // This fires for down, move and up of the second tap; acting only on up makes one double
        // tap zoom in once.
        if (e.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        float px = e.getX(), py = e.getY();
        owner.zoomInAt(px, py);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        float[] pts = {e.getX(), e.getY()};
        owner.toContentPoints(pts);
        owner.onLongPressAt(new PointF(pts[0], pts[1]));
    }
}
