/*
 * Process-wide executors: a cached pool for general SDK work and a separate pool for image
 * loading, both naming their threads through NamedThreadFactory.
 */
package in.ubee.private_;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {

    /**
     * A cached pool starts a thread per concurrent task and reuses idle ones, with no upper bound.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory("AdSdk"));

    /**
     * Core size 1 with an unbounded LinkedBlockingQueue: submitted loads wait in the queue behind
     * the running one.
     */
    private static ThreadPoolExecutor imageLoaderPool = new ThreadPoolExecutor(1, 4, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("Locus ImageLoader Thread"));

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static <T> Future<T> submitCallable(Callable<T> task) {
        return executor.submit(task);
    }

    public static void executeImageLoad(Runnable runnable) {
        imageLoaderPool.submit(runnable);
    }

    public static void removeImageLoad(Runnable runnable) {
        imageLoaderPool.remove(runnable);
    }

}
