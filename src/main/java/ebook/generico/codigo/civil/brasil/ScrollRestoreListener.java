/*
 * Moves a reloaded chapter back to its saved scroll offsets, read from keys such as "xCap0" and
 * "yCap0" for chapter 0. It does this only for the first two pictures after each load, and later
 * redraws leave the position alone.
 */
package ebook.generico.codigo.civil.brasil;

import android.graphics.Picture;
import android.webkit.WebView;

final class ScrollRestoreListener implements WebView.PictureListener {
	private ChapterLoadTask task;
	
	ScrollRestoreListener(ChapterLoadTask task) {
		this.task = task;
	}

	
    @Override
    public final void onNewPicture(WebView view, Picture picture) {
      task.activity.pageLoadCount = task.activity.pageLoadCount+1;
      if (task.activity.pageLoadCount<=2) {

		    	if (task.progressDialog.isShowing()) {
		    		task.progressDialog.dismiss();
		    	}
		    
		  int iNewX = task.prefs.getInt("xCap"+task.content.chapterIndex, 0);
		  int iNewY = task.prefs.getInt("yCap"+task.content.chapterIndex, 0);
	
		     task.content.webViews[0].scrollTo(iNewX, iNewY);
      }
  }
}
