/*
 * Settings row kinds; ordinals serve as adapter view types, and values().length as the type count.
 */
package com.quaralin.android.digitalDynamicReader.settings;

public enum ItemType {
    HEADER_ITEM,
    ARABIC_FONT_SIZE_ITEM,
    MULTI_SECTION_ITEM,
    TRANSLATION_FONT_SIZE_ITEM,
    CHECKBOX_ITEM,
    TEXTVIEW,
    LOGOIMAGE,
    TEXT_AND_IMAGE,
    HEADING_DETAIL_TEXTVIEW
}
