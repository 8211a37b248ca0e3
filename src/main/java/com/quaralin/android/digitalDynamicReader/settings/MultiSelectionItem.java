/*
 * Segmented choice row with two or three text options. The view is built once per item and tagged
 * with it. Labels come from items, and the checked button follows the selected string. With two
 * options the middle button is removed, so the outer buttons show them. The listener is attached
 * after the first check, so building the view does not report that selection to it.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.quaralin.android.dalailAlKhairaat.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

public class MultiSelectionItem implements ListItem
{
	/**
	 * Indices 0 and 1 are always read, so at least two labels are needed; any size other than 3
	 * takes the two-option path.
	 */
	private ArrayList items;

	/**
	 * Set only while building the view, so setSelection needs getView to have run first.
	 */
	private SegmentedGroup segmentedGroup;

	private OnCheckedChangeListener listener;

	private String selected;

	private Context context;

	@Override
	public boolean isEnabled()
	{
		return true;
	}

	public MultiSelectionItem(Context context, ArrayList items, String selected, OnCheckedChangeListener listener)
	{
		this.context = context;
		this.items = items;
		this.listener = listener;
		this.selected = selected;

	}

	@Override
	public int getViewType()
	{
		return ItemType.MULTI_SECTION_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView)
	{
		View view;
		if (convertView == null || convertView.getTag() != this)
		{
			view = inflater.inflate(R.layout.settings_list_item_multi_selection, null);
			view.setTag(this);
		}
		else
		{
			view = convertView;
			// A view recycled from this same item is returned as it is; its labels, selection and
			// listener are this item's. Another item's view is not reused.
			return view;
		}

		segmentedGroup = (SegmentedGroup) view.findViewById(R.id.multi_selection_radio_group);
		segmentedGroup.setTintColor(Color.WHITE, Color.BLACK);

		RadioButton radio0 = (RadioButton) view.findViewById(R.id.radio0);
		radio0.setText((CharSequence) items.get(0));

		RadioButton radio1 = (RadioButton) view.findViewById(R.id.radio1);
		radio1.setText((CharSequence) items.get(1));

		RadioButton radio2 = (RadioButton) view.findViewById(R.id.radio2);
		if (items.size() == 3)
		{
			radio2.setText((CharSequence) items.get(2));
		}
		else
		{
			// With two options the middle button is dropped and the last one shows the second option
			ViewGroup parent = (ViewGroup) radio1.getParent();
			parent.removeView(radio1);
			radio2.setText((CharSequence) items.get(1));
		}

		setSelection(selected);
		segmentedGroup.setOnCheckedChangeListener(listener);

		return view;
	}

	public void setSelection(String selected)
	{
		this.selected = selected;
		// Matches by equals: the first label checks radio0, and the second checks radio1 only with
		// three options. Anything else, including an unknown string, checks radio2. With options A
		// and B, "B" fails both tests and lands on radio2, which shows B.
		if (this.selected.equals(items.get(0)))
		{
			segmentedGroup.check(R.id.radio0);
		}
		else if (items.size() == 3 && this.selected.equals(items.get(1)))
		{
			segmentedGroup.check(R.id.radio1);
		}
		else
		{
			segmentedGroup.check(R.id.radio2);
		}
	}
}
