/*
 * Runs the reading screen. A WebView shows chapter HTML, with toolbar labels for the book and
 * chapter, floating next and previous buttons, horizontal swipes for paging, and DialogPlus popups
 * for book, chapter, search, font and theme, and copy and share. User actions go to the presenter
 * P through getPresenter(). Public methods such as loadHtml, setBook, onSearchComplete, the toggle
 * methods and updateThemeButtonSelected let outside callers update the view. Page scripts call
 * back through a JavaScript bridge named "android". getVerse blocks on a shared lock until the
 * page reports its first visible verse. The gesture detector is built in onCreate because
 * dispatchTouchEvent uses it for every touch.
 */
package cn.landatix.biblelib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.landatix.biblelib.adapter.BookAdapter;
import cn.landatix.biblelib.adapter.ChapterAdapter;
import cn.landatix.biblelib.adapter.SearchResultAdapter;
import cn.landatix.biblelib.model.Book;
import cn.landatix.biblelib.model.Verse;
import cn.landatix.biblelib.ui.BibleViewHolder;
import cn.trinea.android.common.util.ScreenUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

import nucleus.view.NucleusAppCompatActivity;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BaseMainActivity<P extends BaseMainPresenter>
		extends NucleusAppCompatActivity<P> {

	/**
	 * View references looked up once in initViews. The font and search widgets live inside layouts
	 * that are inflated off-screen and later shown inside dialogs.
	 */
	FloatingActionButton btnNext, btnPrev;
	BookAdapter bookAdapter;
	ChapterAdapter chapterAdapter;
	LinearLayout layoutFont, layoutSearch;
	TextView tvBook, tvChapter;
	WebView webView;
	Button btnThemeWhite, btnThemeYellow, btnThemeNight, btnThemeBlue;
	IconButton btnCopy, btnShare;
	SeekBar sbFontSize;
	TextView tvFontSizeValue;
	TextView tvDialogTitle;
	SearchView svSearch;
	ListView lvSearch;
	ProgressBar progressBar;

	/**
	 * Minimum horizontal travel, in raw screen pixels, for a fling to count as a page turn.
	 */
	private final int DISTANCE = 150;
	private GestureDetector mGestureDetector = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// initViews inflates the dialog layouts and wires their widgets. This must happen before
		// any show*Dialog method runs, because those methods reuse the fields set here.
		initViews();
		initWebView();

		setGestureDetector();
	}

	private void initViews() {
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		// Clears the toolbar title so only the book and chapter labels show.
		setTitle("");

		tvBook = (TextView) findViewById(R.id.tvBook);
		tvBook.setOnClickListener(tvBookOnClickListener);
		tvChapter = (TextView) findViewById(R.id.tvChapter);
		tvChapter.setOnClickListener(tvChapterOnClickListener);

		btnNext = (FloatingActionButton) findViewById(R.id.btnNext);
		btnPrev = (FloatingActionButton) findViewById(R.id.btnPrev);
		btnNext.setOnClickListener(btnNextOnClickListener);
		btnPrev.setOnClickListener(btnPrevOnClickListener);

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// font view
		layoutFont = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_font,
				null);
		btnThemeYellow = (Button) layoutFont.findViewById(R.id.btnThemeYellow);
		btnThemeNight = (Button) layoutFont.findViewById(R.id.btnThemeNight);
		btnThemeWhite = (Button) layoutFont.findViewById(R.id.btnThemeWhite);
		btnThemeBlue = (Button) layoutFont.findViewById(R.id.btnThemeBlue);
		btnThemeYellow.setOnClickListener(btnThemeOnClickListener);
		btnThemeNight.setOnClickListener(btnThemeOnClickListener);
		btnThemeWhite.setOnClickListener(btnThemeOnClickListener);
		btnThemeBlue.setOnClickListener(btnThemeOnClickListener);

		sbFontSize = (SeekBar) layoutFont.findViewById(R.id.sbFontsize);
		// Progress runs from 0 to 16 and maps to a font size of progress + 8, so the range is 8 to
		// 24 pt.
		sbFontSize.setMax(16);
		sbFontSize.setOnSeekBarChangeListener(sbOnSeekBarChangeListener);
		tvFontSizeValue = (TextView) layoutFont.findViewById(R.id.tvFontSizeValue);


		// search view
		layoutSearch = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_search,
				null);
		svSearch = (SearchView) layoutSearch.findViewById(R.id.svSearch);
		// Keeps the query field expanded rather than collapsed to an icon, so the user can type as
		// soon as the dialog opens.
		svSearch.setIconifiedByDefault(false);
		svSearch.setIconified(false);
		svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				// The search runs through the presenter. Results come back through
				// onSearchComplete, which fills lvSearch.
				getPresenter().search(s);
				hideKeyBoard();
				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				return false;
			}
		});
		lvSearch = (ListView) layoutSearch.findViewById(R.id.lvSearch);
		lvSearch.setOnItemClickListener(lvSearchOnItemClickListener);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

	}

	/**
	 * Hides the keyboard and closes the search dialog before handing the chosen verse to the
	 * presenter, so navigation happens on an uncluttered screen.
	 */
	private AdapterView.OnItemClickListener lvSearchOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Verse verse = (Verse)lvSearch.getAdapter().getItem(position);
			hideKeyBoard();
			dialogSearch.dismiss();
			getPresenter().onSelectSearchItem(verse);
		}
	};

	SeekBar.OnSeekBarChangeListener sbOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Updates only the label while dragging. For example, progress 4 shows "12pt". Nothing
			// is saved until the drag ends.
			tvFontSizeValue.setText(String.format("%dpt", progress + 8));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Saves the final size and reopens the current passage so the page is re-rendered at
			// the new size. Progress 16 saves 24.
			int fontSize = seekBar.getProgress() + 8;
			getPresenter().saveFontSize(fontSize);
			getPresenter().openOsis();
		}
	};

	private View.OnClickListener btnNextOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Asks the presenter for the next passage, then scrolls the WebView to the top 200 ms
			// later, after the presenter call has started replacing the page.
			getPresenter().nextOsis();
			new Handler().postDelayed(
					new Runnable() {
						public void run() {
							webView.scrollTo(0, 0);
						}
					},
					200);

		}
	};

	private View.OnClickListener btnPrevOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same as the next button but for the previous passage, including the delayed scroll
			// back to the top.
			getPresenter().prevOsis();
			new Handler().postDelayed(
					new Runnable() {
						public void run() {
							webView.scrollTo(0, 0);
						}
					},
					200);
		}
	};

	private View.OnClickListener btnThemeOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Maps each of the four theme button ids to a presenter color constant. Other ids are
			// ignored.
			if (v.getId() == R.id.btnThemeYellow) {
				getPresenter().updateBackGroundColor(BaseMainPresenter.YELLOW);
			} else if (v.getId() == R.id.btnThemeWhite) {
				getPresenter().updateBackGroundColor(BaseMainPresenter.WHITE);
			} else if (v.getId() == R.id.btnThemeNight) {
				getPresenter().updateBackGroundColor(BaseMainPresenter.NIGHT);
			} else if (v.getId() == R.id.btnThemeBlue) {
				getPresenter().updateBackGroundColor(BaseMainPresenter.BLUE);
			}
		}
	};

	/**
	 * Written by setVerse on the bridge thread and read by callers of getVerse. verseLock guards
	 * the handoff.
	 */
	public String verse = "";
	private Object verseLock = new Object();


	/**
	 * Blocks the calling thread until the page reports its first visible verse through setVerse,
	 * or until 3000 ms pass, whichever comes first. On timeout, verse is still "". When the page
	 * is scrolled to the very top, it returns at once with verse cleared.
	 */
	public void getVerse() {
		verse = "";
		// At scroll position 0 the method skips the script call and returns with verse empty.
		if(webView.getScrollY() == 0) return;

		// Runs a page script that is expected to answer by calling the bridge's setVerse.
		webView.loadUrl("javascript:getFirstVisibleVerse();");


		synchronized(verseLock) {
			// Checks inside the lock because setVerse can run on the bridge thread before this
			// thread takes the lock. Without the check the notify would be missed and the call
			// would wait the full 3000 ms.
			if(verse.equals("")) {
				try {
					verseLock.wait(3000);
				} catch (InterruptedException e) {
				}
			}

		}
	}

	/**
	 * Uses the search view's window token, so it hides a keyboard that was opened for the search
	 * field.
	 */
	private void hideKeyBoard() {
		// hide keyboard
		InputMethodManager inputManager =
				(InputMethodManager) this.getSystemService(
						Context.INPUT_METHOD_SERVICE);

		IBinder binder = svSearch.getWindowToken();
		inputManager.hideSoftInputFromWindow(binder, 0);
	}

	private volatile boolean initialized = false;

	@SuppressLint("SetJavaScriptEnabled")
	private synchronized void initWebView() {
		// The synchronized method plus the volatile flag make the WebView setup happen once, even
		// if this is called again.
		if(initialized) return;

		webView = (WebView) findViewById(R.id.webview);
		// JavaScript is needed for the bridge and for getVerse's script call.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		// LOAD_NO_CACHE together with clearCache in loadHtml makes each load re-read its content.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setFocusableInTouchMode(false);

		/* add javascript interface */
		webView.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void setVerse(String result) {
				// Stores the script's answer and wakes any thread waiting in getVerse.
				synchronized (verseLock) {
					verse = result;
					verseLock.notifyAll();
				}
			}

			@JavascriptInterface
			public void showAnnotation(String result) {}

			@JavascriptInterface
			public void showNote(String result) {}

			@JavascriptInterface
			public void setCopyText(String result) {
				// Passes text selected in the page to the presenter, which hands it back through
				// getCopyText for copying and sharing.
				getPresenter().setCopyText(result);
			}

			@JavascriptInterface
			public void setHighlighted(String result) {}

			@JavascriptInterface
			public void debug(String data) {
				Log.v("T", data);
			}

		}, "android");

		webView.getSettings().setBuiltInZoomControls(false);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});

		initialized = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();


		// Search opens the search dialog, text opens the font and theme dialog, and good opens the
		// rating prompt. Any other item goes to the superclass.
		if (id == R.id.action_search) {
			showSearchDialog();
			return true;
		} else if (id == R.id.action_text) {
			showTextDialog();
			return true;
		} else if (id == R.id.action_good) {
			showRateDialog();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// adView exists only after initAdLayout has run, so the null check covers screens without
		// ads.
		if (null != adView) {
			adView.destroy();
		}
		super.onDestroy();
	}
	public void loadHtml(String html) {
		webView.clearCache(true);

		// Uses the asset folder as base URL so relative links in the HTML, such as scripts and
		// styles, resolve to files bundled in the app.
		webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
	}

