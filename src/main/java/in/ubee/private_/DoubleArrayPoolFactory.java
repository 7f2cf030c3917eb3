/*
 * Creates nine-element double arrays, the size of a 3x3 matrix.
 */
package in.ubee.private_;

final class DoubleArrayPoolFactory implements Factory<double[]> {

	@Override
	public double[] create() {
		return new double[9];
	}

}
