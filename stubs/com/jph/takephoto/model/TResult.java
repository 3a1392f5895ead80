// Small replacement for the TakePhoto library (com.jph.takephoto), written from this app's calls.
// The images a take/pick/crop handed back.
package com.jph.takephoto.model;

import java.util.ArrayList;
import java.util.List;

public class TResult {
    private final ArrayList<TImage> images = new ArrayList<>();

    public static TResult of(List<String> paths) {
        TResult result = new TResult();
        for (String path : paths) {
            result.images.add(new TImage(path));
        }
        return result;
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
