/*
 * Keeps a single shared list of favourite verses and persists it as a JSON array of chapter and
 * verse numbers in the app-private file favourite_verses.json. save writes the whole list. load
 * reads the file back, resolves each entry through ChapterRegistry, which must already hold the
 * chapters, and skips verses already present. The list and context are static, so every caller
 * shares them.
 */
package com.quaralin.android.digitalDynamicReader.content;

import android.content.Context;

import com.quaralin.android.dalailAlKhairaat.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class FavouritesStore implements VerseGroup {
	private static FavouritesStore	instance	= null;
	private static Context			context;
	private static ArrayList		favourites;

	/**
	 * The context is kept only from the first call; later arguments are ignored.
	 */
	public static FavouritesStore getInstance(Context c) {
		if (instance == null) {
			FavouritesStore.context = c;
			FavouritesStore.instance = new FavouritesStore();
		}
		return instance;
	}

	public void add(Verse v) {
		this.getVerses().add(v);
	}

	public void remove(Verse v) {
		this.getVerses().remove(v);
	}

	/**
	 * Creates the list on first access, so add, remove and contains never see null.
	 */
	@Override
	public ArrayList getVerses() {
		if (FavouritesStore.favourites == null) {
			FavouritesStore.favourites = new ArrayList();
		}
		return FavouritesStore.favourites;
	}

	@Override
	public String getTitle() {
		return FavouritesStore.context.getString(R.string.favourites);
	}

	/**
	 * Overwrites the file with the current list; chapter 2 verse 5 is stored as
	 * {"chapterNumber":"2","verseNumber":"5"}.
	 */
	public void save(Context context) throws IOException, JSONException {
		JSONArray favouritesJson = new JSONArray();
		for (Object verse : this.getVerses()) {
			favouritesJson.put(((Verse) verse).toJson());
		}
		OutputStreamWriter writer = null;
		try {
			FileOutputStream fos = context.openFileOutput("favourite_verses.json", Context.MODE_PRIVATE);
			writer = new OutputStreamWriter(fos);
			writer.write(favouritesJson.toString());
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}

	public void load(Context context) throws IOException, JSONException {
		BufferedReader bufferedReader = null;
		try {
			FileInputStream fis = context.openFileInput("favourite_verses.json");
			bufferedReader = new BufferedReader(new InputStreamReader(fis));
			StringBuilder json = new StringBuilder();
			String nextLine;
			while ((nextLine = bufferedReader.readLine()) != null) {
				json.append(nextLine);
			}
			JSONArray favouritesJson = (JSONArray) new JSONTokener(json.toString()).nextValue();

			for (int i = 0; i < favouritesJson.length(); i++) {

				// getInstance(null) only returns a registry already created with the chapter list;
				// it never creates one.
				Verse verse = ChapterRegistry.getInstance(null).getVerse(favouritesJson.getJSONObject(i));

				if (!this.contains(verse)) {
					this.add(verse);
				}
			}
		} catch (FileNotFoundException e) {
			// file doesn't exist, fine
		} finally {
			if (bufferedReader != null) {
				bufferedReader.close();
			}
		}
	}

	public boolean contains(Verse v) {
		return this.getVerses().contains(v);
	}
}
