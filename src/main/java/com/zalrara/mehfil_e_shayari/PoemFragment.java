/*
 * Shows poems one per page in a swipeable pager, starting at the index passed in the fragment's
 * arguments. The pager reads the shared static list PoetGridActivity.favPoemList directly, so
 * adding or removing a favourite changes the page count in place. Each page is rebuilt from
 * PoetGridActivity's static language flag and text size. The current page index is written back
 * into the arguments, where the share button reads it. Favourite changes are saved through
 * PoetGridActivity.builder and reported to the host through FragmentListener.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import java.lang.reflect.Field;
import java.util.List;

public class PoemFragment extends Fragment{
	
	private ViewPager awesomePager;
	private TextView poemTextView;
	private AwesomePagerAdapter awesomeAdapter;
	/**
	 * Holds the same list object as PoetGridActivity.favPoemList, not a copy, so any change made
	 * through one is seen through the other.
	 */
	private List<Poem> poemList;
	/**
	 * Holds the host activity, cast in onAttach; attaching to an activity that does not implement
	 * FragmentListener throws ClassCastException there.
	 */
	private FragmentListener listener;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (FragmentListener)activity;
	}
	
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.poem_pager_view, container, false);
		setHasOptionsMenu(true);
		poemList = PoetGridActivity.favPoemList;
	
		// Action bar APIs exist only from Honeycomb on, so the up arrow and the overflow change
		// are skipped on older devices.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			getActivity().getActionBar().setDisplayShowHomeEnabled(true);
			getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
			((ImageView) getActivity().findViewById(android.R.id.home)).setPadding(17, 0, 7, 0);
			getOverflowMenu();
		}
		
		awesomeAdapter = new AwesomePagerAdapter();
		awesomePager = (ViewPager) view.findViewById(R.id.awesomepager); 
		awesomePager.setAdapter(awesomeAdapter);
		
		// Converts 50 dp to pixels for the screen density, e.g. 100 px at density 2.0, and uses it
		// as the gap between pages.
		int margin = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
				.getDisplayMetrics()));
		awesomePager.setPageMargin(margin);
		
		// Opens on the index the caller passed, or on the first page if none was given;
		// getArguments() must not be null here.
		awesomePager.setCurrentItem(getArguments().getInt(PoetGridActivity.POEM_INDEX, 0));
		
		awesomePager.setOnPageChangeListener(new OnPageChangeListener() {
			
			public void onPageSelected(int position) {}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Fires repeatedly while swiping, so the stored index keeps following the pager's
				// current item; the share button reads it back.
				getArguments().putInt(PoetGridActivity.POEM_INDEX, awesomePager.getCurrentItem());
			}
			public void onPageScrollStateChanged(int state) {}
		});
		
		return view;
	}
	
	// Forces the overflow menu button to show even on devices with a hardware menu key
	private void getOverflowMenu() {
	     try {
	        ViewConfiguration config = ViewConfiguration.get(getActivity());
	        // Reflection on a private framework field: any failure, such as the field not existing
	        // on this platform build, lands in the catch and is only printed, which leaves the
	        // menu key behaviour unchanged.
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        if(menuKeyField != null) {
	            menuKeyField.setAccessible(true);
	            menuKeyField.setBoolean(config, false);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case android.R.id.home:
				// Up navigation pops the back stack instead of finishing the activity.
				FragmentManager manager = getFragmentManager();
				manager.popBackStack();
				break;
			case R.id.lang:
				// Only triggers a rebuild of every page from the current static isLangHindi and
				// textSize; this method changes neither value.
				awesomeAdapter.notifyDataSetChanged();
				break;
			case R.id.size:
				awesomeAdapter.notifyDataSetChanged();
				break;
			case R.id.favourite:
				// The icon is changed just before the host activity is finished.
				item.setIcon(R.drawable.rating_not_important);
				getActivity().finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Builds each page's view by hand from poemList, keeps no saved state, and discards every page
	 * on each data change.
	 */
	private class AwesomePagerAdapter extends PagerAdapter {
		
		/**
		 * Refers only to the favourite button of the most recently built page, because each
		 * instantiateItem call overwrites it.
		 */
		ImageButton dohaFavButton;
		
		public int getCount() {
		    return (poemList != null) ? poemList.size() : 0 ;
		}
		
		@Override
		@SuppressLint("NewApi")
		public Object instantiateItem(ViewGroup collection, final int position) {
		    View view = getActivity().getLayoutInflater().inflate(R.layout.poem_page, null);
		    // Stores the pager's current item rather than this page's position; the pager
		    // pre-builds neighbouring pages, so the two can differ.
		    getArguments().putInt(PoetGridActivity.POEM_INDEX, awesomePager.getCurrentItem());
		    poemTextView = (TextView)view.findViewById(R.id.poemText);
		    poemTextView.setMovementMethod(new ScrollingMovementMethod());
			poemTextView.setTextSize(PoetGridActivity.textSize);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		    	poemTextView.setTextIsSelectable(true);
		    // Any exception while building the page, such as a null poem name, is printed, and the
		    // method then returns null without adding a view.
		    try {
		    		SpannableString poemText;
		    		if(PoetGridActivity.isLangHindi){
		    			if(poemList.get(position).getHindiPoem() != null){
		    				// The text is the name, a blank line, then the poem. indexOf(poem)
		    				// marks where the poem starts: a 3-character name gives 5, so the name
		    				// and both newlines get the colour and the 1.2 size, and the poem from
		    				// 5 to the end gets the Hindi typeface.
		    				String text = poemList.get(position).getHindiPoemName() + "\n\n" + poemList.get(position).getHindiPoem();
		    				poemText = new SpannableString(text);
		    				Typeface hindiM = Typeface.createFromAsset(getActivity().getAssets(),"fonts/FontasyHimaliRegular.ttf");
		    				poemText.setSpan(new RelativeSizeSpan(1.2f), 0, text.indexOf(poemList.get(position).getHindiPoem()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		    				poemText.setSpan(new ForegroundColorSpan(Color.parseColor("#EEB042")),0, text.indexOf(poemList.get(position).getHindiPoem()),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		    				poemText.setSpan(new CustomTypefaceSpan("", hindiM), text.indexOf(poemList.get(position).getHindiPoem()), text.length(),0);
		    			}
		    			else{
		    				String text = poemList.get(position).getHindiPoemName();
		    				poemText = new SpannableString(text);
		    			}
		    			// This span overlaps the name, and relative sizes multiply, so with a poem
		    			// the name ends up at 1.2 × 1.1 = 1.32 times the base size; without a poem
		    			// it is 1.1.
		    			poemText.setSpan(new RelativeSizeSpan(1.1f), 0, poemList.get(position).getHindiPoemName().length(),0);
		    		}
		    		else{
		    			if(poemList.get(position).getEnglishPoem() != null){
		    				String text = poemList.get(position).getEnglishPoemName() + "\n\n" + poemList.get(position).getEnglishPoem();
		    				poemText = new SpannableString(text);
		    				Typeface englishM = Typeface.createFromAsset(getActivity().getAssets(),"fonts/BELLCN_.TTF");
		    				poemText.setSpan(new ForegroundColorSpan(Color.parseColor("#EEB042")),0, text.indexOf(poemList.get(position).getEnglishPoem()),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		    				// Same layout as the Hindi branch, but the body typeface starts at the
		    				// name's length, so it also covers the two newlines.
		    				poemText.setSpan(new CustomTypefaceSpan("", englishM), poemList.get(position).getEnglishPoemName().length(), text.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		    			}
		    			else{
		    				String text = poemList.get(position).getEnglishPoemName();
		    				poemText = new SpannableString(text);
		    			}
		    			// The title typeface and the 1.3 size apply to the name alone, with or
		    			// without a poem body.
		    			Typeface english = Typeface.createFromAsset(getActivity().getAssets(),"fonts/FTLTLT.TTF");
		    			poemText.setSpan(new CustomTypefaceSpan("", english),0, poemList.get(position).getEnglishPoemName().length(),0);
		    			poemText.setSpan(new RelativeSizeSpan(1.3f), 0, poemList.get(position).getEnglishPoemName().length(),0);
		    		}
		    		poemTextView.setMovementMethod(new ScrollingMovementMethod());
		    		poemTextView.setTextSize(PoetGridActivity.textSize);
					poemTextView.setText(poemText, BufferType.SPANNABLE);
					
					Button leftButton = (Button)view.findViewById(R.id.leftButton);
					// Previous is hidden on the first page and next on the last, so these buttons
					// keep the index within 0 to count-1.
					leftButton.setVisibility((position == 0) ? View.INVISIBLE : View.VISIBLE);
					leftButton.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							awesomePager.setCurrentItem(awesomePager.getCurrentItem() - 1);
						}
					});
					
					dohaFavButton = (ImageButton)view.findViewById(R.id.favouriteButton);
					// Every page starts with the filled favourite icon, whatever the poem's stored
					// flag is.
					dohaFavButton.setImageDrawable(getResources().getDrawable(R.drawable.rating_important));
					dohaFavButton.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							// Acts on the pager's current item, not on this page's position.
							// Toggling off deletes the poem from storage and from the shared list
							// behind this pager, so its page disappears once notifyDataSetChanged
							// rebuilds the pages; the host is then told to reset its data.
							Poem favPoem = poemList.get(awesomePager.getCurrentItem());
							favPoem.setIfFavourite(!favPoem.isFavourite());
							if(favPoem.isFavourite()){
								PoetGridActivity.builder.insertInFavourites(favPoem);
								PoetGridActivity.favPoemList.add(favPoem);
							}
							else{
								PoetGridActivity.builder.deleteFromFavourites(favPoem);
								PoetGridActivity.favPoemList.remove(favPoem);
							}
							notifyDataSetChanged();
							listener.resetData();
						}
					});
					
					ImageButton shareButton = (ImageButton) view.findViewById(R.id.shareButton);
					shareButton.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							Intent shareIntent = new Intent(Intent.ACTION_SEND);
						    shareIntent.setType("text/plain");
						    
						    // Reads the index that onPageScrolled and instantiateItem keep in the
						    // arguments, falling back to 0.
						    Poem sharedPoem = poemList.get(getArguments().getInt(PoetGridActivity.POEM_INDEX,0));
						    if(PoetGridActivity.isLangHindi){
						    	// A poem with no text in this language is shared by its name, as its page shows it.
						    	shareIntent.putExtra(Intent.EXTRA_TEXT, (sharedPoem.getHindiPoem()!=null?sharedPoem.getHindiPoem():sharedPoem.getHindiPoemName())+"\nSent from http://share.example/app");
						    }
						    else{
						    	shareIntent.putExtra(Intent.EXTRA_TEXT, (sharedPoem.getEnglishPoem()!=null?sharedPoem.getEnglishPoem():sharedPoem.getEnglishPoemName())+"\nSent from http://share.example/app");
						    }
						    
						    startActivity(Intent.createChooser(shareIntent, "Share this shayari using"));	
						}
					});
					
					TextView pageNumberTextView = (TextView)view.findViewById(R.id.pageNumberText);
					// Shows a 1-based label, e.g. position 2 of 5 poems reads "3 of 5".
					pageNumberTextView.setText((position + 1) + " of " + awesomeAdapter.getCount());
					
					Button rightButton = (Button)view.findViewById(R.id.rightButton);
					rightButton.setVisibility((position == awesomeAdapter.getCount() - 1) ? View.INVISIBLE : View.VISIBLE);
					rightButton.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							awesomePager.setCurrentItem(awesomePager.getCurrentItem() + 1);
						}
					});
					
				    // isViewFromObject relies on the returned object being this same view.
				    collection.addView(view,0);
				    return view;
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		    return null;
		}
		
		@Override
		public void finishUpdate(ViewGroup container) {}
		
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}
		
		@Override
		public Parcelable saveState() {
		    // Returning null means the pager saves no adapter state, and restoreState has nothing
		    // to restore.
		    return null;
		}
		
		@Override
		public void startUpdate(ViewGroup container) {}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
		    try {
					// Removes the view added in instantiateItem; a failure is printed and ignored.
					container.removeView((View)view);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) { return view==object; }
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so
			// all visible pages are rebuilt with the current settings and list contents.
			return POSITION_NONE;
		}
		
	}
	
	/**
	 * Implemented by the host activity so the fragment can ask it to refresh after the favourites
	 * list changes.
	 */
	public static interface FragmentListener{
		void resetData();
	}
}
