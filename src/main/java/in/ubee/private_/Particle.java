package in.ubee.private_;

/**
 * A candidate position with a weight. In ParticleFilter a lower weight means closer to the
 * measurements, and sorting puts it first.
 */
public class Particle {

	private Point2 position;

	/** The particle's weight. */
	private double weight;

	Particle(final Point2 position, final double weight) {
		setPosition(position);
		setWeight(weight);
	}

	

	/** 
	 * Gets the position
	 * @return Point2 position 
	 *
	 */
	public Point2 getPosition() {
		return position;
	}

	/** 
	 * Sets the position
	 * @param position the position
	 *
	 */
	public void setPosition(Point2 position) {
		this.position = position;
	}

	
	/** Copy.
	 * 
	 * @return the particle with similar position and weight.
	 */
	public Particle copy() {
		// The copy gets its own Point2, so moving the copy leaves the original untouched.
		return new Particle(new Point2(getPosition().getX(), getPosition().getY(), getPosition().getWeight()), getWeight());	
	}

	/** 
	 * Gets the weight.
	 * 
	 * @return the weight of the particle.
	 */
	public double getWeight() {
		return weight;
	}


	/** 
	 * Sets the weight.
	 * 
	 * @param weight to be set.
	 */
	public void setWeight(double weight) {
		this.weight = weight;
	}

	
}
