package in.ubee.private_;

/**
 * Implemented by objects, that should support scaling
 */
public interface Scalable {

    public float getTotalScaled();
}
