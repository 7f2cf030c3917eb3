/*
 * Applies pinch gestures to the owner's content matrix around the pinch focus and, when the pinch
 * ends, animates the scale and position back within limits.
 */
package in.ubee.resources.ui.views;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final InteractiveView owner;

    ScaleListener(InteractiveView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (owner.scaleEnabled) {
            float newTotalScale = owner.getTotalScaled() * detector.getScaleFactor();
            // A step outside the allowed range leaves the matrix untouched, so the scale stops at
            // the limit.
            if (owner.isScaleAllowed(newTotalScale)) {
                // Saved so clampScale later pivots on the same spot.
                owner.focusX = detector.getFocusX();
                owner.focusY = detector.getFocusY();
                owner.contentMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                owner.invalidateThrottled();
            }
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        owner.clampScale();
        owner.clampToBounds(true);
    }
}
