/*
 * A book of the text: its osis, display name and highest chapter number seen.
 */
package cn.landatix.biblelib.model;

public class Book {
	public String osis;
	public String name;
	public int chapterCount;

	public Book(String osis, String name) {
		this.osis = osis;
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
