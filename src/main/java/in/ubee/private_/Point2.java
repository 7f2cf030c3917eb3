/*
 * A mutable 2D float point with an integer weight; offsetBy shifts it in place and returns it for
 * chaining.
 */
package in.ubee.private_;

/**
 * 2-Dimensional Point2 class
 */

public class Point2 {
	private float x = 0;
	private float y = 0;
	private int weight = 0;
	
	public Point2(float x, float y, int weight){
		this.x = x;
		this.y = y;
		this.weight = weight;
	}

	public Point2 offsetBy(Vector2D vector) {
		this.x += vector.getX();
		this.y += vector.getY();
		return this;
	}

	public float getX(){
		return x;
	}

	public float getY(){
		return y;
	}

	public int getWeight(){
		return weight;
	}

	public void setX(float x){
		this.x = x;
	}

	public void setY(float y){
		this.y = y;
	}
	
	public void setWeight(int weight){
		this.weight = weight;
	}

	@Override
	public String toString(){
		// Prints only the coordinates, not the weight, for example "1.0 2.0".
		return x + " " + y;
	}

	public double distanceTo(Point2 point) {
		// The squares are summed in float and widened only for the square root.
		return Math.sqrt((this.x - point.getX())*(this.x - point.getX()) + (this.y - point.getY()) * (this.y - point.getY()));
	}

}
