/*
 * Moves redraw requests onto the main looper. Message 0 invalidates the view, which is held only
 * through a weak reference, so a queued message does not keep the view alive; other message codes
 * are ignored.
 */
package in.ubee.api.ui.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

class RedrawHandler extends Handler
{
  private final WeakReference<View> viewRef;

  public RedrawHandler(View parent)
  {
    super(Looper.getMainLooper());
    viewRef = new WeakReference<View>(parent);
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
      case 0:
        final View ref = viewRef.get();
        if (ref != null)
          ref.invalidate();
        break;
      default:
        // do nothing
    }
  }
}
