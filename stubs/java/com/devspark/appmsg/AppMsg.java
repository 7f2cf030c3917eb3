// A small replacement for AppMsg written from the app's calls: a coloured text strip shown at the
// top of the activity's content over the screen, removed when its style's time is up or on cancel.
package com.devspark.appmsg;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AppMsg {

    public static final Style STYLE_ALERT = new Style(5000, Color.parseColor("#ffcc0000"));
    public static final Style STYLE_INFO = new Style(3000, Color.parseColor("#ff0099cc"));

    private final Activity activity;
    private final TextView view;
    private final int duration;

    private final Runnable esconder = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    private AppMsg(Activity activity, CharSequence text, Style style) {
        this.activity = activity;
        this.duration = style.duration;
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(style.background);
    }

    public static AppMsg makeText(Activity activity, CharSequence text, Style style) {
        return new AppMsg(activity, text, style);
    }

    public static AppMsg makeText(Activity activity, int resId, Style style) {
        return makeText(activity, activity.getResources().getText(resId), style);
    }

    /**
     * Each call adds this message's view straight away, so several messages can be on screen
     * together; the AppMsg library instead queues shown messages and displays them one after
     * another.
     */
    public void show() {
        if (view.getParent() == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        view.removeCallbacks(esconder);
        view.postDelayed(esconder, duration);
    }

    public void cancel() {
        view.removeCallbacks(esconder);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    public static class Style {

        private final int duration;
        private final int background;

        public Style(int duration, int background) {
            this.duration = duration;
            this.background = background;
        }
    }
}
