/*
 * Log severities, each with a one-letter code and a syslog-style priority of facility times 8 plus
 * severity, e.g. ERROR is 1*8+3 = 11.
 */
package in.ubee.private_;

public enum LogLevel {
    INFO("I", 1 /*user*/ * 8 + 6 /*info*/),
    DEBUG("D", 1 /*user*/ * 8 + 7 /*debug*/),
    ERROR("E", 1 /*user*/ * 8 + 3 /*error*/);

    private int priority;
    private String code;

    private LogLevel(String code, int pri) {
        this.code = code;
        this.priority = pri;
    }

    public String toString() {
        return code;
    }

    public int getPriority() {
        return priority;
    }
}
