/*
 * Composes a share message for the owner listener's verse and opens the system share chooser with
 * it. The text joins the verse text, any special text, one translation picked by the reader
 * setting, and a fixed footer naming the app. The listener's view is attached as an image when it
 * can be saved. The verse, view and context are all read from the owning ShareClickListener when
 * run() is called, not when this object is built.
 */
package com.quaralin.android.digitalDynamicReader.listeners;

import android.content.Intent;
import android.net.Uri;

import com.quaralin.android.digitalDynamicReader.ReaderSettings;
import com.quaralin.android.dalailAlKhairaat.R;

/**
 * The Class ShareRunnable.
 */
class ShareRunnable implements Runnable{

	/** The owner. */
	final ShareClickListener owner;
	
	/**
	 * Instantiates a new share runnable.
	 *
	 * @param shareClickListener the share click listener
	 */
	ShareRunnable(ShareClickListener shareClickListener){
		owner = shareClickListener;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		
		String text = owner.verse.getText()+"\n";
		
		// Special text is added only when it is non-null and non-empty, so the body never gets a
		// "null" line or a stray blank line for it.
		if(owner.verse.getSpecialText()!=null && !owner.verse.getSpecialText().equals("")){
			text += owner.verse.getSpecialText()+"\n";
		}
		text += "\n";
		
		// Any translationType other than exactly "English" or "Urdu" adds no translation, so only
		// the two blank separator lines remain around that spot.
		if(ReaderSettings.translationType.equals("English")){
			text += owner.verse.getEnglishTranslation()+"\n";
		}else if(ReaderSettings.translationType.equals("Urdu")){
			text += owner.verse.getUrduTranslation()+"\n";
		}
		
		text += "\n";
		text += "Shared from " +owner.context.getString(R.string.app_name)+" Android app By Northwind Apps"+"\n";
		text += "\n";
		text += "Web: http://www.northwindapps.example"+"\n";
		text += "Email: support@northwindapps.example"+"\n";
		text += "Twitter: @NorthwindApps"+"\n";
		text += "Facebook: http://www.facebook.com/northwindapps"+"\n";
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("image/png");
		// When saving the view gives null, no stream extra is put on the intent and the share
		// carries only the text and subject.
		Uri bmpUri = ShareClickListener.saveViewAsImage(owner.view, owner.context);
		if (bmpUri != null)
			i.putExtra(Intent.EXTRA_STREAM, bmpUri);
		
		// Lets the app that receives the share read the attached content URI.
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		
		i.putExtra(Intent.EXTRA_TEXT, text);
		i.putExtra(Intent.EXTRA_CC, "support@northwindapps.example");
		i.putExtra(Intent.EXTRA_SUBJECT, owner.context.getString(R.string.a_verse_from)+" " +owner.context.getString(R.string.app_name)+" Android app");

		// Going through a chooser asks the user for a target each time, rather than reusing a
		// default app.
		String shareTitle = owner.context.getString(R.string.share_with_friends);
		Intent chooser = Intent.createChooser(i, shareTitle);
		owner.context.startActivity(chooser);
		
	}
	
	
}
