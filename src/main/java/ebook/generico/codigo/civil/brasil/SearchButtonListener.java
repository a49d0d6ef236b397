/*
 * Shows the search bar by handing each click on the search button to maincontent's showSearchBar.
 */
package ebook.generico.codigo.civil.brasil;

import android.view.View;

final class SearchButtonListener implements View.OnClickListener {
	private maincontent activity;

	SearchButtonListener(maincontent activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showSearchBar();
	}
}
