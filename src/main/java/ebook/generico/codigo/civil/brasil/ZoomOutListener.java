/*
 * Hands each click on the zoom-out button to maincontent's static zoomOut, which changes the given
 * activity.
 */
package ebook.generico.codigo.civil.brasil;

import android.view.View;

final class ZoomOutListener implements View.OnClickListener {
	private maincontent activity;

	ZoomOutListener(maincontent activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		maincontent.zoomOut(activity);
	}
}
