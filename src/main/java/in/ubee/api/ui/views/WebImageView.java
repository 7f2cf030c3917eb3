/*
 * Shows an image fetched by url. A bitmap already in the shared memory cache is shown at once;
 * otherwise a placeholder is shown, or the view becomes invisible, while a background task loads
 * the image. The loader hands its result over through the overridden post, which holds the action
 * until the view is attached, and results for a url that has since been replaced are dropped.
 */
package in.ubee.api.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import in.ubee.api.UbeeService;
import in.ubee.private_.CrashReporter;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.ImageMemoryCache;
import in.ubee.private_.ThreadPools;
import in.ubee.resources.exception.UbeeException;

public class WebImageView extends ImageView {

  private Drawable placeholder;
  private boolean attached;
  private Runnable pendingPost;
  private Runnable loadTask;
  /**
   * The url most recently requested; a finished load is applied only if its url still equals this
   * one.
   */
  String currentUrl;
  ImageMemoryCache imageCache;

  public WebImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public WebImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public WebImageView(Context context) {
    super(context);
    init();
  }

  private void init() {
    if (!isInEditMode()) {
      imageCache = ImageMemoryCache.getInstance();
      // The drawable present at construction becomes the placeholder for every later load.
      placeholder = getDrawable();
    }
  }

  public void setImageUrl(String url, boolean cache) {
    setImageUrl(url, url, cache);
  }

  public void setImageUrl(String url) {
    setImageUrl(url, url, true);
  }

  /**
   * The memory cache is looked up and filled by url, while cacheKey is only passed on to the
   * fetch.
   */
  public void setImageUrl(final String url, final String cacheKey, boolean showPlaceholder) {
    currentUrl = url;

    // Cancels the previous request's pending load so that a reused view does not queue stale work.
    ThreadPools.removeImageLoad(loadTask);

    Bitmap bitmap = imageCache.get(url);

    if (bitmap != null) {
      setImageBitmap(bitmap);
      setVisibility(View.VISIBLE);
    } else {
      if (placeholder != null && showPlaceholder) {
        setImageDrawable(placeholder);
        setVisibility(View.VISIBLE);
      } else {
        setVisibility(View.INVISIBLE);
      }

      loadTask = new Runnable() {
        @Override
        public void run() {
          try {
            // getBitmap may throw UbeeException without declaring it; this lets it be caught below.
            if (false) {
              throw (UbeeException) null;
            }
            final Bitmap loaded = UbeeService.init(getContext()).getBitmap(url, cacheKey);
            if (loaded != null) {
              post(new Runnable() {
                @Override
                public void run() {
                  // Ignore results for a url that has been replaced in the meantime
                  if (url.equals(currentUrl)) {
                    // The bitmap returned by the cache is the one displayed.
                    Bitmap cached = imageCache.put(url, loaded, WebImageView.this);
                    setImageBitmap(cached);
                    setVisibility(View.VISIBLE);
                  }
                }
              });
            }
          } catch (UbeeException e) {
            if (DebugFlags.isStrictEnabled() || DebugFlags.isTraceEnabled()) {
              Log.w("WebImageView", UbeeException.describe(e));
            }
          } catch (Throwable e) {
            CrashReporter.report(getContext(), "WebImageView", e);
          }
        };
      };
      ThreadPools.executeImageLoad(loadTask);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!isInEditMode()) {
      synchronized (this) {
        attached = true;
        if (pendingPost != null) {
          super.post(pendingPost);
          pendingPost = null;
        }
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    synchronized (this) {
      attached = false;
    }
    super.onDetachedFromWindow();
  }

  /**
   * While the view is detached, only the latest action is kept, replacing any earlier one, and it
   * runs on the next attach. The lock is needed because loader threads call this while attach and
   * detach happen on the main thread.
   */
  @Override
  public boolean post(Runnable action) {
    synchronized (this) {
      if (attached) {
        return super.post(action);
      } else {
        pendingPost = action;
        return true;
      }
    }
  }

}
