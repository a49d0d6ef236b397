/*
 * Hands each click on the zoom-in button to maincontent's static zoomIn, which changes the given
 * activity.
 */
package ebook.generico.codigo.civil.brasil;

import android.view.View;

final class ZoomInListener implements View.OnClickListener {
	private maincontent activity;

	ZoomInListener(maincontent activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		maincontent.zoomIn(activity);
	}
}
