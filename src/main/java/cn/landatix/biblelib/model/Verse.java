package cn.landatix.biblelib.model;

public class Verse {
	/**
	 * book osis, chapter and verse number, as "Gen.1.3"
	 */
	public String osis;
	public String text;

	public Verse(String osis, String text) {
		this.osis = osis;
		this.text = text;
	}

	@Override
	public String toString() {
		return osis + " " + text;
	}
}
