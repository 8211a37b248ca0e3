/*
 * Checked exception that carries only a message string, with no cause or extra fields.
 */
package com.quaralin.android.digitalDynamicReader.exceptions;

public class ReaderException extends Exception {

    public ReaderException(String s) {
        super(s);
    }
}
