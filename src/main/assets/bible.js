// Page script of the chapter pages that BaseMainPresenter renders; "android" is BaseMainActivity's bridge.

// Reports the first verse that is in view, for a re-render to scroll back to.
function getFirstVisibleVerse() {
	var verses = document.querySelectorAll('.verse');
	for (var i = 0; i < verses.length; i++) {
		if (verses[i].getBoundingClientRect().bottom > 0) {
			android.setVerse(verses[i].id);
			return;
		}
	}
}

// A tap on a verse hands its reference ("Genesis 1:3") and text to the copy / share dialog.
document.addEventListener('click', function(e) {
	var verse = e.target.closest('.verse');
	if (verse) {
		android.setCopyText(document.title + ':' + verse.firstChild.textContent + ' ' + verse.lastChild.textContent);
	}
});
