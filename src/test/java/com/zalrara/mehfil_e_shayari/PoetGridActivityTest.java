package com.zalrara.mehfil_e_shayari;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoetGridActivityTest extends AppTest {

	private static List<String> gridNames(PoetGridActivity activity) {
		GridView grid = (GridView) activity.findViewById(R.id.PoetGrid);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++)
			names.add(text(grid.getChildAt(i), R.id.gridItemText));
		return names;
	}

	@Test
	public void startShowsStyledTitleAndEveryPoet() {
		PoetGridActivity activity = startGrid();

		Spanned title = (Spanned) ((TextView) activity.findViewById(R.id.titleText)).getText();
		RelativeSizeSpan smaller = title.getSpans(0, title.length(), RelativeSizeSpan.class)[0];
		String text = title.toString();
		assertEquals(text.indexOf("~"), title.getSpanStart(smaller));
		assertEquals(text.indexOf("Shayari"), title.getSpanEnd(smaller));
		assertEquals(1, title.getSpans(0, text.length(), CustomTypefaceSpan.class).length);

		assertEquals(List.of("Ghalib", "Kabir", "Mir"), gridNames(activity));
	}

	@Test
	public void langFlipsGridNamesBetweenHindiAndEnglish() {
		PoetGridActivity activity = startGrid();

		shadowOf(activity).clickMenuItem(R.id.lang);
		idle();
		assertEquals(List.of("ग़ालिब", "कबीर", "मीर"), gridNames(activity));

		shadowOf(activity).clickMenuItem(R.id.lang);
		idle();
		assertEquals(List.of("Ghalib", "Kabir", "Mir"), gridNames(activity));
	}
}
