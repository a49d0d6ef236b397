package ebook.generico.codigo.civil.brasil;

import android.view.View;

/**
 * Goes to the next match; before any search, searches as Enter does.
 */
final class SearchNextListener implements View.OnClickListener {
	private maincontent activity;

	SearchNextListener(maincontent activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.searchActive) {
			activity.webViews[0].findNext(true);
		} else {
			SearchKeyListener.search(activity);
		}
	}
}
