package ebook.generico.codigo.civil.brasil;

/**
 * Runs after a zoom has settled: the page's own script fits the text column to the new width.
 */
class ZoomInDelayedTask implements Runnable {
	private maincontent activity;

	ZoomInDelayedTask(maincontent activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.webViews[0].evaluateJavascript("recalculateWidth();", null);
	}
}
