// Small replacement for the TakePhoto library (com.jph.takephoto), written from this app's calls.
// One picked, taken or cropped image, by its file path.
package com.jph.takephoto.model;

import java.io.Serializable;

public class TImage implements Serializable {
    private final String originalPath;

    TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
