/*
 * Runs a subclass-made task 20 seconds after construction and then every 6 hours (21,600,000 ms).
 * The timer thread only builds each task and hands it to a single-thread executor, so a slow task
 * does not delay the schedule; the tasks queue up instead.
 */
package in.ubee.private_;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class PeriodicRefresher {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Timer timer;

    protected PeriodicRefresher() {
        this(false);
    }

    private PeriodicRefresher(boolean daemon) {
        this.timer = new Timer(daemon);
        this.timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    execute(createTask());
                } catch (Throwable e) {
                    CrashReporter.logStackTrace(e);
                }
            }
        }, 20000L, getPeriod());
    }

    public abstract Runnable createTask();

    protected void execute(Runnable task) {
        executor.execute(task);
    }

    private long getPeriod() {
        return 6 * 60 * 60 * 1000;
    }
}
