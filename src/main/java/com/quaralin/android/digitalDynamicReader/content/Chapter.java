/*
 * Represents a numbered chapter: its title, verses, audio file name, and timing stamps read lazily
 * from a raw resource. Verse lookup works with numbering from 0 or from 1, depending on the first
 * verse's number.
 */
package com.quaralin.android.digitalDynamicReader.content;

import android.content.Context;

import com.quaralin.android.digitalDynamicReader.util.AppUtils;
import com.quaralin.android.digitalDynamicReader.util.ProjectProperties;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Chapter implements VerseGroup {
	Integer								number;
	ArrayList							verses;
	ArrayList							timings;
	String								name;
	String								audioFileName;

	public Chapter(String name, Integer number, ArrayList verses, String audioFileName) {
		this.name = name;
		this.number = number;
		this.verses = verses;
		this.audioFileName = audioFileName;
	}

	@Override
	public ArrayList getVerses() {
		return verses;
	}

	@Override
	public String getTitle() {
		return name;
	}

	/**
	 * If the first verse is numbered 0, the number is the index; otherwise the index is the number
	 * minus one, so verse 3 is at index 2. An empty list throws on get(0).
	 */
	public Verse getVerse(Integer number) {
		if (((Verse) this.verses.get(0)).getVerseNumber() == 0) {
			return (Verse) this.verses.get(number);
		} else {
			return (Verse) this.verses.get(number - 1);
		}
	}

	public Integer getNumber() {
		return this.number;
	}

	public String getAudioFileName() {
		return this.audioFileName;
	}

	/**
	 * Reads the resource named from the filesPrefix property, "_chapter_" and the number (for
	 * example prefix_chapter_4), and keeps the first run of digits on each non-blank line as a
	 * string. A line without digits makes group() throw. Any failure is printed, and whatever was
	 * built so far, possibly null, is returned.
	 */
	public ArrayList loadTimings(Context context) {
		if (this.timings == null) {
			try {

				int timingsResourceId = AppUtils.getResourceId(context,
						ProjectProperties.getProperty(context, "filesPrefix") + "_" + "chapter" + "_" + this.getNumber().toString(), "raw");

				InputStream textInputStream = context.getResources().openRawResource(timingsResourceId);

				int size = textInputStream.available();
				byte[] buffer = new byte[size];
				textInputStream.read(buffer);
				textInputStream.close();
				final String content = new String(buffer);

				ArrayList temp = new ArrayList(Arrays.asList(content.trim().split("\\n")));
				temp.removeAll(Arrays.asList("", null, " ", "\\n", "\""));
				this.timings = new ArrayList();

				Pattern pattern = Pattern.compile("\\d+");

				for (Object line : temp) {
					Matcher matcher = pattern.matcher((String) line);
					matcher.find();
					String stamp = matcher.group();

					this.timings.add(stamp);
				}
				
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		return this.timings;
	}

}
