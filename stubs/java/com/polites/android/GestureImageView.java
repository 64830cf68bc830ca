/*
 * Stand-in for the GestureImageView library, which no registry here serves: a plain ImageView
 * with the constructors that layout inflation uses. It shows the picture without pinch or drag.
 */
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	public GestureImageView(Context context) {
		super(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
