package com.google.android.material.snackbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for material's Snackbar (served only as an AAR that Debian's aapt cannot compile): a bar
 * with a message and an optional action button, shown in the nearest FrameLayout above the given
 * view until its action is pressed.
 */
public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;

    private final ViewGroup parent;
    private final LinearLayout bar;
    private final TextView message;
    private final Button action;

    private Snackbar(ViewGroup parent, CharSequence text) {
        this.parent = parent;
        bar = new LinearLayout(parent.getContext());
        bar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        message = new TextView(parent.getContext());
        message.setText(text);
        bar.addView(message, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        action = new Button(parent.getContext());
        action.setVisibility(View.GONE);
        bar.addView(action);
    }

    /**
     * The duration is not kept: the bar stays until its action is pressed.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        View parent = view;
        // Stops at the nearest FrameLayout; material prefers a CoordinatorLayout or the content
        // frame further up.
        while (!(parent instanceof FrameLayout)) {
            parent = (View) parent.getParent();
        }
        return new Snackbar((ViewGroup) parent, text);
    }

    public View getView() {
        return bar;
    }

    public void setTextColor(int color) {
        message.setTextColor(color);
    }

    public void setActionTextColor(int color) {
        action.setTextColor(color);
    }

    public void setBackgroundTint(int color) {
        bar.setBackgroundColor(color);
    }

    /**
     * Shows a button that runs the listener and then dismisses the bar.
     */
    public void setAction(CharSequence text, final View.OnClickListener listener) {
        // Material hides the action when the text is empty or the listener is null; this stub
        // shows it.
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                parent.removeView(bar);
            }
        });
    }

    public void show() {
        // Material shows one snackbar at a time; here each bar is added at once.
        parent.addView(bar);
    }
}
