/*
 * Shows one poet's poems one per page in a swipeable pager, reading shared static state on
 * PoetGridActivity: the poem list, the language flag, the text size, the favourites list and the
 * builder that stores favourites. onCreate creates the adapter and opens at the index the caller
 * passed in. Each scroll writes the current index back into this activity's intent and into its
 * result. Menu actions flip the language or text size and then call resetData, which rebuilds
 * every page because getItemPosition returns POSITION_NONE. instantiateItem builds each page with
 * styled text, favourite, previous, next and share buttons, and a page counter.
 */
package com.zalrara.mehfil_e_shayari;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.lang.reflect.Field;

public class PoemActivity extends Activity  {

	/**
	 * Holds this activity for the adapter and the anonymous listeners, where this would mean the
	 * inner object.
	 */
	private Activity thisActivity;
	private AwesomePagerAdapter awesomeAdapter;
	/**
	 * Reassigned each time a page is built, so it points to the most recently built page, which is
	 * not always the visible one.
	 */
	private TextView poemTextView;
	private ViewPager awesomePager;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poem_pager_view);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayShowHomeEnabled(true);
			getActionBar().setDisplayHomeAsUpEnabled(true);
			((ImageView) findViewById(android.R.id.home)).setPadding(17, 0, 7, 0);
			getOverflowMenu();
		}
		
		awesomeAdapter = new AwesomePagerAdapter();
		awesomePager = (ViewPager) findViewById(R.id.awesomepager);
		awesomePager.setAdapter(awesomeAdapter);
		// Converts a 50 dp gap between pages to pixels for the screen density; at density 2.0 this
		// is 100 px.
		awesomePager.setPageMargin(
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,getResources().getDisplayMetrics() ));

		thisActivity=this;
		// The caller's index picks the opening poem; with no extra the pager opens at index 0.
		awesomePager.setCurrentItem(getIntent().getIntExtra(PoetGridActivity.POEM_INDEX,0));

		awesomePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				// Runs on every scroll step, so the result always carries the latest page index
				// for the calling activity, and the share button the poem on screen.
				try{
					getIntent().putExtra(PoetGridActivity.POEM_INDEX,awesomePager.getCurrentItem());

					Intent returnIntent = new Intent();
					returnIntent.putExtra(PoetGridActivity.POEM_INDEX,awesomePager.getCurrentItem());
					// The caller gets RESULT_OK with the last viewed index, whether the user
					// leaves by back or by the Up arrow.
					setResult(RESULT_OK,returnIntent);


					// Analytics
					EasyTracker easyTracker = EasyTracker.getInstance(thisActivity);
					// The category is the first poem's poet, the same name used for the title. The
					// label names the poem now current. The surrounding catch keeps an analytics
					// failure from breaking scrolling.
					easyTracker.send(MapBuilder.createEvent(
							PoetGridActivity.poemList.get(0).getPoet().getEnglishUsedPoetName(),     // Event category (required)
							"shayari_change",  // Event action (required)
							"Viewing shayari name - "+PoetGridActivity.poemList.get(awesomePager.getCurrentItem()).getEnglishPoemName(),   // Event label
							null)            // Event value
							.build()
							); 
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});	
	}

	
	// Forces the action bar overflow menu even on devices with a hardware menu key
	private void getOverflowMenu() {

		try {
			ViewConfiguration config = ViewConfiguration.get(getApplicationContext());
			// A missing field throws here and is caught below, which leaves the default menu key
			// handling in place.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null) {
				menuKeyField.setAccessible(true);
				// Setting the flag to false makes the framework report no permanent menu key, so
				// the action bar draws its overflow button.
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Rebuilds the pages on each start, so they reflect shared state changed while another
		// screen, such as the favourites screen opened from the menu, was in front.
		resetData();

		if(PoetGridActivity.isLangHindi)
			setTitle(PoetGridActivity.poemList.get(0).getPoet().getHindiUsedPoetName());
		else
			setTitle(PoetGridActivity.poemList.get(0).getPoet().getEnglishUsedPoetName());
		
		// Paired with activityStop in onStop so analytics sees the screen's visible span.
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			// The Up arrow acts as back, so the result set while scrolling is still delivered.
			onBackPressed();
			break;
		case R.id.lang:
			// The flag is static on PoetGridActivity, so the new language also applies to any
			// other screen that reads it.
			PoetGridActivity.isLangHindi=!PoetGridActivity.isLangHindi;
			if(PoetGridActivity.isLangHindi)
				setTitle(PoetGridActivity.poemList.get(0).getPoet().getHindiUsedPoetName());
			else
				setTitle(PoetGridActivity.poemList.get(0).getPoet().getEnglishUsedPoetName());
			resetData();
			break;
		case R.id.size:
			// Toggles between 30 and 20: 20 becomes 30, 30 becomes 20, and any other value such as
			// 25 becomes 30.
			PoetGridActivity.textSize=PoetGridActivity.textSize==30?20:30;
			resetData();
			break;
		case R.id.favourite:
			Intent intent = new Intent(thisActivity, FavouritesActivity.class);
			startActivity(intent);
			break;
		}
		return true;
	}
	
	private void resetData(){
		try{
			// Because getItemPosition returns POSITION_NONE, this destroys every built page and
			// rebuilds it through instantiateItem with the current language and size.
			awesomeAdapter.notifyDataSetChanged();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private class AwesomePagerAdapter extends PagerAdapter {

		/**
		 * Reassigned for each built page; the click listener updates the button it receives
		 * instead of this field.
		 */
		ImageButton poemFavButton;

		@Override
		public int getCount() {
			// With no list loaded the pager shows zero pages.
			return PoetGridActivity.poemList !=null ?
					PoetGridActivity.poemList.size():
						0;
		}

		@Override
		@SuppressLint("NewApi")
		public Object instantiateItem(ViewGroup collection, final int position) {

			View view = thisActivity.getLayoutInflater().inflate(R.layout.poem_page, null);
			// Keeps the intent's index in step with the pager; the share button reads this value.
			getIntent().putExtra(PoetGridActivity.POEM_INDEX, awesomePager.getCurrentItem());
			poemTextView = (TextView) view.findViewById(R.id.poemText);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				poemTextView.setTextIsSelectable(true);
			}
			try{

				Spannable spannedString;
				if(PoetGridActivity.isLangHindi){
					if(PoetGridActivity.poemList.get(position).getHindiPoem()!=null){
						
						String text = PoetGridActivity.poemList.get(position).getHindiPoemName()+"\n\n"+PoetGridActivity.poemList.get(position).getHindiPoem();
						spannedString = new SpannableString(text);
						
						Typeface hindiM = Typeface.createFromAsset(getAssets(), "fonts/FontasyHimaliRegular.ttf");
						
						// The spans run from 0 to the start of the body, covering the title and
						// its two newlines. For title "Ab" and body "xyz" the text is "Ab\n\nxyz"
						// and indexOf gives 4, so the title styling covers 0 to 4 and the body
						// typeface covers 4 to 7.
						spannedString.setSpan( new RelativeSizeSpan(1.2f), 0, 
								text.indexOf(PoetGridActivity.poemList.get(position).getHindiPoem()), 
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
						spannedString.setSpan( new ForegroundColorSpan( Color.parseColor("#EEB042")), 0, 
								text.indexOf(PoetGridActivity.poemList.get(position).getHindiPoem()), 
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
						spannedString.setSpan( new CustomTypefaceSpan("", hindiM), 
								text.indexOf(PoetGridActivity.poemList.get(position).getHindiPoem()), 
								text.length(), 
								0);	
					}else{
						String text = PoetGridActivity.poemList.get(position).getHindiPoemName();
						spannedString = new SpannableString(text);
					}
					
					// Runs in both Hindi cases and enlarges only the title's own characters. In
					// the full case it stacks on the 1.2 span already set.
					spannedString.setSpan( new RelativeSizeSpan(1.1f), 0, 
							PoetGridActivity.poemList.get(position).getHindiPoemName().length(), 
							 0);
				}else{
					if(PoetGridActivity.poemList.get(position).getEnglishPoem() !=null){
						String text = PoetGridActivity.poemList.get(position).getEnglishPoemName()+"\n\n"+PoetGridActivity.poemList.get(position).getEnglishPoem();
						spannedString = new SpannableString(text);
						
						Typeface englishM = Typeface.createFromAsset(getAssets(),"fonts/BELLCN_.TTF");
						
						spannedString.setSpan( new ForegroundColorSpan( Color.parseColor("#EEB042")), 0, 
								text.indexOf(PoetGridActivity.poemList.get(position).getEnglishPoem()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);								
						// The typeface starts at the end of the title, so it also covers the two
						// newlines. EXCLUSIVE_INCLUSIVE lets text added at the end take the same
						// font.
						spannedString.setSpan( new CustomTypefaceSpan("", englishM), 
								PoetGridActivity.poemList.get(position).getEnglishPoemName().length(),
								text.length(), 
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}else{
						String text = PoetGridActivity.poemList.get(position).getEnglishPoemName();
						spannedString = new SpannableString(text);
					}
					
					Typeface english = Typeface.createFromAsset(getAssets(),"fonts/FTLTLT.TTF");
					
					// In both English cases the title gets its own font and is enlarged by 1.3.
					spannedString.setSpan( new CustomTypefaceSpan("", english), 0,
							PoetGridActivity.poemList.get(position).getEnglishPoemName().length(),
							0);
					spannedString.setSpan( new RelativeSizeSpan(1.3f), 0, 
							PoetGridActivity.poemList.get(position).getEnglishPoemName().length(),
							0);
				}
				// Lets a long poem scroll inside the text view.
				poemTextView.setMovementMethod(new ScrollingMovementMethod());
				// The number is read as scaled pixels (sp), so the user's font-scale setting also
				// applies.
				poemTextView.setTextSize(PoetGridActivity.textSize);
				poemTextView.setText(spannedString, BufferType.SPANNABLE);


				collection.addView(view, 0);

				poemFavButton = (ImageButton) view.findViewById(R.id.favouriteButton);
				setupFavouriteButton(poemFavButton,position);

				poemFavButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) { 
						
						// Uses the pager's current item, not this page's position; the button that
						// gets tapped sits on the visible page.
						Poem thisPoem=PoetGridActivity.poemList.get(awesomePager.getCurrentItem());
						thisPoem.setIfFavourite(!thisPoem.isFavourite());
						
						// Handle favourites
						if(thisPoem.isFavourite()){
							PoetGridActivity.builder.insertInFavourites(thisPoem);
							// New favourites go to the front of the shared list. Removal matches
							// the Poem by equals.
							PoetGridActivity.favPoemList.add(0,thisPoem);
						}else{
							PoetGridActivity.builder.deleteFromFavourites(thisPoem);
							PoetGridActivity.favPoemList.remove(thisPoem);
						}
						
						// Rebuilds every page so neighbouring pages also show the new favourite
						// state. The tapped button is then updated directly.
						notifyDataSetChanged();

						setupFavouriteButton((ImageButton) v,awesomePager.getCurrentItem());
					}
				});

				// Past and Forward functionality
				Button leftButton = (Button) view.findViewById(R.id.leftButton);
				// Hidden on the first page. INVISIBLE keeps the button's space, so the layout does
				// not shift.
				leftButton.setVisibility(position==0?View.INVISIBLE:View.VISIBLE);
				leftButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						awesomePager.setCurrentItem(
								awesomePager.getCurrentItem()-1
								);
					}
				});

				TextView pageNumberTextView = (TextView) view.findViewById(R.id.pageNumberText);
				// Shows one-based numbers: position 0 in a list of 12 shows "1 of 12".
				pageNumberTextView.setText(
						(position+1)+" of "+awesomeAdapter.getCount()
						);

				Button rightButton = (Button) view.findViewById(R.id.rightButton);
				// Hidden on the last page, so with a single poem both arrows are hidden.
				rightButton.setVisibility(position==awesomeAdapter.getCount()-1?View.INVISIBLE:View.VISIBLE);
				rightButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						awesomePager.setCurrentItem(
								awesomePager.getCurrentItem()+1
								);
					}
				});

				ImageButton shareButton = (ImageButton) view.findViewById(R.id.shareButton);			
				shareButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						// Takes the poem from the index stored in the intent, which the scroll
						// listener and page building keep current. It falls back to 0.
						Poem sharedPoem = PoetGridActivity.poemList.get(getIntent().getIntExtra(PoetGridActivity.POEM_INDEX,0));
						// A poem with no text in this language is shared by its name alone.
						if(PoetGridActivity.isLangHindi){
							sendIntent.putExtra(Intent.EXTRA_TEXT, sharedPoem.getHindiPoemName()+(sharedPoem.getHindiPoem()!=null?"\n"+sharedPoem.getHindiPoem():"")+"\nSent from http://share.example/app");
						}else{
							sendIntent.putExtra(Intent.EXTRA_TEXT, sharedPoem.getEnglishPoemName()+(sharedPoem.getEnglishPoem()!=null?"\n"+sharedPoem.getEnglishPoem():"")+"\nSent from http://share.example/app");
						}
						startActivity(Intent.createChooser(sendIntent, "Share this shayari using"));

					}
				});
			}catch(Exception e){
				e.printStackTrace();
				return null;
			}	
			return view;
		}

		private void setupFavouriteButton(ImageButton view, int position) {
			// Chooses the icon from the poem's favourite flag at that position.
			if(PoetGridActivity.poemList.get(position).isFavourite())
				view.setImageDrawable(
						thisActivity.getResources().getDrawable(R.drawable.rating_important));
			else
				view.setImageDrawable(
						thisActivity.getResources().getDrawable(R.drawable.rating_not_important));
		}

		@Override
		public int getItemPosition(Object object) {
			// Marks every page as changed, so notifyDataSetChanged recreates all of them. This is
			// how language, size and favourite changes reach pages already built.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			// The object passed in is the page view returned by instantiateItem.
			collection.removeView((View) view);
		} 

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page's key is its own view, so an identity check is enough.
			return view == object;
		}

		@Override
		public void finishUpdate(ViewGroup container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved; the opening position comes from the intent extra instead.
			return null;
		}

		@Override
		public void startUpdate(ViewGroup container) {
		}
	}
}
