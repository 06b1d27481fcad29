package cn.landatix.biblelib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.landatix.biblelib.model.Book;
import cn.landatix.biblelib.model.Verse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus.presenter.Presenter;

/**
 * Holds the text, the current book and chapter and the reading settings, and renders the current
 * chapter into the activity's WebView. Everything runs on the UI thread, but setCopyText, which the
 * page's bridge calls.
 */
public class BaseMainPresenter extends Presenter<BaseMainActivity> {

	public static final String WHITE = "white";
	public static final String YELLOW = "yellow";
	public static final String NIGHT = "night";
	public static final String BLUE = "blue";

	/**
	 * Theme to page background colour, as "#rrggbb".
	 */
	public final Map<String, String> ThemeMap = new HashMap<>();

	private List<Book> books = new ArrayList<>();
	private List<Verse> verses = new ArrayList<>();
	private int bookIndex;
	private int chapter = 1;
	private String copyText;

	public BaseMainPresenter() {
		ThemeMap.put(WHITE, "#ffffff");
		ThemeMap.put(YELLOW, "#f8ecc2");
		ThemeMap.put(NIGHT, "#222222");
		ThemeMap.put(BLUE, "#d4e4f4");
	}

	/**
	 * The text is loaded when the first view is taken; every view then shows the current chapter
	 * and marks the saved theme.
	 */
	@Override
	protected void onTakeView(BaseMainActivity view) {
		super.onTakeView(view);
		if(books.isEmpty()) {
			loadBible(view);
		}
		render("");
		view.updateThemeButtonSelected(ThemeMap.get(getTheme()));
	}

	/**
	 * assets/bible.txt: a line "osis<TAB>name" starts a book, then a line "Gen.1.3<TAB>text" per verse.
	 */
	private void loadBible(Context context) {
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(context.getAssets().open("bible.txt"), "UTF-8"));
			String line;
			while((line = reader.readLine()) != null) {
				String[] fields = line.split("\t");
				String[] osis = fields[0].split("\\.");
				if(osis.length == 1) {
					books.add(new Book(fields[0], fields[1]));
				} else {
					Book book = books.get(books.size() - 1);
					book.chapterCount = Math.max(book.chapterCount, Integer.parseInt(osis[1]));
					verses.add(new Verse(fields[0], fields[1]));
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private SharedPreferences getPreferences() {
		return getView().getSharedPreferences("bible", Context.MODE_PRIVATE);
	}

	/**
	 * Opens "Gen.2" (book osis and chapter) at its top.
	 */
	public void openOsis(String osis) {
		open(osis, "");
	}

	/**
	 * Renders the current chapter again, scrolled to the first verse that was in view.
	 */
	public void openOsis() {
		getView().getVerse();
		render(getView().verse);
	}

	public void openChapter(int chapter) {
		this.chapter = chapter;
		render("");
	}

	/**
	 * Next chapter, crossing into the next book; nothing at the last chapter of the last book.
	 */
	public void nextOsis() {
		if(chapter < books.get(bookIndex).chapterCount) {
			openChapter(chapter + 1);
		} else if(bookIndex < books.size() - 1) {
			bookIndex++;
			openChapter(1);
		}
	}

	/**
	 * Previous chapter, crossing into the previous book's last one; nothing at the very first.
	 */
	public void prevOsis() {
		if(chapter > 1) {
			openChapter(chapter - 1);
		} else if(bookIndex > 0) {
			bookIndex--;
			openChapter(books.get(bookIndex).chapterCount);
		}
	}

	public List<Book> getBooks() {
		return books;
	}

	public String getChapterHuman() {
		return books.get(bookIndex).name;
	}

	public int getChapterCountByHuman() {
		return books.get(bookIndex).chapterCount;
	}

	public int getChapter() {
		return chapter;
	}

	/**
	 * Lists the verses whose text holds the words, ignoring case.
	 */
	public void search(String words) {
		getView().toggleProgress(true);
		getView().togglePrevNextBtn(false);

		String lowerWords = words.toLowerCase();
		List<Verse> results = new ArrayList<>();
		for(Verse verse : verses) {
			if(verse.text.toLowerCase().contains(lowerWords)) {
				results.add(verse);
			}
		}
		getView().onSearchComplete(results);

		getView().toggleProgress(false);
		getView().togglePrevNextBtn(true);
	}

	public void onSelectSearchItem(Verse verse) {
		open(verse.osis, verse.osis);
	}

	public void saveFontSize(int fontSize) {
		getPreferences().edit().putInt("fontSize", fontSize).apply();
	}

	public int getFontSize() {
		return getPreferences().getInt("fontSize", 14);
	}

	private String getTheme() {
		return getPreferences().getString("theme", WHITE);
	}

	public void updateBackGroundColor(String theme) {
		getPreferences().edit().putString("theme", theme).apply();
		openOsis();
		getView().updateThemeButtonSelected(ThemeMap.get(theme));
	}

	/**
	 * Called by the page's bridge, off the UI thread.
	 */
	public void setCopyText(String copyText) {
		this.copyText = copyText;
		getView().showOperateDialog();
	}

	public String getCopyText() {
		return copyText;
	}

	/**
	 * Opens the book and chapter of an osis ("Gen.2" or "Gen.2.5") and scrolls to verse, if any.
	 */
	private void open(String osis, String verse) {
		String[] parts = osis.split("\\.");
		for(int i = 0; i < books.size(); i++) {
			if(books.get(i).osis.equals(parts[0])) {
				bookIndex = i;
			}
		}
		chapter = Integer.parseInt(parts[1]);
		render(verse);
	}

	/**
	 * The current chapter as HTML, one element per verse with the verse osis as its id, in the
	 * saved font size and theme; the page script is linked relative to the assets folder.
	 */
	private void render(String verse) {
		Book book = books.get(bookIndex);
		String theme = getTheme();
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
				.append(book.name).append(' ').append(chapter)
				.append("</title><script src=\"bible.js\"></script><style>body{font-size:")
				.append(getFontSize()).append("pt;background:").append(ThemeMap.get(theme))
				.append(";color:").append(NIGHT.equals(theme) ? "#cccccc" : "#222222")
				.append("}</style></head><body>");

		String prefix = book.osis + "." + chapter + ".";
		for(Verse v : verses) {
			if(v.osis.startsWith(prefix)) {
				html.append("<p class=\"verse\" id=\"").append(v.osis).append("\"><sup>")
						.append(v.osis.substring(prefix.length())).append("</sup> <span>")
						.append(v.text).append("</span></p>");
			}
		}
		if(!TextUtils.isEmpty(verse)) {
			html.append("<script>document.getElementById('").append(verse)
					.append("').scrollIntoView();</script>");
		}
		html.append("</body></html>");

		getView().loadHtml(html.toString());
		getView().setBook(book.name, String.valueOf(chapter));
	}
}
