package com.quaralin.android.digitalDynamicReader.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import com.quaralin.android.digitalDynamicReader.content.Chapter;
import com.quaralin.android.digitalDynamicReader.content.ChapterRegistry;
import com.quaralin.android.digitalDynamicReader.content.Verse;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads chapter and verse elements from an XML asset into Chapter objects and passes the list to
 * ChapterRegistry. Parse state is kept in fields between events.
 */
public class QuranXmlParser {
    private InputStream stream;
    private XmlPullParserFactory parserFactory;
    private XmlPullParser parser;
    private String tagName;
    private String chapterName;
    private Integer chapterNumber;
    private String audioFileName;
    private ArrayList verses;
    private ArrayList chapters;
    private Context context;
    private String fileName;

    public QuranXmlParser (String fileName, Context context) {
        this.fileName = fileName;
        this.context = context;
    }

    /**
     * Each chapter element is expected to carry chapterNameEng, chapterNumber and audioFileName
     * attributes and to contain verse elements.
     */
    public void parse() {
        /* Get an asset manager that will let us open InputStreams for the assets that we need */
        AssetManager manager = context.getAssets();
        try {
            /* The data is in xml format in an asset file, so get an input stream for
             * the file name and pass it to the xml parser. */
            stream = manager.open(fileName);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        try {
            /* We create a new XML pull parser */
            parserFactory = XmlPullParserFactory.newInstance();
            parser = parserFactory.newPullParser();
            /* Now pass the stream to the parser */
            /* We are dealing with an input stream/asset <-so passing in a null as the encoding
             * parameter here */
            parser.setInput(stream, null);
            /* Get the event to identify the first event that is encountered in the data */
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                /* Get the current tag name */
                tagName = parser.getName();
                
                switch (eventType) {
                        /* When the document starts, create a new array list to hold the chapters */
                    case XmlPullParser.START_DOCUMENT: {
                        if (chapters == null) {
                            chapters = new ArrayList();
                        }
                        break;
                    }
                    case XmlPullParser.START_TAG: {
                        if (tagName.equals("chapter")) {
                            /* Get all of the data that we want to display and store it in the
                             * appropriate places */
                            chapterName = parser.getAttributeValue(null, "chapterNameEng");
                            // chapterNumber must be an integer; a missing or non-numeric value
                            // throws NumberFormatException, which neither catch below handles.
                            chapterNumber = Integer.parseInt(
                                    parser.getAttributeValue(null, "chapterNumber"));
                            /* Get the name of the mp3 file from the xml atrribute */
                            audioFileName = parser.getAttributeValue(null, "audioFileName");
                        } else if (tagName.equals("verse")) {
                            /* If verse attribute is encountered create an array to store all of
                             * the verses in the chapter */
                            if (verses == null) {
                                // Created on the first verse of each chapter and set back to null
                                // at the chapter's end tag, so each Chapter gets its own list.
                                verses = new ArrayList();
                            }
                            // A verse that fails to build, such as one with a non-numeric
                            // verseNumber, is printed and skipped; the rest of the chapter still
                            // loads.
                            try {
                                // Uses the chapterNumber from the most recent chapter start tag,
                                // so verse elements belong inside a chapter.
                                Verse verse = new Verse(context,
                                        chapterNumber,
                                        Integer.valueOf((parser.getAttributeValue(null, "verseNumber"))),
                                        parser.getAttributeValue(null, "arabicText"),
                                        parser.getAttributeValue(null, "urduTranslation"),
                                        parser.getAttributeValue(null, "englishTranslation"),
                                        parser.getAttributeValue(null, "specialText"),
                                        parser.getAttributeValue(null, "reference"));
                                verses.add(verse);
                            } catch (Exception ignore) {
                                ignore.printStackTrace();
                            }

                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        if (tagName.equals("chapter")) {
                            /* When you encounter the end tag for a chapter add the verses to
                             * the end of it */
                            /* Create a new chapter */
                            Chapter chapter = new Chapter(chapterName, chapterNumber, verses, audioFileName);
                            chapters.add(chapter);
                            /* Now reset the verses list */
                            verses = null;
                        }
                        break;
                    }
                    default:
                        break;
                }
                /* Ask the parser to move to the next event in the xml doc so that we wont
                 * get in a condition where we are stuck at the same tag */
                eventType = parser.next();
            }
            stream.close();
            /* Hand all of the parsed chapters to the chapter registry */
            ChapterRegistry.getInstance(chapters);
            /* Release the local reference to the chapter list */
            chapters = null;
        }  catch (XmlPullParserException e) {
            // On a parse error ChapterRegistry is never given the chapters.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
