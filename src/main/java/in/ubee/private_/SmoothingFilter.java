/*
 * Low-pass filters a 3D vector, blending each sample into the stored value by the time elapsed
 * since the last update.
 */
package in.ubee.private_;

public class SmoothingFilter {

	private final double timeConstant;
	private double lastTime;
	private final Vector3D value;

	public SmoothingFilter(double timeConstant) {
		this.timeConstant = timeConstant;
		this.lastTime = 0;
		this.value = Vector3D.obtain(0, 0, 0);
	}

	public void update(Vector3D dv, double time) {
		double dt = time - lastTime;
		lastTime = time;
		// Weight of the previous value shrinks with the time since the last update.
		double alpha = timeConstant / (timeConstant + dt);
		value.x = alpha * value.x + (1 - alpha) * dv.x;
		value.y = alpha * value.y + (1 - alpha) * dv.y;
		value.z = alpha * value.z + (1 - alpha) * dv.z;
	}

	/**
	 * Returns the live vector, so later updates change what callers hold.
	 */
	public Vector3D getValue() {
		return value;
	}

}
