package ebook.generico.codigo.civil.brasil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the host's part of a device. It starts the launcher, hands the intent that the
 * launcher started to maincontent, waits for the chapter and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenBookTest {

	static ActivityController<maincontent> start() {
		StartActivity launcher = Robolectric.setupActivity(StartActivity.class);
		ActivityController<maincontent> controller =
				Robolectric.buildActivity(maincontent.class, shadowOf(launcher).getNextStartedActivity()).setup();
		waitForChapter();
		return controller;
	}

	/** Waits until ChapterLoadTask has run in the background and posted its result. */
	static void waitForChapter() {
		CountDownLatch latch = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
		try {
			assertTrue(latch.await(10, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String page(maincontent activity) {
		return shadowOf(activity.webViews[0]).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void opensTheBook() {
		maincontent activity = start().get();
		String page = page(activity);
		System.out.println(activity.getTitle());
		System.out.println(page.substring(page.indexOf("<div")));

		assertEquals(activity.getString(R.string.nomeLivro), activity.getTitle());
		assertTrue(page.contains("Capítulo 0 - Apresentação"));
		assertTrue(page.contains("background-color: #FFFFFF; color: #000000;"));
		assertEquals(0xFFFFFFFF, shadowOf(activity.webViews[0]).getBackgroundColor());
		assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
	}
}
