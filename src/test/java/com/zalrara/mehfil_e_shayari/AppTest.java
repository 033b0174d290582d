package com.zalrara.mehfil_e_shayari;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as its launcher does, with the shared state of PoetGridActivity as a new
 * process has it; each test gets fresh copies of the shipped databases.
 */
public abstract class AppTest {

	ListActivity list;
	IntentForResult poemStart;

	ListActivity openPoet(int position) {
		PoetGridActivity grid = startGrid();
		tap((GridView) grid.findViewById(R.id.PoetGrid), position);
		list = Robolectric.buildActivity(ListActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
		idle();
		return list;
	}

	ViewPager openPoem(int poet, int poem) {
		openPoet(poet);
		tap((ListView) list.findViewById(R.id.listView), poem);
		poemStart = shadowOf(list).getNextStartedActivityForResult();
		PoemActivity activity = Robolectric.buildActivity(PoemActivity.class, poemStart.intent).setup().get();
		frame(activity);
		return (ViewPager) activity.findViewById(R.id.awesomepager);
	}

	static Activity activity(ViewPager pager) {
		return (Activity) pager.getContext();
	}

	static void click(ViewPager pager, int id) {
		currentPage(pager).findViewById(id).performClick();
		frame(activity(pager));
	}

	@Before
	public void freshProcess() {
		PoetGridActivity.isLangHindi = false;
		PoetGridActivity.textSize = 20;
		PoetGridActivity.poemList = new ArrayList<Poem>();
		PoetGridActivity.favPoemList = new ArrayList<Poem>();
		// The favourites load runs at once instead of on a background thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static PoetGridActivity startGrid() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		PoetGridActivity activity = Robolectric.buildActivity(PoetGridActivity.class, launch).setup().get();
		idle();
		return activity;
	}

	/** A tap on the item at that position of a grid or list. */
	static void tap(AdapterView<?> view, int position) {
		View item = view.getChildAt(position - view.getFirstVisiblePosition());
		view.performItemClick(item, position, view.getItemIdAtPosition(position));
		idle();
	}

	/** Lets a second pass and draws a frame, as the screen does, so that a pager's scroll settles. */
	static void frame(Activity activity) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View screen = activity.getWindow().getDecorView();
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		idle();
	}

	/** The page of a poem pager that shows its current item. */
	static View currentPage(ViewPager pager) {
		String number = (pager.getCurrentItem() + 1) + " of ";
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (((TextView) page.findViewById(R.id.pageNumberText)).getText().toString().startsWith(number))
				return page;
		}
		throw new AssertionError("no page shows " + number);
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
