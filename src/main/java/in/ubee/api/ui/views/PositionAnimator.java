/*
 * Animates the accuracy circle radius of a UserPositionView on its own thread. Every 33 ms it
 * writes the parent's accuracyRadius along a quadratic ease-out curve and sends message 0 to the
 * parent's handler, so the redraw happens on the main thread. Calling interrupt sets a flag that
 * the loop checks before each frame.
 */
package in.ubee.api.ui.views;

import android.util.Log;

/**
 * Accuracy circle radius animator. Provides fluent (quadratic) transition
 */
class PositionAnimator extends Thread
{
  private final UserPositionView parent;
  private final float startValue;
  private final float endValue;
  private final int duration;
  private volatile boolean cancelled;

  public PositionAnimator(UserPositionView parent, float startValue, float endValue, int duration)
  {
    super();
    this.parent = parent;
    this.startValue = startValue;
    this.endValue = endValue;
    this.duration = duration;
    cancelled = false;
  }

  @Override
  public void run()
  {
    // f(t) = x1 + k*t + a*t*t/2 with k = 2*(x2-x1)/n and a = -k/n, so that f(n) = x2 and f'(n) = 0
    final float step = computeStep(startValue, endValue, duration);
    final float a = computeAcceleration(step, duration);
    // Frames are 33 ms apart. With a duration of 1600 the loop runs 49 frames at t = 0, 33, ...,
    // 1584, so the last radius is very close to endValue but not exactly equal to it.
    for (int time = 0; !cancelled && time < duration; time += 33)
    {
      try
      {
        parent.accuracyRadius =
            startValue + time * step + time * a * time / 2;
        parent.handler.sendEmptyMessage(0);
        sleep(33);
      }
      catch (InterruptedException e)
      {
        Log.w("", e.getCause());
      }
    }
  }

  @Override
  public void interrupt()
  {
    // The flag is set before super.interrupt. When the interrupt wakes sleep and the catch
    // returns, the loop condition already sees cancelled and exits instead of drawing another
    // frame.
    cancelled = true;
    super.interrupt();
  }

  private float computeStep(float x1, float x2, int duration)
  {
    // Example with x1 = 0, x2 = 100 and duration = 1600: step is 0.125 per ms and the acceleration
    // is -0.000078125. That gives f(1600) = 200 - 100 = 100.
    return (x2 - x1) / duration * 2;
  }

  private float computeAcceleration(float step, int duration)
  {
    return -step / duration;
  }
}
