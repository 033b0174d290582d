package com.zalrara.mehfil_e_shayari;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as its launcher does, with the shared state of PoetGridActivity as a new
 * process has it; each test gets fresh copies of the shipped databases.
 */
public abstract class AppTest {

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
}
