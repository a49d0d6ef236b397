/*
 * Builds one chapter's HTML page off the UI thread and shows it in the activity's first WebView.
 * onPreExecute shows the progress dialog. doInBackground wraps the raw chapter resource in a page
 * whose body colors come from the two color strings. onPostExecute loads that page, sets the view
 * background, stores the preferences handle and installs a ScrollRestoreListener, which reads this
 * task's activity, content, progressDialog and prefs fields.
 */
package ebook.generico.codigo.civil.brasil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.webkit.WebView;

final class ChapterLoadTask extends AsyncTask<Void, Void, String> {
	/**
	 * Every shown caller passes the same maincontent instance as both activity and content;
	 * pageLoadCount is reset through activity, while resources, chapterIndex and webViews are
	 * reached through content.
	 */
	maincontent activity;
	ProgressDialog progressDialog;
	maincontent content;
	/**
	 * Both color strings are pasted into the CSS unchanged, so whatever the caller passes appears
	 * verbatim in the body rule.
	 */
	private String textColor;
	private String backgroundColor;
	
@Override
protected final String doInBackground(Void... params) {

			String iHtmlDados = "<!DOCTYPE " +	
								 				" html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" " +
			                 "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">" +
								 				"<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\">" +
            		 "<head>" +
            		 "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>" +
            		 "<meta name=\"viewport\" " +
            		 " content=\"width=device-width, initial-scale=1\" />" +
										 "<style type=\"text/css\">" +
										 " body { background-color: " + backgroundColor +  
										 "; color: " +  textColor +
										 "; }" +
										 " #art2 {" +
										 "font-family: Arial, sans-serif;" +
										 "font-weight: normal;" +
										 "font-size: x-small;" +
										 "padding-left: 0px;" +
										 "text-align: justify;" +
										 "text-indent: 32px;" + 
										 "}" +			
										 "</style>" +
										 "</head>" +
										 "<body id=\"bodyDesteHtmlQueVaiSerAlterado\">" +
			 "<script src=\"jquery-1.10.0.min.js\"></script>" +
			 "<script type=\"text/javascript\">" +
			 "function recalculateWidth() {"+
                                  "$(\"#contentRootMalditoAndroidKitKat\").width(window.innerWidth - 15);"+
			 		          "};"+                  
                                  "</script>";
                                  
                      		
			
			
			// Only the first entry of the current chapter's row is read; readStream decodes that
			// raw resource, and the result is wrapped in the div whose width recalculateWidth
			// sets.
			iHtmlDados = iHtmlDados +
			                 "<div id=\"contentRootMalditoAndroidKitKat\">" + 
										 maincontent.readStream(content.getResources().openRawResource(content.chapterResources[content.chapterIndex][0]))
										 + "</div>";
								 
					    iHtmlDados = iHtmlDados + "</body></html>";
	
		return iHtmlDados; 
} 

@Override
protected final void onPostExecute(String iHtmlDados) { 
		// The page is built in the background; the WebView is only used here, on the UI thread.
					    this.content.webViews[0].loadDataWithBaseURL("", iHtmlDados,
					    	      "text/html", "UTF-8", null);  
						// Resetting the counter lets ScrollRestoreListener restore the saved
						// position on the first two pictures of this new page.
						activity.pageLoadCount = 0;

					    // backgroundColor must be a color that Color.parseColor reads, e.g. "#FFFFFF",
					    // which gives opaque white. Anything else throws IllegalArgumentException.
					    int backgroundColorInInteger = Color.parseColor(backgroundColor);
					    
				    	content.webViews[0].setBackgroundColor(backgroundColorInInteger);
				    	 this.content.webViews[0].setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				    	 
				    	     
	  this.content.setTitle(R.string.nomeLivro);
	  // Assigned before the picture listener is set, because that listener reads the saved scroll
	  // offsets through this field.
	  prefs = content.getSharedPreferences("PreferenciasEbook", Context.MODE_PRIVATE);
	  
	    // Scroll position is restored once the page has been drawn
	    this.content.webViews[0].setPictureListener(new ScrollRestoreListener(this));
        progressDialog.dismiss();


   }
    public ChapterLoadTask(maincontent activity, ProgressDialog progressDialog,maincontent content, String textColor, String backgroundColor, float textZoomMultiplier) { 
           super(); 
           this.activity = activity;
           this.progressDialog = progressDialog;
           this.content = content;
           this.textColor = textColor;
           this.backgroundColor = backgroundColor;
    } 
   @Override 
   protected final void onPreExecute() { 
	   progressDialog.setMessage("Loading Chapter ...");
	   progressDialog.show(); 
   }  
   
   
   SharedPreferences prefs;
}
