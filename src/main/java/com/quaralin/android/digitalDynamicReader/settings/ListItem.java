/*
 * Contract for every settings row; SettingsAdapter forwards view type, view building and enabled
 * state to it.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.view.LayoutInflater;
import android.view.View;

public interface ListItem
{
    public abstract int getViewType();
	public abstract View getView(LayoutInflater inflater, View convertView);
    public abstract boolean isEnabled();
}
