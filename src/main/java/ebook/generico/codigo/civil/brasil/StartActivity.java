/*
 * Starts maincontent with the extra "date" set to "0", then closes itself.
 */
package ebook.generico.codigo.civil.brasil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: opens chapter 0 in maincontent.
 */
public class StartActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, maincontent.class).putExtra("date", "0"));
		// Finishing drops the launcher, so Back from maincontent does not return to it.
		finish();
	}
}
