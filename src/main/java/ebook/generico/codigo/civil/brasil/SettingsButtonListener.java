package ebook.generico.codigo.civil.brasil;

import android.view.View;

/**
 * Opens the color scheme dialog. It is built anew each time, so onCreateDialog saves the
 * current scroll position on every opening.
 */
final class SettingsButtonListener implements View.OnClickListener {
	private maincontent activity;

	SettingsButtonListener(maincontent activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(0);
		activity.showDialog(0);
	}
}
