/*
 * Draws the user's marker on a map layer. A translucent accuracy circle is drawn in map
 * coordinates scaled by the current map scale, and on top of it either a heading arrow, rotated to
 * a smoothed angle, or a plain pin. setUserPosition starts a PositionAnimator that changes the
 * circle radius over 1600 ms on a background thread. That thread posts through the RedrawHandler
 * so that invalidate runs on the main thread. applyScale stores the scale that both the circle
 * transform and mapToPixels read.
 */
package in.ubee.api.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import in.ubee.api.models.Location;
import in.ubee.private_.MapPositioned;
import in.ubee.private_.NavigationIcons;
import in.ubee.private_.Sized;
import in.ubee.resources.ui.views.MarkerView;

public class UserPositionView extends View implements MapPositioned, Sized, MarkerView
{
  /**
   * Equals sqrt(3)/9, about 0.19245. distanceToPixels multiplies a precision by it, so a precision
   * of 9 gives a radius of about 1.73.
   */
  private static final double PIN_SCALE_FACTOR = (Math.sqrt(3) / 9);
  // User/Internal fields
  private final Matrix matrix = new Matrix();
  /**
   * Package-private so that PositionAnimator can send message 0 to it from its own thread.
   */
  final RedrawHandler handler = new RedrawHandler(this);

  private Bitmap navigationPin;
  private Bitmap navigationArrowPin;

  private float scale;

  // Data fields
  volatile float accuracyRadius;
  private Location userPosition;
  private float heading;
  /**
   * Ten density-independent pixels expressed in real pixels; getRealWidth and getRealHeight report
   * twice this value.
   */
  private final float pinSize = 10 * getResources().getDisplayMetrics().density;
  private final Paint circlePaint;
  private final Paint bitmapPaint;
  /**
   * At most one animator runs at a time, because animateTo interrupts the running one before it
   * starts a new one.
   */
  private Thread animator;

  // ////////////////////////////////////////////////////////
  // HEADLINE Initialization
  // ////////////////////////////////////////////////////////
  public UserPositionView(Context context)
  {
    super(context);
    navigationPin =
        BitmapFactory.decodeResource(getResources(), NavigationIcons.getNavigationIconId(getContext()));
    navigationArrowPin =
        BitmapFactory.decodeResource(getResources(),
            NavigationIcons.getNavigationArrowIconId(getContext()));

    circlePaint = new Paint();
    circlePaint.setColor(Color.argb(76, 0, 146, 69));
    circlePaint.setAntiAlias(true);
    // Because setAlpha is called after setColor, it replaces the alpha of 76 from the argb color,
    // so the circle is drawn with alpha 40.
    circlePaint.setAlpha(40);

    bitmapPaint = new Paint();
    bitmapPaint.setAntiAlias(true);
    bitmapPaint.setFilterBitmap(true);
  }

  // ////////////////////////////////////////////////////////
  // HEADLINE Public API
  // ////////////////////////////////////////////////////////

  public void setUserNavigationPin(int drawable)
  {
    navigationPin = BitmapFactory.decodeResource(getResources(), drawable);
  }

  public void setUserNavigationArrowPin(int drawable)
  {
    navigationArrowPin = BitmapFactory.decodeResource(getResources(), drawable);
  }

  public void setUserShadowColor(int color)
  {
    // This sets the full ARGB value, so the alpha of the given color replaces the 40 set in the
    // constructor.
    circlePaint.setColor(color);
  }

  public Location getUserPosition()
  {
    return userPosition;
  }

  /**
   * set user position on map
   * @param pos
   *          - user position
   */
  public void setUserPosition(Location pos)
  {
    if (pos != null)
    {
      userPosition = pos;
      // The animation starts from the current radius, which may be part-way through an earlier
      // animation, so a new fix continues from where the circle is. A null position is stored
      // without animating, which hides the marker in onDraw.
      animateTo(accuracyRadius, distanceToPixels(pos.getPrecision()), 1600);
    }
    userPosition = pos;
  }

  // ////////////////////////////////////////////////////////
  // HEADLINE Implementation
  // ////////////////////////////////////////////////////////

  /**
   * converts distance to pixels
   * @param distance
   *          distance to convert
   * @return distance in pixels
   */
  private float distanceToPixels(double distance)
  {
    return (float) (PIN_SCALE_FACTOR * distance);
  }

