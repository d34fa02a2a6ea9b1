/*
 * Single callback through which an implementer receives a view.
 */
package com.nlf;

import android.view.View;

public interface DevuelveViews {
	void devuelveView(View vista);

}
