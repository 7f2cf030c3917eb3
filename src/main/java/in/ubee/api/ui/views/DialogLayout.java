/*
 * Builds a dialog-style panel from a layout resource and keeps its standard button1, button2,
 * button3 and message views, so one listener can serve all three buttons and the panel can switch
 * between a message layout and a button layout. The inflated view sits in this frame at the given
 * gravity, offset by the left and top margins.
 */
package in.ubee.api.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

@SuppressLint("ViewConstructor")
class DialogLayout extends FrameLayout {

  private final View positiveButton;
  private final View neutralButton;
  private final View negativeButton;
  private final View messageView;

  DialogLayout(Context context, int layout, int gravity, int marginLeft, int marginTop) {
    super(context);
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View view = inflater.inflate(layout, null);

    // The layout must define all four ids, because the setters below use each view without a null
    // check.
    this.positiveButton = view.findViewById(android.R.id.button1);
    this.negativeButton = view.findViewById(android.R.id.button2);
    this.neutralButton = view.findViewById(android.R.id.button3);
    this.messageView = view.findViewById(android.R.id.message);

    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
    layoutParams.setMargins(marginLeft, marginTop, 0, 0);
    addView(view, layoutParams);
    // Measuring with zero (unspecified) specs makes the wrapped size readable right after
    // construction.
    measure(0, 0);
  }

  public void setButtonListener(OnClickListener l) {
    positiveButton.setOnClickListener(l);
    negativeButton.setOnClickListener(l);
    neutralButton.setOnClickListener(l);
  }

  /**
   * Only the neutral button is left as it is in both modes.
   */
  public void setMessageMode(boolean messageMode) {
    if (messageMode) {
      positiveButton.setVisibility(View.GONE);
      negativeButton.setVisibility(View.VISIBLE);
      messageView.setVisibility(View.VISIBLE);
    } else {
      positiveButton.setVisibility(View.VISIBLE);
      negativeButton.setVisibility(View.GONE);
      messageView.setVisibility(View.GONE);
    }
  }

}
