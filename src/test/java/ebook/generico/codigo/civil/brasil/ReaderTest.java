/*
 * Robolectric tests that drive the reader through its real buttons, keys, menu and lifecycle,
 * after opening the book with OpenBookTest.start. They check the WebView, the preference file and
 * the dialogs. RecordingWebView takes the place of Robolectric's WebView shadow so that find,
 * clear, load-thread and picture-listener calls can be read back. web() reaches it, prefs() opens
 * the reader's preferences and newPicture() reports a finished redraw. Several tests start a
 * second activity to show that a saved setting is read back on the next opening.
 */
package ebook.generico.codigo.civil.brasil;

import static ebook.generico.codigo.civil.brasil.OpenBookTest.page;
import static ebook.generico.codigo.civil.brasil.OpenBookTest.start;
import static ebook.generico.codigo.civil.brasil.OpenBookTest.waitForChapter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderTest.RecordingWebView.class)
public class ReaderTest {

	/** Keeps what the page is asked to find and its picture listener, which Robolectric's WebView drops. */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		/**
		 * Last text given to findAllAsync; null until a search runs.
		 */
		String found;
		int nextCount;
		/**
		 * Set by clearMatches and never reset within a test.
		 */
		boolean cleared;
		/**
		 * Kept so newPicture can fire it; null if the activity never registered one.
		 */
		WebView.PictureListener pictureListener;
		/**
		 * Thread of the last page load, so a test can check that the reload after a color change
		 * ran on the main thread.
		 */
		Thread loadedOn;

