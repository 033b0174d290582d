package com.zalrara.mehfil_e_shayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The poet list and the poem pages, reached by taps from the grid. */
@RunWith(RobolectricTestRunner.class)
public class PoemScreenTest extends AppTest {

	@Test
	public void tapOnPoetListsItsPoemsUnderItsName() {
		openPoet(1);

		ListView poems = (ListView) list.findViewById(R.id.listView);
		assertEquals("Kabir", list.getTitle().toString());
		assertEquals(3, poems.getChildCount());
		assertEquals("Do It Now", text(poems.getChildAt(0), R.id.listItemTextView));
		assertEquals("Slowly", text(poems.getChildAt(2), R.id.listItemTextView));

		shadowOf(list).clickMenuItem(R.id.lang);
		idle();
		assertEquals("कबीर", list.getTitle().toString());
		assertEquals("काल करे सो आज कर", text(poems.getChildAt(0), R.id.listItemTextView));
	}

	@Test
	public void noPoemsGiveAnEmptyList() {
		PoetGridActivity.poemList = null;
		ListActivity empty = Robolectric.buildActivity(ListActivity.class).setup().get();
		assertEquals(0, ((ListView) empty.findViewById(R.id.listView)).getCount());
	}

	@Test
	public void poemOpensAtTheTappedPoemAndButtonsMovePages() {
		ViewPager pager = openPoem(0, 1);
		View page = currentPage(pager);
		assertEquals("2 of 3", text(page, R.id.pageNumberText));
		assertEquals("Foolish Heart\n\nO foolish heart, what has come over you?\n"
				+ "What, after all, is the cure for this pain?", text(page, R.id.poemText));

		click(pager, R.id.rightButton);
		assertEquals("3 of 3", text(currentPage(pager), R.id.pageNumberText));
		assertEquals(View.INVISIBLE, currentPage(pager).findViewById(R.id.rightButton).getVisibility());
		click(pager, R.id.leftButton);
		click(pager, R.id.leftButton);
		assertEquals("1 of 3", text(currentPage(pager), R.id.pageNumberText));
		assertEquals(View.INVISIBLE, currentPage(pager).findViewById(R.id.leftButton).getVisibility());

		// Back at the list, the poem reached is selected.
		Activity poem = activity(pager);
		click(pager, R.id.rightButton);
		poem.finish();
		shadowOf(list).receiveResult(poemStart.intent, shadowOf(poem).getResultCode(), shadowOf(poem).getResultIntent());
		assertEquals(1, ((ListView) list.findViewById(R.id.listView)).getSelectedItemPosition());
	}

	@Test
	public void sizeSwitchesTheTextBetween20And30Sp() {
		ViewPager pager = openPoem(0, 0);
		shadowOf(activity(pager)).clickMenuItem(R.id.size);
		frame(activity(pager));
		float density = pager.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(30 * density, ((TextView) currentPage(pager).findViewById(R.id.poemText)).getTextSize(), 0.01);

		shadowOf(activity(pager)).clickMenuItem(R.id.size);
		frame(activity(pager));
		assertEquals(20 * density, ((TextView) currentPage(pager).findViewById(R.id.poemText)).getTextSize(), 0.01);
	}

	@Test
	public void langShowsHindiTitleAndTextOrTheTitleAloneWithoutHindiText() {
		ViewPager pager = openPoem(1, 1);
		shadowOf(activity(pager)).clickMenuItem(R.id.lang);
		frame(activity(pager));
		assertEquals("कबीर", activity(pager).getTitle().toString());
		assertEquals("बुरा जो देखन\n\nबुरा जो देखन मैं चला, बुरा न मिलिया कोय\nजो दिल खोजा आपना, मुझसा बुरा न कोय",
				text(currentPage(pager), R.id.poemText));

		click(pager, R.id.leftButton);
		assertEquals("काल करे सो आज कर", text(currentPage(pager), R.id.poemText));
	}

	@Test
	public void starStoresThePoemAndASecondTapRemovesIt() {
		ViewPager pager = openPoem(2, 1);
		click(pager, R.id.favouriteButton);
		assertEquals(R.drawable.rating_important, starImage(pager));
		assertEquals("Love's Long Road", PoetGridActivity.favPoemList.get(0).getEnglishPoemName());
		assertEquals(1, favouriteRows("3", "2"));

		click(pager, R.id.favouriteButton);
		assertEquals(R.drawable.rating_not_important, starImage(pager));
		assertTrue(PoetGridActivity.favPoemList.isEmpty());
		assertEquals(0, favouriteRows("3", "2"));
	}

	static int starImage(ViewPager pager) {
		ImageButton star = (ImageButton) currentPage(pager).findViewById(R.id.favouriteButton);
		return shadowOf(star.getDrawable()).getCreatedFromResId();
	}

	static int favouriteRows(String poetId, String poemId) {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath("favourites.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor rows = database.rawQuery("SELECT * FROM favourites WHERE poetId = ? AND poemId = ?",
				new String[] {poetId, poemId})) {
			return rows.getCount();
		} finally {
			database.close();
		}
	}

	@Test
	public void shareSendsTheNameAndTextOfThePoemOnScreen() {
		ViewPager pager = openPoem(0, 1);
		click(pager, R.id.rightButton);
		click(pager, R.id.shareButton);

		Intent chooser = shadowOf(activity(pager)).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("Good for Nothing\nLove, Ghalib, has made me good for nothing;"));
		assertFalse(text.contains("Foolish Heart"));
	}
}
