/*
 * Empty package-private class with no fields or methods.
 */
package com.quaralin.android.digitalDynamicReader.settings;

class VerseListPlaceholder {
}
