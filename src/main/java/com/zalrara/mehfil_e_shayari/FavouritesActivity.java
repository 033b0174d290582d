package com.zalrara.mehfil_e_shayari;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * The favourite poems, PoetGridActivity.favPoemList in its order. A tap shows PoemFragment at
 * that poem above the list, on the back stack; the fragment calls resetData when it changes the
 * favourites.
 */
public class FavouritesActivity extends FragmentActivity implements PoemFragment.FragmentListener {

	private FavouriteListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_page);

		ListView listView = (ListView)findViewById(R.id.listView);
		adapter = new FavouriteListAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle arguments = new Bundle();
				arguments.putInt(PoetGridActivity.POEM_INDEX, position);
				PoemFragment fragment = new PoemFragment();
				fragment.setArguments(arguments);
				getSupportFragmentManager().beginTransaction()
						.add(android.R.id.content, fragment)
						.addToBackStack(null)
						.commit();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		resetData();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void resetData() {
		// favPoemList may have been replaced, not only changed, since the last call.
		adapter.clear();
		adapter.addAll(PoetGridActivity.favPoemList);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.lang:
				PoetGridActivity.isLangHindi = !PoetGridActivity.isLangHindi;
				adapter.notifyDataSetChanged();
				break;
			case R.id.size:
				PoetGridActivity.textSize = PoetGridActivity.textSize == 30 ? 20 : 30;
				break;
		}
		// Returns false, so PoemFragment gets each item too and rebuilds its pages.
		return super.onOptionsItemSelected(item);
	}

	private class FavouriteListAdapter extends ArrayAdapter<Poem> {

		public FavouriteListAdapter() {
			super(FavouritesActivity.this, R.layout.favourite_list_item_page);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if(view == null)
				view = getLayoutInflater().inflate(R.layout.favourite_list_item_page, null);

			Poem poem = getItem(position);
			TextView nameView = (TextView)view.findViewById(R.id.favouriteTextTextView);
			TextView poetView = (TextView)view.findViewById(R.id.favouritePoetTextView);
			if(PoetGridActivity.isLangHindi){
				nameView.setText(poem.getHindiPoemName());
				poetView.setText(poem.getPoet().getHindiUsedPoetName());
			}else{
				nameView.setText(poem.getEnglishPoemName());
				poetView.setText(poem.getPoet().getEnglishUsedPoetName());
			}
			return view;
		}
	}
}
