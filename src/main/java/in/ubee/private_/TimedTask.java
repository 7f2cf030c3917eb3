/*
 * Runnable base whose run calls perform unless cancel was called first; it also records its
 * creation time.
 */
package in.ubee.private_;

public abstract class TimedTask
        implements Runnable {

    private boolean cancelled;
    private boolean finished;

    private long createdTime = System.currentTimeMillis();

    public abstract void perform();

    /**
     * cancel only prevents a perform that has not yet started; finished is set either way.
     */
    public void run() {
        if (!cancelled) {
            perform();
        }
        finished = true;
    }

    public void cancel() {
        cancelled = true;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

}
