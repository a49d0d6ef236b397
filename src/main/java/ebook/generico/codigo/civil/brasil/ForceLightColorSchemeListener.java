/*
 * Click handler for the light button of the color dialog: it applies black text on white to the
 * WebView background, the activity fields and the preferences. It then rebuilds the chapter with a
 * new ChapterLoadTask so the page CSS picks up the colors.
 */
package ebook.generico.codigo.civil.brasil;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

final class ForceLightColorSchemeListener implements View.OnClickListener {
    private maincontent activity;
	private final AlertDialog dialog;
	
	ForceLightColorSchemeListener(maincontent activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	 @Override
	 public final void onClick(View v) {
     this.activity.webViews[0].setBackgroundColor(Color.WHITE);
     this.dialog.dismiss();
     
     
     // A new progress dialog is made for each click; the task shows it before loading and
     // dismisses it once the page is in place.
     ProgressDialog progressDialog = new ProgressDialog(this.activity);

	 		this.activity.backgroundColor = "#FFFFFF";
	 		this.activity.textColor = "#000000";
	  			
	  		this.activity.prefs = this.activity.getSharedPreferences("PreferenciasEbook", Context.MODE_PRIVATE);
	  		this.activity.prefsEditor = this.activity.prefs.edit();
	  		
	  		this.activity.prefsEditor.putString("corTextoAtual", this.activity.textColor);
	  		this.activity.prefsEditor.putString("corFundoAtual", this.activity.backgroundColor);

	  		
	  		
	  		this.activity.prefsEditor.commit();
	  		
	  		new ChapterLoadTask(this.activity, progressDialog, this.activity, this.activity.textColor, this.activity.backgroundColor, this.activity.textZoomMultiplier).execute();		    }
}
