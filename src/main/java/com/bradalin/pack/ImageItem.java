/*
 * One picked image's path, picked flag, file size and id, Serializable so it can be written with
 * Java serialization.
 */
package com.bradalin.pack;

import java.io.Serializable;

/**
 * One picked image.
 */
public class ImageItem implements Serializable {
    public String path;
    public boolean isPicked;
    public long fileSize;
    public long id;

    public ImageItem(String path, boolean isPicked, long fileSize, long id) {
        this.path = path;
        this.isPicked = isPicked;
        this.fileSize = fileSize;
        this.id = id;
    }

    /**
     * A null path never matches, not even a null argument; otherwise this is exact string
     * equality.
     */
    public boolean matchesPath(String other) {
        return path != null && path.equals(other);
    }
}
