/*
 * A subclass of AppCompatEditText that adds no behavior. Its three constructors mirror the
 * parent's, so it can be built in code or inflated from XML with or without a style attribute.
 */
package com.cyrira.jaganannavidyadeevena.Utility;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The edit text the app's layouts use. */
public class EditText extends AppCompatEditText {
    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
