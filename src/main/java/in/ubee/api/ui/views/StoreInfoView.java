/*
 * Shows a store's name in a panel 250 dp wide, with a button and a hidden message line that can be
 * shown, optionally for a limited time. For a map container it reports a position anchored on the
 * store: x is the store's x, and y is the store's top edge, that is its y minus half its height.
 * Its offsets are half the measured width and the full measured height.
 */
package in.ubee.api.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.ubee.models.Store;
import in.ubee.private_.MapPositioned;
import in.ubee.private_.Sized;

@SuppressLint("ViewConstructor")
class StoreInfoView extends FrameLayout implements Sized, MapPositioned {

  private Store store;
  private View button;
  private TextView title;
  TextView message;

  public StoreInfoView(Context context, Store store, int bucketResource) {
    super(context);
    inflateLayout(bucketResource);
    bindStore(store);
  }


  public void setClickListener(OnClickListener l) {
    button.setOnClickListener(l);
  }

  /**
   * The layout must contain button1, text1 and text2.
   */
  private void inflateLayout(int bucketResource) {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View view = inflater.inflate(bucketResource, null);
    this.button = view.findViewById(android.R.id.button1);
    this.title = (TextView) view.findViewById(android.R.id.text1);
    this.message = (TextView) view.findViewById(android.R.id.text2);
    message.setVisibility(GONE);

    int widthInDp = 250;
    // Converts the fixed width to pixels. For example, 250 dp at density 2 gives 500 px.
    int widthInPixels = (int) (widthInDp * getContext().getResources().getDisplayMetrics().density);
    addView(view, new LayoutParams(widthInPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Measuring here makes the size accessors and offsets valid before any layout pass.
    measure(0, 0);
  }


  private void bindStore(Store store) {
    this.store = store;
    title.setText(this.store.getName());
  }

  public void showMessage(String string) {
    message.setText(string);
    message.setVisibility(VISIBLE);
  }

  /**
   * Each call schedules its own hide. An earlier timer can therefore hide a message shown later.
   */
  public void showMessageFor(String string, long millis) {
    showMessage(string);
    postDelayed(new Runnable() {

      @Override
      public void run() {
        message.setVisibility(GONE);
      }
    }, millis);
  }


  @Override
  public float getRealWidth() {
    return getMeasuredWidth();
  }

  @Override
  public float getRealHeight() {
    return getMeasuredHeight();
  }

  @Override
  public float getRealX() {
    return store.getX();
  }

  @Override
  public float getRealY() {
    return store.getY();
  }

  @Override
  public float getXOffset() {
    return getMeasuredWidth() / 2;
  }

  @Override
  public float getYOffset() {
    return getMeasuredHeight();
  }

  @Override
  public boolean isOnMap() {
    return false;
  }

  @Override
  public float getXOnMap() {
    return store.getX();
  }

  @Override
  public float getYOnMap() {
    return store.getY() - store.getHeight() / 2.0F;
  }

  @Override
  public boolean isVisible() {
    return false;
  }

  @Override
  public boolean hasScaleLimits() {
    return false;
  }



}
