/*
 * Mutable state for one provider: whether it is enabled or pinned, a timestamp and a label.
 * setPinned and setEnabled keep one rule between them, that a pinned LocationFix is always
 * enabled. equals and hashCode compare all five fields.
 */
package in.ubee.api.models;

import java.io.Serializable;

/**
 * State of a single location provider
 * (gps, network, dead reckoning, etc...)
 */
public class LocationFix implements Serializable {
    private LocationProvider provider;
    private boolean enabled;
    private long timestamp;
    private boolean pinned;
    private String label;

    public LocationFix(LocationProvider provider) {
        setProvider(provider);
    }

    public LocationProvider getProvider() {
        return provider;
    }

    public void setProvider(LocationProvider provider) {
        this.provider = provider;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
        // Pinning turns the provider on; setEnabled(true) does not call back here, so the
        // recursion stops after one step.
        if (pinned) {
            setEnabled(true);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling unpins; setPinned(false) does not call setEnabled, so this also stops after
        // one step, and pinned stays true only while enabled is.
        if (!enabled) {
            setPinned(false);
        }
    }

    @Override
    public int hashCode() {
        // Every field takes part and each can change, so the hash changes after any setter call.
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (enabled ? 1231 : 1237);
        result = prime * result + (pinned ? 1231 : 1237);
        result = prime * result + ((label == null) ? 0 : label.hashCode());
        // Folds the upper 32 bits into the lower ones, as Long.hashCode does.
        result = prime * result + (int) (timestamp ^ (timestamp >>> 32));
        result = prime * result + ((provider == null) ? 0 : provider.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        LocationFix other = (LocationFix) obj;
        if (enabled != other.enabled) {
            return false;
        }
        if (pinned != other.pinned) {
            return false;
        }
        if (label == null) {
            if (other.label != null) {
                return false;
            }
        } else if (!label.equals(other.label)) {
            return false;
        }
        if (timestamp != other.timestamp) {
            return false;
        }
        // Reference comparison is enough because LocationProvider is an enum.
        if (provider != other.provider) {
            return false;
        }
        return true;
    }
}
