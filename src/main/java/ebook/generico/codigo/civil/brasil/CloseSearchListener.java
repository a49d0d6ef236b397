/*
 * Closes the search bar: clears the page's match highlights, removes every view from the bar and
 * marks no search running.
 */
package ebook.generico.codigo.civil.brasil;

import android.view.View;

final class CloseSearchListener implements View.OnClickListener {
	private maincontent activity;

	CloseSearchListener(maincontent activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.webViews[0].clearMatches();
		activity.searchLayout.removeAllViews();
		activity.searchActive = false;
	}
}
