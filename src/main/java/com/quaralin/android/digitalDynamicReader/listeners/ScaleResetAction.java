package com.quaralin.android.digitalDynamicReader.listeners;

import android.view.View;
import android.view.animation.OvershootInterpolator;

class ScaleResetAction implements Runnable {

	/** The owner. */
	final ScaleClickListener owner;

	/** The view. */
	final View view;

	/**
	 * Instantiates a new scale reset action.
	 *
	 * @param scaleClickListener the scale click listener
	 * @param v the v
	 */
	ScaleResetAction(ScaleClickListener scaleClickListener, View v) {
		owner = scaleClickListener;
		view = v;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		view.animate().setInterpolator(new OvershootInterpolator())
				.scaleX(1.0f).scaleY(1.0f).setDuration(150);
	}
}