		@Implementation
		protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
			loadedOn = Thread.currentThread();
			// Calls through so that getLastLoadDataWithBaseURL, which OpenBookTest.page reads,
			// still sees the page.
			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		}

		/**
		 * Find, find-next and clear only record the call and do not pass it on.
		 */
		@Implementation
		protected void findAllAsync(String find) {
			found = find;
		}

		@Implementation
		protected void findNext(boolean forward) {
			nextCount++;
		}

		@Implementation
		protected void clearMatches() {
			cleared = true;
		}

		@Implementation
		protected void setPictureListener(WebView.PictureListener listener) {
			pictureListener = listener;
		}
	}

	static RecordingWebView web(maincontent activity) {
		// Yields a RecordingWebView because the class-level Config registers it for every WebView.
		return Shadow.extract(activity.webViews[0]);
	}

	static SharedPreferences prefs(maincontent activity) {
		return activity.getSharedPreferences("PreferenciasEbook", Context.MODE_PRIVATE);
	}

	static void newPicture(maincontent activity) {
		// Reports a finished redraw to the reader's listener, with a null picture.
		web(activity).pictureListener.onNewPicture(activity.webViews[0], null);
	}

	@Test
	public void keepsTheReadingPosition() {
		ActivityController<maincontent> controller = start();
		maincontent activity = controller.get();
		WebView webView = activity.webViews[0];

		webView.scrollTo(3, 40);
		// Back saves chapter 0's scroll offsets under xCap0 and yCap0.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(3, prefs(activity).getInt("xCap0", -1));
		assertEquals(40, prefs(activity).getInt("yCap0", -1));

		webView.scrollTo(5, 70);
		// Pause and stop save again, so 5 and 70 replace the offsets saved on Back.
		controller.pause().stop();
		assertEquals(5, prefs(activity).getInt("xCap0", -1));
		assertEquals(70, prefs(activity).getInt("yCap0", -1));

		// The reader scrolls back to the saved y only on the first two redraws: redraws 1 and 2
		// return to 70, redraw 3 stays at 0.
		for (int picture = 1; picture <= 3; picture++) {
			webView.scrollTo(0, 0);
			newPicture(activity);
			assertEquals(picture <= 2 ? 70 : 0, webView.getScrollY());
		}
	}

	@Test
	public void zoomsIn() {
		maincontent activity = start().get();
		activity.findViewById(R.id.myZoomin).performClick();
		assertEquals(180, activity.webViews[0].getSettings().getTextZoom());
		assertEquals(180, prefs(activity).getInt("zoomLevelCapKitKatPraCima", -1));

		// The width refit is posted with a delay, so nothing has run until the main looper idles
		// two seconds.
		assertNull(web(activity).getLastEvaluatedJavascript());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("recalculateWidth();", web(activity).getLastEvaluatedJavascript());

		// A fresh start reads the saved zoom back.
		assertEquals(180, start().get().webViews[0].getSettings().getTextZoom());
	}

	@Test
	public void zoomsOut() {
		maincontent activity = start().get();
		activity.findViewById(R.id.myZoomout).performClick();
		assertEquals(120, activity.webViews[0].getSettings().getTextZoom());
		assertEquals(120, prefs(activity).getInt("zoomLevelCapKitKatPraCima", -1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("recalculateWidth();", web(activity).getLastEvaluatedJavascript());
	}

	static void zoom(maincontent activity, int button, int from, int to) {
		activity.webViews[0].getSettings().setTextZoom(from);
		activity.findViewById(button).performClick();
		assertEquals(to, activity.webViews[0].getSettings().getTextZoom());
	}

	static void assertButton(maincontent activity, int button, boolean enabled, int image) {
		ImageButton imageButton = activity.findViewById(button);
		assertEquals(enabled, imageButton.isEnabled());
		assertEquals(image, shadowOf(imageButton.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void zoomStepsAndBounds() {
		maincontent activity = start().get();
		// Steps grow with the level: 190 rises by 30, 220 by 40, 750 by 50, and 800 is the
		// ceiling.
		zoom(activity, R.id.myZoomin, 190, 220);
		zoom(activity, R.id.myZoomin, 220, 260);
		zoom(activity, R.id.myZoomin, 750, 800);
		// At 800 zoom-in is disabled with its disabled image until a zoom-out re-enables it.
		assertButton(activity, R.id.myZoomin, false, R.drawable.zoomin_disabled);
		zoom(activity, R.id.myZoomin, 800, 800);
		zoom(activity, R.id.myZoomout, 800, 750);
		assertButton(activity, R.id.myZoomin, true, R.drawable.zoomin);

		// Going down, 400 drops by 40 and 60 by 30 to the floor of 30, where zoom-out stays
		// disabled until a zoom-in.
		zoom(activity, R.id.myZoomout, 400, 360);
		zoom(activity, R.id.myZoomout, 60, 30);
		assertButton(activity, R.id.myZoomout, false, R.drawable.zoomout_disabled);
		zoom(activity, R.id.myZoomout, 30, 30);
		zoom(activity, R.id.myZoomin, 30, 60);
		assertButton(activity, R.id.myZoomout, true, R.drawable.zoomout);
	}

	/** Each scheme is picked after scrolling elsewhere, and the reload returns to that place. */
	@Test
	public void changesTheColorScheme() {
		maincontent activity = start().get();
		String[][] schemes = {
				{ "button1", "#000000", "#FFFFFF" },
				{ "button2", "#FFFFFF", "#000000" },
				{ "button3", "#AAAAAA", "#000000" } };
		// The scroll grows 100, 200, 300, so each reload has a different place to return to.
		int scroll = 0;
		for (String[] scheme : schemes) {
			scroll += 100;
			activity.webViews[0].scrollTo(0, scroll);
			activity.findViewById(R.id.mySet).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Selecione o Esquema de Cores", shadowOf(dialog).getTitle());
			int id = activity.getResources().getIdentifier(scheme[0], "id", activity.getPackageName());
			dialog.findViewById(id).performClick();
			// Picking a scheme reloads the chapter in the background; waitForChapter lets that
			// finish.
			waitForChapter();

			assertEquals(Looper.getMainLooper().getThread(), web(activity).loadedOn);
			assertEquals(scheme[1], prefs(activity).getString("corFundoAtual", null));
			assertEquals(scheme[2], prefs(activity).getString("corTextoAtual", null));
			assertTrue(page(activity).contains("background-color: " + scheme[1] + "; color: " + scheme[2] + ";"));
			// The background is the chosen color made opaque: #AAAAAA becomes 0xFFAAAAAA.
			assertEquals(0xFF000000 | Integer.parseInt(scheme[1].substring(1), 16), web(activity).getBackgroundColor());
			activity.webViews[0].scrollTo(0, 0);
			// After the redraw the page is back at the scroll saved when the dialog opened.
			newPicture(activity);
			assertEquals(scroll, activity.webViews[0].getScrollY());
		}
		// A new start opens with the last scheme chosen.
		assertTrue(page(start().get()).contains("background-color: #AAAAAA; color: #000000;"));
	}

	/**
	 * Both key actions are sent, as a keyboard would; only the down action searches, so each call
	 * searches once.
	 */
	static void enter(maincontent activity, String word) {
		activity.editText.setText(word);
		activity.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		activity.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void searchesThePage() {
		maincontent activity = start().get();
		LinearLayout bar = activity.findViewById(R.id.layoutId);
		activity.findViewById(R.id.mySearch).performClick();
		// Three views go into the bar; child 0 is next and child 1 is close.
		assertEquals(3, bar.getChildCount());

		enter(activity, "leitor");
		assertEquals("leitor", activity.searchFor);
		assertEquals("leitor", web(activity).found);
		assertTrue(activity.searchActive);
		assertEquals("leitor", activity.editText.getText().toString());

		// With a search running, next moves to the following match instead of searching again.
		bar.getChildAt(0).performClick();
		assertEquals(1, web(activity).nextCount);

		bar.getChildAt(1).performClick();
		assertTrue(web(activity).cleared);
		assertEquals(0, bar.getChildCount());
		assertFalse(activity.searchActive);

		// The first menu item reopens the bar; typed keys reach the field because
		// SearchKeyListener passes on every key but Enter.
		shadowOf(activity).clickMenuItem(Menu.FIRST);
		activity.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertEquals("a", activity.editText.getText().toString());
		assertFalse(activity.searchActive);
		// With no search running, next searches for the field's text as Enter would.
		bar.getChildAt(0).performClick();
		assertEquals("a", web(activity).found);
		assertTrue(activity.searchActive);
		// An empty field is still searched for.
		enter(activity, "");
		assertEquals("", activity.searchFor);
	}

	@Test
	public void opensMoreBooks() {
		maincontent activity = start().get();
		activity.findViewById(R.id.botaoMaisLivros).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(Definitions.MORE_BOOKS_URL), intent.getData());
	}

	@Test
	public void showsInterstitials() {
		ActivityController<maincontent> controller = start();
		maincontent activity = controller.get();
		// Opening the book shows an interstitial at once and stores the time it was shown.
		long shown = prefs(activity).getLong("milisecondsUltimoInterstitialMostrado", 0);
		assertTrue(shown > 0);

		// A resume within the minimum gap shows none, so the stored time is unchanged.
		controller.pause().resume();
		assertEquals(shown, prefs(activity).getLong("milisecondsUltimoInterstitialMostrado", 0));

		// With the time cleared and the chapter-change flag set, the next resume skips the ad once
		// and clears the flag.
		prefs(activity).edit().putLong("milisecondsUltimoInterstitialMostrado", 0)
				.putBoolean("fizUmPreviousOuNextChapterDevoIgnorarProximoOnResume", true).commit();
		controller.pause().resume();
		assertEquals(0, prefs(activity).getLong("milisecondsUltimoInterstitialMostrado", -1));
		assertFalse(prefs(activity).getBoolean("fizUmPreviousOuNextChapterDevoIgnorarProximoOnResume", true));

		// Showing the ad closes it at once, and InterstitialAdListener's new request leaves the
		// next one loaded.
		activity.adInterstitial.show();
		assertTrue(activity.adInterstitial.isLoaded());
	}

	@Test
	public void readStreamGivesWhatItReadOrNothing() {
		assertEquals("abc", maincontent.readStream(new ByteArrayInputStream("abc".getBytes())));
		InputStream failing = new InputStream() {
			int left = 2;

			@Override
			public int read() throws IOException {
				if (left-- == 0) {
					throw new IOException();
				}
				return 'x';
			}
		};
		// A read that fails after two bytes gives an empty string, not the two x's read so far.
		assertEquals("", maincontent.readStream(failing));
	}
}
