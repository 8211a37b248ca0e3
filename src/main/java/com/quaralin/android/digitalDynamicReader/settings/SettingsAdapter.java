/*
 * Delegates each row to the ListItem at its position: view type, view and enabled state all come
 * from that item, and the number of view types comes from ItemType. setItems must be called before
 * the list asks for rows, because getCount reads items.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter
{
    private ArrayList items;
    private Context context;

    public SettingsAdapter (Context context)
    {
        this.context = context;
    }
    public void setItems (ArrayList items)
    {
        this.items = items;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Makes ListView ask isEnabled per position, so rows such as LogoItem can be disabled.
        return false;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) 
    {
        // No row object is exposed; callers get null.
        return null;
    }

    @Override
    public long getItemId(int position) 
    {
        return position;
    }

    @Override
    public int getItemViewType(int position) 
    {
        return ((ListItem)items.get(position)).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        return ((ListItem)items.get(position)).getView(inflater, convertView);
    }

    @Override
    public int getViewTypeCount() 
    {
        return ItemType.values().length;
    }

    @Override
    public boolean isEnabled(int position)
    {
        return ((ListItem)items.get(position)).isEnabled();
    }
}
