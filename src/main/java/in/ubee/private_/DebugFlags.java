/*
 * Process-wide switches for reporting, tracing, debugging, logging and strict checks, held in
 * static fields, with a build type fixed when the class loads. applyBuildDefaults turns debug,
 * strict and trace on only outside PRODUCTION, and always turns logging on. Since the build type
 * is PRODUCTION, a call enables just logging. The trace, debug and strict setters each rewrite the
 * shared tracking flag and force logging on, so the order of calls decides the final tracking
 * value.
 */
package in.ubee.private_;

public final class DebugFlags {
    private static final BuildType buildType;

    static {
        buildType = BuildType.PRODUCTION;
    }

    private static boolean reportingEnabled = true;
    private static boolean traceEnabled = false;
    private static boolean debugEnabled = false;
    private static boolean loggingEnabled = false;
    private static boolean strictEnabled = false;
    private static boolean verboseEnabled = false;
    private static boolean tracking = false;

    public static void applyBuildDefaults() {
        if (buildType != BuildType.PRODUCTION) {
            setDebugEnabled(true);
            setStrictEnabled(true);
            setTraceEnabled(true);
        }
        setLoggingEnabled(true);
    }

    public static boolean isReportingEnabled() {
        return reportingEnabled;
    }

    public static void setReportingEnabled(boolean reportingEnabled) {
        DebugFlags.reportingEnabled = reportingEnabled;
    }

    public static boolean isTraceEnabled() {
        return traceEnabled;
    }

    /**
     * tracking copies the new trace value, and logging is switched on even when tracing is being
     * turned off.
     */
    public static void setTraceEnabled(boolean trackingEnabled) {
        DebugFlags.traceEnabled = trackingEnabled;
        tracking = traceEnabled;
        setLoggingEnabled(true);
    }

    public static boolean isVerboseEnabled() {
        return verboseEnabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isTracking() {
        return tracking;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        DebugFlags.debugEnabled = debugEnabled;
        // Both this setter and setTraceEnabled write tracking, so whichever runs last
        // decides it.
        tracking = debugEnabled;
        setLoggingEnabled(true);
    }

    public static boolean isStrictEnabled() {
        return strictEnabled;
    }

    public static void setStrictEnabled(boolean strictEnabled) {
        DebugFlags.strictEnabled = strictEnabled;
        // tracking is recomputed from the current debug flag, not from the strict value passed in.
        tracking = debugEnabled;
        setLoggingEnabled(true);
    }

    public static BuildType getBuildType() {
        return buildType;
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static void setLoggingEnabled(boolean loggingEnabled) {
        DebugFlags.loggingEnabled = loggingEnabled;
    }
}
