/*
 * Main screen: it shows a styled title and a grid of poet names loaded through a RecordBuilder,
 * and opens ListActivity for a tapped poet. Its public static fields serve as process-wide state
 * that other screens read: builder, the language flag, the text size, and the poem and favourite
 * lists. Tapping a poet fills the static poemList before the next activity starts. The menu either
 * flips the language, which redraws the grid names, or opens FavouritesActivity.
 */
package com.zalrara.mehfil_e_shayari;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

public class PoetGridActivity extends Activity {
	
	/**
	 * Key under which the current poem index is stored in PoemFragment's arguments and in
	 * PoemActivity's intent and result.
	 */
	public static final String POEM_INDEX = "Poem Index";
	/**
	 * Created in onCreate, so it stays null until this activity has been created once.
	 */
	public static RecordBuilder builder;
	/**
	 * Chooses Hindi over English text when true; the lang menu item flips it.
	 */
	public static boolean isLangHindi = false;
	/**
	 * Passed to TextView.setTextSize, which reads it as scaled pixels.
	 */
	public static int textSize = 20;
	private GridView gridView;
	private CustomGridAdapter adapter;
	private Context context;
	public static List<Deity> poetList = new ArrayList<Deity>();
	public static List<Poem>  poemList = new ArrayList<Poem>();
	public static List<Poem>  favPoemList = new ArrayList<Poem>();
		
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poet_grid_view);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			getActionBar().setDisplayShowHomeEnabled(false);
		
		TextView titleTextView = (TextView)findViewById(R.id.titleText);
		// The cast requires the layout's title to be plain rather than styled text.
		String text = (String) titleTextView.getText();
		SpannableString titleText = new SpannableString(text);
		Typeface englishM = Typeface.createFromAsset(getAssets(),"fonts/frscript.ttf");
		titleText.setSpan(new CustomTypefaceSpan("", englishM), 0, text.length(),0);
		
		// The shrunk part runs from the tilde up to "Shayari"; in landscape it stops before the
		// space that precedes it. Both markers must be present, or indexOf returns -1 and setSpan
		// throws.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			titleText.setSpan(new RelativeSizeSpan(0.85f), text.indexOf("~"), text.indexOf(" Shayari"),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		else
			titleText.setSpan(new RelativeSizeSpan(0.85f), text.indexOf("~"), text.indexOf("Shayari"),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		titleTextView.setText(titleText);
		
		builder = new RecordBuilder(this);
		// Replaces the static poet list with freshly built records; the loop below then copies
		// them into the adapter one at a time.
		poetList = builder.makeList();
		builder.getFavouritesList();
		
		gridView = (GridView)findViewById(R.id.PoetGrid);
		adapter = new CustomGridAdapter(this);
		gridView.setAdapter(adapter);
		
		for(int i=0; i<poetList.size();i++)
			adapter.add(poetList.get(i));
		
		adapter.notifyDataSetChanged();
		
		// Kept for the click listener and the options menu, where this would refer to the inner
		// class instead.
		context = this;
		
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent listPageIntent = new Intent(context, ListActivity.class);
				// The shared static list is loaded with the chosen poet's poems before
				// ListActivity is started.
				poemList = builder.getPoemList(poetList.get(position));
				startActivity(listPageIntent);
				
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Redraws the grid names each time the activity becomes visible, so they match the current
		// language flag.
		adapter.notifyDataSetChanged();
		// Analytics start here and stop in onStop, paired with the visible lifetime.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		MenuItem item = menu.findItem(R.id.size);
		// The grid has no text to resize, so the size item is hidden on this screen.
		item.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.favourite:
				Intent favIntent = new Intent(context,FavouritesActivity.class);
				startActivity(favIntent);
				break;
			case R.id.lang:
				// Flipping the static flag affects every screen that reads it; only the grid is
				// redrawn here.
				isLangHindi = !isLangHindi;
				adapter.notifyDataSetChanged();
				break;
		}
			
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Shows each poet's name in the language chosen by isLangHindi, and reuses a recycled view
	 * when one is given.
	 */
	private class CustomGridAdapter extends ArrayAdapter<Deity>{
		
		Activity parentActivity;

		public CustomGridAdapter(Activity parentActivity) {
			super(parentActivity,R.layout.grid_view_layout);
			this.parentActivity = parentActivity;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			TextView itemView;
			
			try{
				if(view == null){
					view = parentActivity.getLayoutInflater().inflate(R.layout.grid_view_layout, null);
				}
				
				itemView = (TextView)view.findViewById(R.id.gridItemText);
				if(isLangHindi)
					itemView.setText(getItem(position).getHindiUsedPoetName());
				else
					itemView.setText(getItem(position).getEnglishUsedPoetName());
			
			}catch(Exception e){
				// Errors are printed, and whatever view was obtained is still returned.
				e.printStackTrace();
			}
			return view;
		}
	}
}
