/*
 * Adds no drawing or behaviour of its own; both constructors only forward to ImageView, and the
 * two-argument one is the form that layout inflation from XML uses.
 */
package com.cyretra.pay2.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// A plain ImageView: the image is shown unclipped.
public class CircleImageView extends ImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
