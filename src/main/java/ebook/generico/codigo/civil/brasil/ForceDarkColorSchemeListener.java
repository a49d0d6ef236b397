/*
 * Click handler for the dark button of the color dialog: it turns the WebView black at once,
 * closes the dialog, and stores white text on black in the activity fields and in the
 * PreferenciasEbook file. It then reloads the chapter with a fresh ChapterLoadTask so the page CSS
 * uses the new colors.
 */
package ebook.generico.codigo.civil.brasil;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

final class ForceDarkColorSchemeListener implements View.OnClickListener {
    private maincontent activity;
	private final AlertDialog dialog;
	
	ForceDarkColorSchemeListener(maincontent activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	 @Override
	 public final void onClick(View v) {
         this.activity.webViews[0].setBackgroundColor(Color.BLACK);
         this.dialog.dismiss();
		    
         
         ProgressDialog progressDialog = new ProgressDialog(this.activity);

		 		this.activity.backgroundColor = "#000000"; 
		 		this.activity.textColor = "#FFFFFF"; 
		  			
		  		// The keys written here are the ones onCreate reads at startup, so the scheme
		  		// survives a restart; commit writes synchronously before the reload starts.
		  		this.activity.prefs = this.activity.getSharedPreferences("PreferenciasEbook", Context.MODE_PRIVATE);
		  		this.activity.prefsEditor = this.activity.prefs.edit();
		  		
		  		this.activity.prefsEditor.putString("corTextoAtual", this.activity.textColor);
		  		this.activity.prefsEditor.putString("corFundoAtual", this.activity.backgroundColor);

		  		
		  		
		  		this.activity.prefsEditor.commit();
		  		
		  		new ChapterLoadTask(this.activity, progressDialog, this.activity, this.activity.textColor, this.activity.backgroundColor, this.activity.textZoomMultiplier).execute();		    }
}
