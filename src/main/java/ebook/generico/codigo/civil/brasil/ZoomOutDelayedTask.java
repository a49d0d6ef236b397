package ebook.generico.codigo.civil.brasil;

/**
 * The same refit as after a zoom in.
 */
final class ZoomOutDelayedTask extends ZoomInDelayedTask {
	ZoomOutDelayedTask(maincontent activity) {
		super(activity);
	}
}
