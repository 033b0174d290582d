package com.zalrara.mehfil_e_shayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The favourites screen, opened from the poem screen's menu after poems are starred there. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesActivityTest extends AppTest {

	private FavouritesActivity favourites;

	private void star(int poet, int poem) {
		click(openPoem(poet, poem), R.id.favouriteButton);
	}

	private ListView openFavourites(ViewPager poemScreen) {
		shadowOf(activity(poemScreen)).clickMenuItem(R.id.favourite);
		favourites = Robolectric.buildActivity(FavouritesActivity.class,
				shadowOf(activity(poemScreen)).getNextStartedActivity()).setup().get();
		idle();
		return (ListView) favourites.findViewById(R.id.listView);
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(text(list.getChildAt(i), R.id.favouriteTextTextView) + " / "
					+ text(list.getChildAt(i), R.id.favouritePoetTextView));
		return rows;
	}

	private ViewPager showFavourite(ListView list, int position) {
		tap(list, position);
		ViewPager pager = (ViewPager) favourites.findViewById(R.id.awesomepager);
		frame(favourites);
		return pager;
	}

	@Test
	public void favouritesListsStarredPoemsNewestFirstAndUnstarringRemovesThem() {
		// Both poems are number 2 in their poet's table.
		star(0, 1);
		star(1, 1);
		ListView list = openFavourites(openPoem(2, 0));
		assertEquals(List.of("Looking for the Wicked / Kabir", "Foolish Heart / Ghalib"), rows(list));

		ViewPager pager = showFavourite(list, 1);
		assertEquals("2 of 2", text(currentPage(pager), R.id.pageNumberText));
		assertTrue(text(currentPage(pager), R.id.poemText).startsWith("Foolish Heart\n\n"));

		click(pager, R.id.favouriteButton);
		assertEquals("1 of 1", text(currentPage(pager), R.id.pageNumberText));
		assertEquals(List.of("Looking for the Wicked / Kabir"), rows(list));
		assertEquals(0, PoemScreenTest.favouriteRows("1", "2"));
		assertEquals(1, PoemScreenTest.favouriteRows("2", "2"));
	}

	@Test
	public void menuChangesThePageAndUpAndFavouriteLeaveIt() {
		star(0, 0);
		ListView list = openFavourites(openPoem(0, 0));
		ViewPager pager = showFavourite(list, 0);

		shadowOf(favourites).clickMenuItem(R.id.lang);
		shadowOf(favourites).clickMenuItem(R.id.size);
		frame(favourites);
		TextView poem = (TextView) currentPage(pager).findViewById(R.id.poemText);
		assertTrue(poem.getText().toString().startsWith("हज़ारों ख़्वाहिशें\n\n"));
		assertEquals(30 * favourites.getResources().getDisplayMetrics().scaledDensity, poem.getTextSize(), 0.01);
		assertEquals(List.of("हज़ारों ख़्वाहिशें / ग़ालिब"), rows(list));

		shadowOf(favourites).clickMenuItem(android.R.id.home);
		idle();
		assertEquals(0, favourites.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals(null, favourites.findViewById(R.id.awesomepager));

		showFavourite(list, 0);
		shadowOf(favourites).clickMenuItem(R.id.favourite);
		assertTrue(favourites.isFinishing());
	}

	@Test
	public void favouritesAreReadBackAfterARestart() {
		star(2, 1);
		freshProcess();
		ViewPager pager = openPoem(2, 1);

		assertEquals("Love's Long Road", PoetGridActivity.favPoemList.get(0).getEnglishPoemName());
		assertEquals(R.drawable.rating_important, PoemScreenTest.starImage(pager));
		click(pager, R.id.favouriteButton);
		assertTrue(PoetGridActivity.favPoemList.isEmpty());
	}
}
