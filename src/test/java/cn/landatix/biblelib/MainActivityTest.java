/*
 * Robolectric tests that drive MainActivity end to end against the bundled text. Each test starts
 * a fresh activity and acts through views, menu items, touch events or the page's bridge object.
 * It then checks the label, the last HTML loaded into the WebView, dialog state and started
 * intents. Main-looper work is run after each action so that presenter updates and dialog changes
 * land before the asserts. The expected data fixes the asset: Genesis with three chapters, Ruth
 * with two, and John as the last book.
 */
package cn.landatix.biblelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setup takes the activity through create, start and resume, so the first chapter is already
	 * rendered on return.
	 */
	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private String page(MainActivity activity) {
		// The HTML of the last loadDataWithBaseURL call, that is the page now shown.
		return shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
	}

	private String label(MainActivity activity) {
		// Book name and chapter joined by a space, such as "Genesis 1" right after start.
		return activity.tvBook.getText() + " " + activity.tvChapter.getText();
	}

	private void click(View view) {
		view.performClick();
		// Work posted by the click runs before any assertion.
		ShadowLooper.idleMainLooper();
	}

	/** after a dismiss: DialogPlus lets the closing animation end before the next dialog shows */
	private void closed() {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** calls the page's bridge object "android" as the page's script would */
	private void bridge(Object android, String method, String arg) throws Exception {
		// getMethod finds public methods only; setAccessible still lets the call go through when
		// the bridge's class itself is not public.
		Method m = android.getClass().getMethod(method, String.class);
		m.setAccessible(true);
		m.invoke(android, arg);
	}

	private Object android(MainActivity activity) {
		// The activity registers its bridge on the WebView under the name "android".
		return shadowOf(activity.webView).getJavascriptInterface("android");
	}

	@Test
	public void startShowsFirstChapterInSavedSize() {
		MainActivity activity = start();
		System.out.println(label(activity) + "\n" + page(activity));

		assertEquals("Genesis 1", label(activity));
		// Only verses whose osis starts with "Gen.1." are rendered, so the Gen.2.1 check below
		// proves no other chapter leaks in.
		assertTrue(page(activity).contains("id=\"Gen.1.3\""));
		assertTrue(page(activity).contains("God called for light"));
		// 14 is getFontSize's default when no size is saved.
		assertTrue(page(activity).contains("font-size:14pt"));
		assertFalse(page(activity).contains("Gen.2.1"));
	}

	@Test
	public void bannerIsPlacedInAdLayout() {
		MainActivity activity = start();

		// The banner must be adLayout's first child right after startup.
		assertTrue(activity.adLayout.getChildAt(0) instanceof AdView);
	}

	@Test
	public void pickBookOpensItsFirstChapter() {
		MainActivity activity = start();
		click(activity.tvBook);

		AdapterView<?> grid = (AdapterView<?>) activity.dialogBook.getHolderView();
		// Three books; Genesis at cell 0 is current, so it alone is activated.
		assertEquals(3, grid.getCount());
		assertTrue(grid.getAdapter().getView(0, null, grid).isActivated());
		assertFalse(grid.getAdapter().getView(1, null, grid).isActivated());

		// Position 1 is Ruth. The click opens its chapter 1 and dismisses the dialog, and closed()
		// lets the dismissal finish.
		grid.performItemClick(null, 1, 1);
		closed();
		assertEquals("Ruth 1", label(activity));
		assertTrue(page(activity).contains("id=\"Ruth.1.1\""));
		assertFalse(activity.dialogBook.isShowing());

		click(activity.tvBook);
		// Reopening the grid now marks Ruth, the current book.
		assertTrue(grid.getAdapter().getView(1, null, grid).isActivated());
		// The close icon is in the dialog's header view.
		click(activity.dialogBook.getHeaderView().findViewById(R.id.ivClose));
		closed();
		assertFalse(activity.dialogBook.isShowing());
	}

	@Test
	public void pickChapterFromCurrentBooksCount() {
		MainActivity activity = start();
		click(activity.tvChapter);

		AdapterView<?> grid = (AdapterView<?>) activity.dialogChapter.getHolderView();
		// Genesis has three chapters, so the grid holds 1..3 with chapter 1 marked.
		assertEquals(3, grid.getCount());
		assertTrue(grid.getAdapter().getView(0, null, grid).isActivated());

		// Position 2 holds chapter 3.
		grid.performItemClick(null, 2, 2);
		closed();
		assertEquals("Genesis 3", label(activity));
		assertTrue(page(activity).contains("id=\"Gen.3.1\""));

		// into Ruth, which has two chapters
		click(activity.btnNext);
		click(activity.tvChapter);
		// From Genesis 3, next crossed into Ruth 1, so the grid shows Ruth's two chapters with
		// chapter 1 marked.
		assertEquals(2, grid.getCount());
		assertTrue(grid.getAdapter().getView(0, null, grid).isActivated());
		click(activity.dialogChapter.getHeaderView().findViewById(R.id.ivClose));
		closed();
		assertFalse(activity.dialogChapter.isShowing());
	}

	private void fling(MainActivity activity, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// A down, a midway move and an up, 10 ms apart at y 300; only the horizontal travel
		// differs between calls.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void nextAndPreviousByButtonAndSwipe() {
		MainActivity activity = start();

		click(activity.btnNext);
		assertEquals("Genesis 2", label(activity));
		assertTrue(page(activity).contains("id=\"Gen.2.1\""));
		// 200 pixels right to left moves to the next chapter; the reverse goes back.
		fling(activity, 600, 400);
		assertEquals("Genesis 3", label(activity));
		fling(activity, 400, 600);
		assertEquals("Genesis 2", label(activity));
		click(activity.btnPrev);
		assertEquals("Genesis 1", label(activity));

		// a travel of 150 pixels or less is no swipe
		fling(activity, 600, 450);
		// 600 to 450 is exactly 150 pixels, so the chapter stays.
		assertEquals("Genesis 1", label(activity));
	}

	@Test
	public void nextAndPreviousCrossBooksAndStopAtTheEnds() {
		MainActivity activity = start();

		// At Genesis 1, prevOsis has neither an earlier chapter nor an earlier book, so nothing
		// changes.
		click(activity.btnPrev);
		assertEquals("Genesis 1", label(activity));

		// Genesis 3 is the first book's last chapter.
		activity.getPresenter().openOsis("Gen.3");
		click(activity.btnNext);
		// Past chapterCount, nextOsis moves to the next book's chapter 1.
		assertEquals("Ruth 1", label(activity));
		click(activity.btnPrev);
		// Back from Ruth 1, prevOsis lands on Genesis's chapterCount, 3.
		assertEquals("Genesis 3", label(activity));

		activity.getPresenter().openOsis("John.2");
		// John is the last book, so next at its chapter 2 changes nothing and the page still shows
		// John 2.
		click(activity.btnNext);
		assertEquals("John 2", label(activity));
		assertTrue(page(activity).contains("id=\"John.2.1\""));
	}

	private ListView search(MainActivity activity, String words) {
		// With submit set to true the query is submitted, and the matches fill lvSearch.
		activity.svSearch.setQuery(words, true);
		ShadowLooper.idleMainLooper();
		return activity.lvSearch;
	}

	@Test
	public void searchListsMatchesAndOpensTheTappedOne() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.action_search);
		ShadowLooper.idleMainLooper();
		assertTrue(activity.dialogSearch.isShowing());

		ListView results = search(activity, "Light");
		// The match ignores case and keeps file order: "Light" hits three verses, and the second
		// row is John.1.2 as osis plus text.
		assertEquals(3, results.getCount());
		assertTrue(results.getAdapter().getItem(1).toString().startsWith("John.1.2 In him was life"));
		// search shows the progress bar and hides prev/next, then reverses both at the end.
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		assertEquals(View.VISIBLE, activity.btnNext.getVisibility());

		// Row 2 is John.1.3, which onSelectSearchItem opens as open(osis, osis): chapter John 1
		// with a script that scrolls to that verse id.
		results.performItemClick(null, 2, 2);
		closed();
		assertFalse(activity.dialogSearch.isShowing());
		assertEquals("John 1", label(activity));
		assertTrue(page(activity).contains("getElementById('John.1.3').scrollIntoView()"));
	}

	@Test
	public void searchWithoutMatchReplacesResultsWithEmptyList() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.action_search);

		assertEquals(2, search(activity, "grain").getCount());
		// setVerses clears before adding, so a search with no match leaves zero rows rather than
		// the earlier two.
		assertEquals(0, search(activity, "no such words").getCount());
	}

	@Test
	public void fontSizeAndThemeAreSavedAndKeptAfterRestart() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.action_text);
		ShadowLooper.idleMainLooper();
		assertEquals("14pt", activity.tvFontSizeValue.getText().toString());
		// 14pt shows as progress 6, so the size is progress plus 8; progress 10 below gives 18pt.
		assertEquals(6, activity.sbFontSize.getProgress());
		assertTrue(activity.btnThemeWhite.isSelected());

		activity.sbFontSize.setProgress(10);
		// The listener is called directly after setProgress, acting as the end of a drag to 10.
		activity.sbOnSeekBarChangeListener.onStopTrackingTouch(activity.sbFontSize);
		assertTrue(page(activity).contains("font-size:18pt"));

		click(activity.btnThemeNight);
		// #222222 is the night colour in ThemeMap; updateBackGroundColor saves the theme, renders
		// again and marks the button.
		assertTrue(page(activity).contains("background:#222222"));
		assertTrue(activity.btnThemeNight.isSelected());
		assertFalse(activity.btnThemeWhite.isSelected());
		click(activity.btnThemeBlue);
		// Selecting a theme button deselects the one before it.
		assertTrue(activity.btnThemeBlue.isSelected());
		assertFalse(activity.btnThemeNight.isSelected());

		MainActivity again = start();
		// A new activity reads the saved preferences, and render writes the size and background
		// next to each other in this order.
		assertTrue(page(again).contains("font-size:18pt;background:#d4e4f4"));
		assertTrue(again.btnThemeBlue.isSelected());
		shadowOf(again).clickMenuItem(R.id.action_text);
		assertEquals("18pt", again.tvFontSizeValue.getText().toString());
	}

	@Test
	public void rerenderKeepsTheFirstVisibleVerse() throws Exception {
		MainActivity activity = start();
		// final, so the thread below can use it.
		final Object android = android(activity);
		activity.webView.scrollTo(0, 100);
		// A second thread answers through the bridge after 300 ms, as the page's script would, and
		// the click on the main thread gets Gen.1.2 from it before rendering.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(300);
					bridge(android, "setVerse", "Gen.1.2");
				} catch (Exception e) {
				}
			}
		}.start();
		click(activity.btnThemeYellow);
		// A theme change calls openOsis(), which renders again and scrolls to the reported verse.
		assertTrue(page(activity).contains("getElementById('Gen.1.2').scrollIntoView()"));

		// at the top of the page no verse of before is kept
		activity.webView.scrollTo(0, 0);
		click(activity.btnThemeWhite);
		// An empty verse makes render leave the scroll script out.
		assertFalse(page(activity).contains("scrollIntoView"));
	}

	@Test
	public void tappedVerseIsCopiedOrShared() throws Exception {
		MainActivity activity = start();
		// setCopyText stores the text and asks the view for dialogOperate; idling the looper lets
		// the dialog appear.
		bridge(android(activity), "setCopyText", "Genesis 1:3 God called for light, and the light came.");
		ShadowLooper.idleMainLooper();
		assertTrue(activity.dialogOperate.isShowing());

		click(activity.dialogOperate.getHolderView().findViewById(R.id.btnCopy));
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Genesis 1:3 God called for light, and the light came.",
				clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// Copy puts the text on the clipboard as the first item of the primary clip and shows the
		// toast "Copied".
		assertEquals("Copied", ShadowToast.getTextOfLatestToast());

		click(activity.dialogOperate.getHolderView().findViewById(R.id.btnShare));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Share starts a chooser whose EXTRA_INTENT carries the text in EXTRA_TEXT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Genesis 1:3 God called for light, and the light came.", send.getStringExtra(Intent.EXTRA_TEXT));
		closed();

		// no text: nothing is shared
		bridge(android(activity), "setCopyText", "");
		ShadowLooper.idleMainLooper();
		click(activity.dialogOperate.getHolderView().findViewById(R.id.btnShare));
		// With empty text, share starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void rateSendsMarketIntentOnOkOnly() {
		MainActivity activity = start();

		shadowOf(activity).clickMenuItem(R.id.action_good);
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
		// The negative button starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());

		shadowOf(activity).clickMenuItem(R.id.action_good);
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
		// The positive button starts a view intent whose data names this package's store page.
		assertEquals("market://details?id=cn.landatix.biblelib",
				shadowOf(activity).getNextStartedActivity().getData().toString());
	}
}
