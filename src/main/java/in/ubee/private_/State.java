/*
 * Three-state lifecycle value: inactive, running or finished.
 */
package in.ubee.private_;

import java.io.Serializable;

public enum State implements Serializable {
    INACTIVE, RUNNING, FINISHED
}
