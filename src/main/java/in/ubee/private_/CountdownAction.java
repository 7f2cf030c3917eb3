/*
 * Abstract countdown that calls onComplete once an atomic counter, set by setCount, is decremented
 * to zero.
 */
package in.ubee.private_;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class CountdownAction {

    private AtomicInteger remaining;

    /**
     * setCount must run first or remaining is null. Only the call that reaches exactly 0 fires
     * onComplete. With a count of 2, the second call fires it and a third goes to -1 silently. A
     * count of 0 never fires.
     */
    public void countDown() {
        if (remaining.decrementAndGet() == 0) {
            onComplete();
        }
    }

    public void setCount(int count) {
        remaining = new AtomicInteger(count);
    }

    protected abstract void onComplete();

}
