/*
 * Opens the store's listing of more books by starting a view intent on the market URI fixed in
 * Definitions.
 */
package ebook.generico.codigo.civil.brasil;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MoreBooksListener implements View.OnClickListener {
	private maincontent activity;

	MoreBooksListener(maincontent activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Definitions.MORE_BOOKS_URL)));
	}
}