  /**
   * animates accuracy circle radius change
   * @param startRadius
   *          start accuracy circle radius
   * @param radius
   *          end accuracy circle radius
   * @param duration
   *          duration of animation
   */
  private void animateTo(float startRadius, float radius, int duration)
  {
    if (animator != null && animator.isAlive())
    {
      animator.interrupt();
      animator = null;
    }
    // Any duration shorter than one 33 ms frame jumps straight to the final radius.
    if (duration < 33)
      accuracyRadius = radius;
    else
    {
      animator = new PositionAnimator(this, startRadius, radius, duration);
      animator.start();
    }
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if (userPosition != null)
    {
      final float posX = userPosition.getPosX();
      final float posY = userPosition.getPosY();
      canvas.save();
      // The circle is drawn under the canvas scale, so its radius is in map units and grows with
      // zoom. The pins are drawn after restore at positions from mapToPixels, so the bitmaps keep
      // their size.
      canvas.scale(scale, scale);
      canvas.drawCircle(posX, posY, accuracyRadius, circlePaint);
      canvas.restore();

      final float[] pixelPosition = mapToPixels(posX, posY);

      float newHeading;
      // The arrow is drawn only when an arrow bitmap exists and the position carries an angle;
      // otherwise the plain pin is drawn, if there is one.
      if (navigationArrowPin != null && userPosition.getAngle() != null)
      {
        newHeading = userPosition.getAngle();
        if (Float.isNaN(newHeading))
          newHeading = heading;
        // The stored heading is shifted by 2π so that smoothing takes the short way round. For
        // example, heading 3.0 and angle -3.0 differ by more than π, so heading becomes about
        // -3.283 and the blend gives about -3.198.
        if (Math.abs(newHeading - heading) > Math.PI)
        {
          if (heading < 0)
            heading += 2 * Math.PI;
          else
            heading -= 2 * Math.PI;
        }
        // Each draw moves 30% of the way toward the target. For example, from 0 toward 1.0 the
        // heading goes 0.3, then 0.51, then 0.657, so the arrow settles only while redraws keep
        // coming.
        newHeading = 0.3f * newHeading + 0.7f * heading;

        canvas.save();
        canvas.rotate((float) (180 * newHeading / Math.PI), pixelPosition[0], pixelPosition[1]);
        canvas.drawBitmap(navigationArrowPin, pixelPosition[0] - navigationArrowPin.getWidth() / 2,
            pixelPosition[1] - navigationArrowPin.getHeight() / 2, bitmapPaint);
        canvas.restore();

        heading = newHeading;
        // IEEEremainder wraps the stored heading back into the range -π to π.
        heading = (float) Math.IEEEremainder(heading, 2 * Math.PI);
      }
      else if (navigationPin != null)
      {
        canvas.drawBitmap(navigationPin, pixelPosition[0] - navigationPin.getWidth() / 2,
            pixelPosition[1] - navigationPin.getHeight() / 2, bitmapPaint);
      }
    }
  }

  /**
   * Always returns true. onDraw and mapToPixels read the stored scale.
   */
  @Override
  public boolean applyScale(float scale)
  {
    if (this.scale != scale)
    {
      matrix.reset();
      matrix.setScale(this.scale, this.scale);
      this.scale = scale;
    }
    return true;
  }

  private float[] mapToPixels(float x, float y)
  {
    // Reuses the shared matrix. For example, (100, 50) at scale 2 maps to (200, 100).
    matrix.reset();
    matrix.setScale(scale, scale);
    final float[] coords = new float[] { x, y };
    matrix.mapPoints(coords);
    return coords;
  }

  // ////////////////////////////////////////////////////////
  // HEADLINE View Positioning and sizing implementation
  // ////////////////////////////////////////////////////////

  @Override
  public boolean hasScaleLimits()
  {
    return false;
  }

  /**
   * The map placement getters report false or zero. The marker's position is exposed instead
   * through getRealX and getRealY.
   */
  @Override
  public boolean isOnMap()
  {
    return false;
  }

  @Override
  public boolean isVisible()
  {
    return false;
  }

  @Override
  public float getXOffset()
  {
    return 0;
  }

  @Override
  public float getXOnMap()
  {
    return 0;
  }

  @Override
  public float getYOffset()
  {
    return 0;
  }

  @Override
  public float getYOnMap()
  {
    return 0;
  }

  public float getScale()
  {
    return scale;
  }

  @Override
  public float getRealWidth()
  {
    return pinSize * 2;
  }

  @Override
  public float getRealHeight()
  {
    return pinSize * 2;
  }

  @Override
  public float getRealX()
  {
    // Returns the position's map coordinate, or 0 when there is no position.
    return userPosition == null ? 0 : userPosition.getPosX();
  }

  @Override
  public float getRealY()
  {
    return userPosition == null ? 0 : userPosition.getPosY();
  }
}
