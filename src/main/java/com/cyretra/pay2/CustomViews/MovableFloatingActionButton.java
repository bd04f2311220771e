/*
 * Drags the button with the finger and still lets it be clicked. Each constructor registers the
 * button as its own touch listener, so onTouch handles every touch. On down, it records the
 * finger's screen position and the offset to the button. On move, it places the button at the
 * finger position plus that offset. On up, a touch that barely moved becomes a click.
 */
package com.cyretra.pay2.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

// A floating button that can be dragged; a touch that barely moves counts as a click.
public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {
    /**
     * Distance in pixels per axis; a release closer than this to the down point on both axes is a
     * click.
     */
    private static final float CLICK_DRAG_TOLERANCE = 10;
    private float downRawX, downRawY, dX, dY;

    public MovableFloatingActionButton(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Offset from finger to button, so the grip point stays put. For example, a button
                // at x 100 touched at raw x 150 gives dX -50, and a move to raw x 200 sets x to
                // 150.
                dX = view.getX() - downRawX;
                dY = view.getY() - downRawY;
                return true;
            case MotionEvent.ACTION_MOVE:
                view.setX(event.getRawX() + dX);
                view.setY(event.getRawY() + dY);
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getRawX() - downRawX) < CLICK_DRAG_TOLERANCE && Math.abs(event.getRawY() - downRawY) < CLICK_DRAG_TOLERANCE) {
                    // Needed because returning true from onTouch consumes the events, so the
                    // view's own click detection never fires any click listener.
                    return performClick();
                }
                return true;
            default:
                // Other actions, such as cancel, are left unconsumed.
                return false;
        }
    }
}
