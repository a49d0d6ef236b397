package ebook.generico.codigo.civil.brasil;

/**
 * Ad ids (placeholders) and the other fixed values of the reader.
 */
final class Definitions {
	static final String APPNEXT_KEY = "00000000-0000-0000-0000-000000000000";
	static final String ADMOB_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000000";
	// Least gap between two interstitials
	static final long INTERSTITIAL_MIN_INTERVAL_MS = 3 * 60 * 1000L;
	// The store's listing of more books
	static final String MORE_BOOKS_URL = "market://search?q=livros";
}
