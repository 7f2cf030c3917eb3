/*
 * Tracks a position estimate with a particle filter drawn over a rendered floor map. Wi-Fi fixes
 * (updateWithWifi, updateWithStep) reseed or reweight particles, and motion (moveParticles)
 * resamples and shifts them, blocking moves that cross between differently colored map regions.
 * Every update is posted to one worker thread, so the particle list, the histories and mapProps
 * are changed in posting order and not concurrently. After each update, estimatePosition averages
 * the best particles and reports the result to the RealTimeLocator. updateWithWifi must run before
 * moveParticles or updateWithStep, because it sets startPosition and currentPosition.
 */
package in.ubee.private_;

import android.content.Context;
import android.util.Log;

import in.ubee.api.UbeeService;
import in.ubee.models.RetailMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;

public class ParticleFilter implements Iterable<Particle> {
	/**
	 * Golden angle divided by pi.
	 */
	private static final double GOLDEN_ANGLE_FACTOR = 3 - Math.sqrt(5);

	private Point2 estimate;

	List<Particle> particles = new Vector<Particle>();

	MapProperties mapProps;

	/**
	 * Holds up to four displacements, one per step update; positions always holds exactly one more
	 * entry than this list, up to five.
	 */
	List<Vector2D> pathHistory;

	List<Vector2D> positions;
	
	Vector2D currentPosition;

	Vector2D startPosition;

	private final WorkerThread handler;

	private int sampleCount;

	/**
	 * The handler's runnables must not run before startHandler is called; stopHandler quits the
	 * thread.
	 */
	public ParticleFilter(final MapProperties mapProps, final Context context, final RealTimeLocator listener) {
		this.mapProps = mapProps;
		handler = new WorkerThread("Particle Filter Handler", listener);
		bitmapMap = new FloorMapBitmap(context);
		this.listener = listener;
		this.context = context;
		pathHistory = new LinkedList<Vector2D>();
		positions = new LinkedList<Vector2D>();
		sampleCount = 0;
	}

	final FloorMapBitmap bitmapMap;

	final RealTimeLocator listener;

	private final Context context;


	/**
	 * Sets the particles.
	 *
	 * @param newParticles the new particles
	 */
	public void setParticles(final List<Particle> newParticles) {
		particles = newParticles;
	}

	@Override
	public Iterator<Particle> iterator() {
		return particles.iterator();
	}

	/**
	 * Spawn particles on a golden-angle spiral around the center.
	 *
	 * @param center the center
	 * @param radius the radius
	 * @param count the count
	 * @param weight the weight
	 * @param particles the particles
	 * @param validate the validate
	 * @return the number of particles added
	 */
	public int spawnParticles(final Point2 center, final double radius, final int count,
			final double weight, final List<Particle> particles, final boolean validate) {
		final int oldSize = particles.size();

		// Radius grows with sqrt(i / count), so the points cover the disc evenly. For example,
		// with count 1000, i 0 sits on the center and i 250 sits at half the radius.
		for (double i = 0; i < count; i++) {
			double r = radius, theta = Math.PI * i * GOLDEN_ANGLE_FACTOR;
			r = radius * Math.sqrt(i / count);
			final Particle particle = new Particle(new Point2((float) (center.getX() + r * Math.cos(theta)), (float) (center.getY() + r * Math.sin(theta)), center.getWeight()), weight);
			if (validate) {
				// Without a bitmap, both colors are DEFAULT_COLOR and every particle passes.
				final int centerColor = bitmapMap.hasBitmap() ? bitmapMap.getPixelColor(center.getX(), center.getY()) : FloorMapBitmap.DEFAULT_COLOR;
				final int particleColor = bitmapMap.hasBitmap() ? bitmapMap.getPixelColor(particle.getPosition().getX(), particle.getPosition().getY()) : FloorMapBitmap.DEFAULT_COLOR;
				final boolean isPassable = isPassable(centerColor, particleColor);
				if (isPassable)
					particles.add(particle);
			} else
				particles.add(particle);
		}
		return particles.size() - oldSize;
	}

