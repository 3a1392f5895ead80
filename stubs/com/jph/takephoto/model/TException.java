// Small replacement for the TakePhoto library (com.jph.takephoto), written from this app's calls.
// Thrown when a crop cannot be started on the given image.
package com.jph.takephoto.model;

public class TException extends Exception {

    public TException(String message) {
        super(message);
    }
}
