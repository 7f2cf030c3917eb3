/*
 * Creates new identity quaternions for the shared quaternion pool.
 */
package in.ubee.private_;

final class QuaternionPoolFactory implements Factory<Quaternion> {

	@Override
	public Quaternion create() {
		return new Quaternion();
	}

}