	/**
	 * On map updated.
	 *
	 * @param mapProps the map properties
	 */
	public void onMapUpdated(final MapProperties mapProps) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ParticleFilter.this.mapProps = mapProps;
			}
		});
	}

	/** Update with wifi.
	 *
	 * @param center the center
	 * @param radius the radius
	 * @param mapId the retail id
	 * @param load whether the floor map is loaded first
	 */
	public void updateWithWifi(final Point2 center, final double radius, final String mapId, final boolean load) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (load)
						loadFloorMap(mapId, center.getWeight());
					// The histories are reset, so step weighting restarts from this fix, with one
					// position and no displacements.
					pathHistory.clear();
					positions.clear();
					startPosition = new Vector2D(center.getX(), center.getY());
					currentPosition = new Vector2D(center.getX(), center.getY());
					positions.add(new Vector2D(center.getX(), center.getY()));
					particles.clear();
					// Weight is the distance from the fix, so lower weight means a better
					// particle; the particle with i 0 gets weight 0. The radius is capped at 15
					// times the map scale.
					spawnParticles(center, Math.min(radius, 15 * mapProps.getMapScale()), 1000, 0, particles, false);
					for (int i = 0; i < particles.size(); i++) {
						particles.get(i).setWeight(center.distanceTo(particles.get(i).getPosition()));
					}
					estimatePosition();
				} catch (Exception e) {
					if (DebugFlags.isDebugEnabled())
						Log.w("ParticleFilter", "Bitmap loading error");
					listener.uncaughtException(Thread.currentThread(),e);
				} 

			}
		});
	}

	/** Load floor map.
	 *
	 * @param retailId the map id
	 * @param floor the floor
	 * @throws IOException the IO exception
	 * @throws XmlPullParserException 
	 */
	private void loadFloorMap(String retailId, final int floor) throws IOException, XmlPullParserException {
		for (final RetailMap map : mapProps.getMaps()) {
			if (map.getFloor() == floor) {
				final InputStream is = UbeeService.init(context).getRetailMapStream(retailId, map.getRetailMapId(), map.getVersion(), true);
				try {
					final XmlElement xml = XmlParser.parse(is);
					bitmapMap.loadSvg(xml);
				} finally {
					if (is != null)
						is.close();
				}
				break;
			}
		}

	}

	/** Updates the particles with a new measured position.
	 *
	 * @param direction the measured position
	 * @param weight the measurement radius
	 */
	public void updateWithStep(final Point2 direction, final double weight) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// The caps keep at most four displacements and five positions after the adds
					// below, so positions.get(index + 1) stays in range.
					if (pathHistory.size() == 4)
						pathHistory.remove(0);
					if (positions.size() == 5)
						positions.remove(0);
					positions.add(new Vector2D(direction.getX(), direction.getY()));
					// startPosition has moved by the motion since the last step and
					// currentPosition has not, so this records the reverse of that motion.
					pathHistory.add(currentPosition.subtract(startPosition));
					currentPosition = new Vector2D(startPosition.getX(), startPosition.getY());
					for (final Particle particle : particles)
						particle.setWeight(0.7 * particle.getWeight() + 0.3 * particle.getPosition().distanceTo(direction));
					// At least 200 new particles are spawned, so with 1000 existing there are
					// briefly 1200 before the trim.
					final int newCount = spawnParticles(direction, Math.min(weight, 15 * mapProps.getMapScale()), Math.max(200, 1000 - particles.size()), 0, particles, false);
					// The new particles were appended, so they are the last newCount entries.
					for (int i = particles.size() - 1; i >= particles.size() - newCount; i--) {
						Vector2D testPosition = new Vector2D(particles.get(i).getPosition().getX(), particles.get(i).getPosition().getY());
						// Adding every reverse displacement walks the particle back to where it
						// would have been at the oldest stored position.
						for (final Vector2D vector1 : pathHistory) {
							testPosition = testPosition.add(vector1);
						}
						particles.get(i).setWeight((positions.get(0)).subtract(testPosition).length());
						int index = 0;
						// Each step forward is compared with the next measured position, smoothing
						// the error 0.7 to 0.3 as above.
						for (final Vector2D vector : pathHistory) {
							testPosition = testPosition.subtract(vector);
							particles.get(i).setWeight(0.7 * particles.get(i).getWeight() + 0.3 * (positions.get(index + 1)).subtract(testPosition).length());
							index++;
						}

					}

					// Sorts by ascending weight and keeps the best 1000.
					particles = new Vector<Particle>(topParticles(particles, Math.min(1000, particles.size())));

					estimatePosition();
				} catch (Exception e) {
					if (DebugFlags.isDebugEnabled())
						Log.w("ParticleFilter", "Error While Updating Particle Filter With Wifi");
					listener.uncaughtException(Thread.currentThread(), e);
				}

			}
		});

	}

	/** Moves the entire particle system with the amount of movement.
	 * @param movement the amount of the movement of whole particle system.
	 */
	public void moveParticles(final Vector2D movement) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// updateWithWifi must have set startPosition before this runs.
					startPosition = startPosition.add(movement);
					// Resampling keeps the weights of the parents, and validation can drop spawned
					// copies, so fewer than 1000 may return.
					particles = sampleParticles(1000);
					final List<Particle> newParticles = new Vector<Particle>();
					for (final Particle particle : particles) {
						final Particle testParticle = new Particle(new Point2(particle.getPosition().getX(), particle.getPosition().getY(), particle.getPosition().getWeight()).offsetBy(movement), particle.getWeight());
						final int pixelColor1 = bitmapMap.getPixelColor(particle.getPosition().getX(), particle.getPosition().getY());
						final int pixelColor2 = bitmapMap.getPixelColor(testParticle.getPosition().getX(), testParticle.getPosition().getY());
						// Particles whose move would cross a disallowed color boundary are
						// discarded rather than clamped.
						final boolean isPassable = isPassable(pixelColor1, pixelColor2);
						if (isPassable)
							newParticles.add(testParticle);
					}
					setParticles(newParticles);
					estimatePosition();
				} catch (Exception e) {
					if (DebugFlags.isDebugEnabled())
						Log.w("ParticleFilter", "Error while moving particle's system");
					listener.uncaughtException(Thread.currentThread(),e);
				} 

			}
		});
	}


	private List<Particle> sampleParticles(final int max) {
		double sum = 0;
		final List<Particle> newParticles = new ArrayList<Particle>();
		// Each particle always gets one copy; counter is the number of extra copies to share out.
		int counter = max - particles.size();
		for (int i = 0; i < particles.size(); i++) {
			sum += 1 / ( 1 + particles.get(i).getWeight() * particles.get(i).getWeight() );
		}
		for (final Particle particle : particles) {
			final double testWeight = particle.getWeight();
			// Each particle receives its share of the remaining extras in proportion to 1/(1+w²).
			// For example, with weights 0 and 1 and max 1000, counter is 998 and sum is 1.5; the
			// first gets 665 extras, leaving 333 and sum 0.5, and the second gets 333, for 1000 in
			// total.
			final int newCount = (int) (0.1 + Math.floor(counter / (sum * (1 + testWeight * testWeight) ) ));
			spawnParticles(particle.getPosition(), mapProps.scaleBy(1.0), 1 + newCount, particle.getWeight(), newParticles, true);

			// The particle's share is removed from sum and counter, so later particles split only
			// what is left.
			sum -= (double) 1 / (1 + particle.getWeight() * testWeight);
			counter -= newCount;

		}
		return newParticles;
	}

	/**
	 * Checks if is passable.
	 *
	 * @param color1 the color1
	 * @param color2 the color2
	 * @return true, if is passable
	 */
	private boolean isPassable(final int color1, final int color2) {
		// getPixelColor returns 0 outside the bitmap. Two outside points are blocked, and a move
		// within the same color is allowed. A move that starts or ends on DEFAULT_COLOR, the hall
		// fill and the no-bitmap value, is also allowed, and any other color change is blocked.
		if (color1 == 0 && color2 == 0)
			return false;
		else if (color1 == color2)
			return true;
		else if (color1 == FloorMapBitmap.DEFAULT_COLOR || color2 == FloorMapBitmap.DEFAULT_COLOR)
			return true;
		return false;
	}

	public void copyParticles() {
		List<Particle> newParticles = new ArrayList<Particle>();
		for (final Particle particle : particles) {
			newParticles.add(particle.copy());
		}
	}

	public List<Particle> topParticles(final List<Particle> particles, final int number) {
		sortParticles(particles);
		// The subList is a view of the list sorted in place; the caller copies it into a new
		// Vector.
		return particles.subList(0, number);
	}

	public void sortParticles(List<Particle> particles) {
		Collections.sort(particles, new Comparator() {
			@Override
			public int compare(final Object a, final Object b) {
				return compareByWeight((Particle) a, (Particle) b);
			}

			public int compareByWeight(final Particle a, final Particle b) {
				if (a.getWeight() != b.getWeight())
					return a.getWeight() < b.getWeight() ? -1 : 1;
				return 0;
			}

		});
	}

	/**
	 * Estimates the position from the best weighted particles and reports it to the listener.
	 */
	final void estimatePosition() {

		if (particles.size() != 0) {
			sortParticles(particles);
			// The estimate takes the weight of the best particle's point, which updateWithWifi
			// also passes as the floor to load.
			Point2 estimate = new Point2(0, 0, particles.get(0).getPosition().getWeight());
			int i = 0;
			// Particles within 1.2 times the best weight are averaged; for example, a best of 10
			// admits weights up to 12. The best particle always qualifies for a non-negative
			// weight, so i is at least 1.
			while (i < particles.size() && particles.get(i).getWeight() <= 1.2 * particles.get(0).getWeight()) {
				estimate.setX(estimate.getX() + particles.get(i).getPosition().getX());
				estimate.setY(estimate.getY() + particles.get(i).getPosition().getY());
				i++;
			}
			estimate.setX(estimate.getX() / i);
			estimate.setY(estimate.getY() / i);
			this.estimate = estimate;
			listener.onPositionChanged(estimate);
			copyParticles();
		}
	}

	public void stopHandler()
	{
		if (handler != null)
			handler.quit();
	}
	public void startHandler()
	{
		handler.start();
	}
}
