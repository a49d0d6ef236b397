package ebook.generico.codigo.civil.brasil;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the search field searches the page for its text; other keys go on to the field.
 */
final class SearchKeyListener implements View.OnKeyListener {
	private maincontent activity;

	SearchKeyListener(maincontent activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			search(activity);
		}
		return true;
	}

	static void search(maincontent activity) {
		activity.searchFor = activity.editText.getText().toString();
		activity.webViews[0].findAllAsync(activity.searchFor);
		maincontent.markSearchActive(activity, true);
	}
}