public void setBook(String book, String chapter) {
	// An empty or null book or chapter leaves the label as it is, so a caller can update just one
	// of them.
	if(!TextUtils.isEmpty(book)) {
		tvBook.setText(book);
		// The book adapter is created lazily by showBookSpinner, so it may not exist yet.
		if(bookAdapter!= null)
			bookAdapter.setCurrentBook(book);
	}
	if(!TextUtils.isEmpty(chapter)) {
		tvChapter.setText(chapter);
	}
}
	private View.OnClickListener tvBookOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showBookSpinner();
		}
	};

	private View.OnClickListener tvChapterOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showChapterSpinner();
		}
	};
	DialogPlus dialogBook;
	DialogPlus dialogChapter;
	DialogPlus dialogSearch;
	DialogPlus dialogText;
	DialogPlus dialogOperate;

	/**
	 * Builds the adapter and dialog on first use only. The book list is fetched from the presenter
	 * once and then kept.
	 */
	public void showBookSpinner() {
		if(bookAdapter == null) {
			List<Book> books = getPresenter().getBooks();
			bookAdapter = new BookAdapter(BaseMainActivity.this, books);

			// set current book
			bookAdapter.setCurrentBook( getPresenter().getChapterHuman());
		}

		if(dialogBook == null) {
			// build dialog
			dialogBook = DialogPlus.newDialog(BaseMainActivity.this)
					.setAdapter(bookAdapter)
					.setMargin(0, 0, 0, ScreenUtils.dpToPxInt(BaseMainActivity.this, 50))
					.setContentHolder(new GridHolder(2))
					.setHeader(R.layout.dialog_head_book)
					.setFooter(R.layout.dialog_footer)
					.setCancelable(true)
					.setOverlayBackgroundResource(android.R.color.transparent)
					.setContentBackgroundResource(R.color.dialog_bg)
					.setGravity(Gravity.TOP)
					.setInAnimation(R.anim.fade_in_center)
					.setOutAnimation(R.anim.fade_out_center)
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
							Book book = (Book)item;

							// call presenter to go to chapter one
							getPresenter().openOsis(book.osis + ".1");

							dialog.dismiss();
						}
					})
					.setOnClickListener(closeOnClickListener)
					.create();
		}
		dialogBook.show();

	}
	/**
	 * Shared by the book and chapter dialogs. Only a click on the view with id ivClose dismisses.
	 * Other clicks pass through.
	 */
	private OnClickListener closeOnClickListener = new OnClickListener() {
		@Override
		public void onClick(DialogPlus dialog, View view) {
			if(view.getId() == R.id.ivClose) {
				dialog.dismiss();
			}
		}
	};

	public void showChapterSpinner() {
		// The chapter count is refreshed on every opening because the current book may have
		// changed. A book with 50 chapters gives 50 grid cells.
		if(chapterAdapter == null) {
			chapterAdapter = new ChapterAdapter(BaseMainActivity.this,
							getPresenter().getChapterCountByHuman());
		} else {
			chapterAdapter.setCount(getPresenter().getChapterCountByHuman());
		}

		// Marks the presenter's current chapter in the grid.
		chapterAdapter.setChapter(getPresenter().getChapter());

		if(dialogChapter == null)
			// build dialog
			dialogChapter = DialogPlus.newDialog(BaseMainActivity.this)
					.setAdapter(chapterAdapter)
					.setContentHolder(new GridHolder(5))
					.setCancelable(true)
					.setHeader(R.layout.dialog_head_chapter)
					.setFooter(R.layout.dialog_footer)
					.setOverlayBackgroundResource(R.color.dialog_overlay_bg)
					.setContentBackgroundResource(R.color.dialog_bg)
					.setGravity(Gravity.TOP)
					.setInAnimation(R.anim.fade_in_center)
					.setOutAnimation(R.anim.fade_out_center)
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
							// The grid items are chapter numbers, passed straight to openChapter.
							int chapter = (int)item;

							// call presenter to open the selected chapter
							getPresenter().openChapter(chapter);

							dialogChapter.dismiss();
						}
					})
					.setMargin(0, 0, 0, ScreenUtils.dpToPxInt(BaseMainActivity.this, 50))
					.setOnClickListener(closeOnClickListener)
					.create();
		dialogChapter.show();
	}

	IconTextView ivClose;

	public void showSearchDialog() {
		if(dialogSearch == null) {
			// build dialog
			dialogSearch = DialogPlus.newDialog(BaseMainActivity.this)
					.setContentHolder(new BibleViewHolder(layoutSearch))
					.setCancelable(true)
					.setMargin(0, 0, 0, ScreenUtils.dpToPxInt(BaseMainActivity.this, 50))
					.setGravity(Gravity.TOP)
					.setHeader(R.layout.dialog_head)
					.setInAnimation(R.anim.slide_in_top)
					.setOutAnimation(R.anim.slide_out_top)
					.setOverlayBackgroundResource(R.color.dialog_overlay_bg)
					.setContentBackgroundResource(R.color.dialog_bg)
					.create();

			// The close icon is wired directly here because this dialog has no DialogPlus click
			// listener.
			ivClose = (IconTextView)dialogSearch.getHeaderView().findViewById(R.id.ivClose);
			ivClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogSearch.dismiss();
				}
			});
		}

		dialogSearch.show();
		// Focuses the query field so typing goes there right after the dialog appears.
		svSearch.requestFocus();
	}

	public void showTextDialog() {
		if(dialogText == null) {
			// build dialog
			dialogText = DialogPlus.newDialog(BaseMainActivity.this)
					.setContentHolder(new BibleViewHolder(layoutFont))
					.setCancelable(true)
					.setOverlayBackgroundResource(R.color.dialog_overlay_bg)
					.setContentBackgroundResource(R.color.dialog_bg)
					.setGravity(Gravity.TOP)
					.setInAnimation(R.anim.slide_in_top)
					.setOutAnimation(R.anim.slide_out_top)
					.create();
		}

		// Syncs the slider with the saved size. For example, a saved 14 sets progress 6. The label
		// is set directly as well because onProgressChanged does not fire when the progress is
		// already 6.
		sbFontSize.setProgress(getPresenter().getFontSize() - 8);
		tvFontSizeValue.setText(String.format("%dpt", getPresenter().getFontSize()));

		dialogText.show();
	}

	public void showOperateDialog() {
		if(dialogOperate == null) {
			// build dialog
			dialogOperate = DialogPlus.newDialog(BaseMainActivity.this)
					.setContentHolder(new ViewHolder(R.layout.dialog_operate))
					.setCancelable(true)
					.setGravity(Gravity.TOP)
					.setInAnimation(R.anim.slide_in_top)
					.setOutAnimation(R.anim.slide_out_top)
					.setOverlayBackgroundResource(android.R.color.transparent)
					.setContentBackgroundResource(R.color.dialog_bg)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(DialogPlus dialog, View view) {
							// Copy leaves the dialog open after showing a toast. Share dismisses
							// it.
							if(view.getId() == R.id.btnCopy) {
								// copy text to clipboard and show toast
								((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
										ClipData.newPlainText("verse", getPresenter().getCopyText()));
								Toast.makeText(BaseMainActivity.this, R.string.copied, Toast.LENGTH_SHORT).show();
							} else if(view.getId() == R.id.btnShare) {
								// share text
								share();
								dialogOperate.dismiss();
							}
						}
					})
					.create();
		}

		// Posts show() to the UI thread so this method can be called from a non-UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialogOperate.show();
			}
		});
	}

	private void share() {
		// get text for operate
		String copyText = getPresenter().getCopyText();

		// An empty or null copy text shares nothing. If no app can handle the chooser, the
		// exception is swallowed.
		if(!TextUtils.isEmpty(copyText)) {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.putExtra(android.content.Intent.EXTRA_TEXT, copyText);
			intent.setType("text/plain");
			try {
				startActivity(Intent.createChooser(intent, getString(R.string.share_with)));
			} catch (android.content.ActivityNotFoundException e) {
			}
		}
	}

	public void showRateDialog() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle(getString(R.string.rate_this_app));
		alertDialogBuilder.setMessage(getString(R.string.rate_my_app_text));

		alertDialogBuilder
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						launchMarket();
					}
				});

		alertDialogBuilder.show();
	}


	public void launchMarket() {
		// Builds a store link for this app's own package id. If no app can open it, the exception
		// is swallowed and nothing happens.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {

		}
	}

	SearchResultAdapter searchResultAdapter;
	public void onSearchComplete(List<Verse> results) {
		// The first result list creates the adapter. Later searches swap the list into the same
		// adapter and refresh it.
		if(searchResultAdapter == null) {
			searchResultAdapter = new SearchResultAdapter(BaseMainActivity.this, results);
		} else {
			searchResultAdapter.setVerses(results);
			searchResultAdapter.notifyDataSetChanged();
		}

		// Sets the adapter on every call. This also covers the first search, when the list has no
		// adapter yet.
		lvSearch.setAdapter(searchResultAdapter);
	}

	/**
	 * Shows or hides both paging buttons together.
	 */
	public void togglePrevNextBtn(boolean isShow) {
		if(isShow) {
			btnNext.setVisibility(View.VISIBLE);
			btnPrev.setVisibility(View.VISIBLE);
		} else {
			btnNext.setVisibility(View.GONE);
			btnPrev.setVisibility(View.GONE);
		}
	}

	/**
	 * The bar spins indeterminately only while it is visible.
	 */
	public void toggleProgress(boolean isShow) {
		if(isShow) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(true);
		} else {
			progressBar.setVisibility(View.GONE);
			progressBar.setIndeterminate(false);
		}
	}

	public void updateThemeButtonSelected(String backgroundColor) {
		// Clears all four buttons first so at most one stays selected. A color that matches none
		// of the ThemeMap entries leaves all four unselected.
		btnThemeNight.setSelected(false);
		btnThemeWhite.setSelected(false);
		btnThemeYellow.setSelected(false);
		btnThemeBlue.setSelected(false);

		if(backgroundColor.equals(getPresenter().ThemeMap.get(BaseMainPresenter.WHITE))) {
			btnThemeWhite.setSelected(true);
		} else if(backgroundColor.equals(getPresenter().ThemeMap.get(BaseMainPresenter.YELLOW))) {
			btnThemeYellow.setSelected(true);
		} else if(backgroundColor.equals(getPresenter().ThemeMap.get(BaseMainPresenter.NIGHT))) {
			btnThemeNight.setSelected(true);
		} else if(backgroundColor.equals(getPresenter().ThemeMap.get(BaseMainPresenter.BLUE))) {
			btnThemeBlue.setSelected(true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is dispatched normally first, then fed to the gesture detector. This lets
		// swipes turn pages even over the WebView. The detector's result becomes the return value.
		super.dispatchTouchEvent(ev);
		return mGestureDetector.onTouchEvent(ev);
	}

	/**
	 * set gesture monitor
	 */
	private void setGestureDetector() {
		mGestureDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

						// Flings with more vertical than horizontal travel are left alone so
						// normal scrolling still works.
						if (Math.abs(e1.getRawY() - e2.getRawY()) > Math
								.abs(e1.getRawX() - e2.getRawX())) {
							// ignore mostly vertical flings
							return false;
						}
						// A swipe left longer than DISTANCE goes to the next passage. For example,
						// a start x of 400 and end x of 200 gives 200, which is over 150. A
						// matching swipe right goes to the previous passage.
						if (e1.getRawX() - e2.getRawX() > DISTANCE) {
							getPresenter().nextOsis();
							return true;

						} else if (e2.getRawX() - e1.getRawX() > DISTANCE) {

							getPresenter().prevOsis();
							return true;
						}
						return false;
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	String testAdUnitId = "ca-app-pub-3940256099942544/6300978111";
	/**
	 * Ad unit used by initAdLayout. It must be assigned before that method is called.
	 */
	public String ADMOB_BANNER_KEY;
	RelativeLayout adLayout;
	AdView adView;
	/**
	 * Last network location. It is passed to the ad request only when the coarse location
	 * permission is granted and a value is found.
	 */
	Location mLastLocation;


	/**
	 * <p>Init adLayout include:
	 * <p>1. get location
	 * <p>2. init an adView and change to front if ad is loaded first
	 * <p>3. load ad by banner key
	 */
	public void initAdLayout() {
		adLayout = (RelativeLayout) findViewById(R.id.adLayout);

		// get location
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) {
			try {
				LocationManager mLocationManager = (LocationManager) getSystemService(
						Context.LOCATION_SERVICE);
				// Any failure while reading the location is logged and the ad loads without it.
				mLastLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// destroy first
		if (null != adView) {
			// Destroys and detaches any previous banner so repeated calls never leave two ad views
			// in the layout.
			adView.destroy();

			adLayout.removeAllViews();
		}

		// renew a new adView
		adView = new AdView(BaseMainActivity.this);
		adView.setAdUnitId(ADMOB_BANNER_KEY);
		adView.setAdSize(AdSize.BANNER);

		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice("C9F562CE95BDCBB45ADCA27AE6EB671D");

		// set location
		if (mLastLocation != null) {
			builder.setLocation(mLastLocation);
		}

		AdRequest adRequest = builder.build();

		// set ad listener call bring add to top
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Adds the banner on the first load only. Later loads find it already attached and
				// just bring it to the front of the layout.
				if (adLayout.getChildCount() == 0) {
					adLayout.addView(adView);
				}
				adView.bringToFront();

				super.onAdLoaded();
			}
		});

		adView.loadAd(adRequest);
	}




}
