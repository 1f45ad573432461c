/*
 * An AppCompat text view with no behavior of its own: each of the three constructors passes its
 * arguments unchanged to the matching AppCompatTextView constructor.
 */
package com.cyrira.jaganannavidyadeevena.Utility;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The text view the app's layouts use. */
public class Textview extends AppCompatTextView {
    public Textview(Context context) {
        super(context);
    }

    public Textview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Textview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
