/*
 * Creates threads named "<poolName> Pool-<n>-thread-<m>", each non-daemon and at normal priority.
 * n comes from a counter shared by all factories and grows once per factory. m counts threads
 * within one factory. Example: if the first factory is built with "Ads", its threads are "Ads
 * Pool-1-thread-1", "Ads Pool-1-thread-2", and so on.
 */
package in.ubee.private_;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {


    private final ThreadGroup group;
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    public NamedThreadFactory(String poolName) {
        SecurityManager securityManager = System.getSecurityManager();
        group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        namePrefix = poolName + " Pool-" + poolNumber.getAndIncrement() + "-thread-";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // A stack size of 0 leaves the choice to the VM. New threads inherit daemon status and
        // priority from the creating thread, which the next lines reset.
        Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
        if (thread.isDaemon())
            thread.setDaemon(false);
        if(thread.getPriority() != Thread.NORM_PRIORITY)
            thread.setPriority(Thread.NORM_PRIORITY);

        return thread;
    }
}
