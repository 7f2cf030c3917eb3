/*
 * Keeps redrawing an InteractiveView every 17 ms through its message queue for a requested
 * duration; when the time runs out after a fling, it clamps the content to bounds.
 */
package in.ubee.resources.ui.views;

import java.util.concurrent.atomic.AtomicLong;

class ScrollAnimator implements Runnable {

    final InteractiveView owner;
    private final AtomicLong remainingMillis;

    public ScrollAnimator(InteractiveView owner) {
        this.owner = owner;
        this.remainingMillis = new AtomicLong();
    }

    @Override
    public void run() {
        if (remainingMillis.get() > 0) {
            // Each tick takes 17 ms off, stopping at zero.
            remainingMillis.set(Math.max(remainingMillis.get() - 17, 0));
            owner.invalidate();
            owner.postDelayed(this, 17);
        } else {
            owner.invalidate();
            if (owner.flinging) {
                owner.flinging = false;
                owner.clampToBounds(true);
            } // do nothing otherwise
        }
    }

    public void scheduleAnimation(long millis) {
        // Only a request made while idle posts a new run; while running, a request can only raise
        // the remaining time to the larger value.
        if (remainingMillis.compareAndSet(0, millis)) {
            owner.removeCallbacks(this);
            owner.post(this);
        } else {
            synchronized (this) {
                remainingMillis.set(Math.max(millis, remainingMillis.get()));
            }
        }
    }
}
