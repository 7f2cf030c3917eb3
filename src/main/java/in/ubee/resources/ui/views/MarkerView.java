package in.ubee.resources.ui.views;

/**
 * A child of InteractiveView that may apply the map scale itself. applyScale returns false when it
 * did not, and the view scale is then set instead.
 */
public interface MarkerView {

    public boolean applyScale(float scale);
}
