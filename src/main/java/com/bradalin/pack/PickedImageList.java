/*
 * Holds the images offered for picking, each an ImageItem with a picked flag, and changes that
 * flag by position or by path. Path lookups stop at the first match, so with duplicate paths only
 * the first item changes, and unknown paths change nothing. Position methods throw for positions
 * outside the list. Serializing the list also serializes the ImageItem objects it holds.
 */
package com.bradalin.pack;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

public class PickedImageList implements Serializable {
    private ArrayList<ImageItem> images;

    public PickedImageList() {
        images = new ArrayList();
    }

    public void addImage(String path, long fileSize, long id) {
        // New items always start unpicked.
        ImageItem item = new ImageItem(path, false, fileSize, id);
        images.add(item);
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }

    public void toggleAt(int position) {
        ImageItem item = images.get(position);
        item.isPicked = !item.isPicked;
    }

    public void unpickImage(String path) {
        for (ImageItem item : images) {
            if (item.matchesPath(path)) {
                // A mismatch is only logged; the flag is set to false anyway.
                if (!item.isPicked) {
                    Log.e("imgpick", "this image isn't picked!!!");
                }
                item.isPicked = false;
                break;
            }
        }
    }

    public void pickImage(String path) {
        for (ImageItem item : images) {
            if (item.matchesPath(path)) {
                if (item.isPicked) {
                    Log.e("imgpick", "this image is picked!!!");
                }
                item.isPicked = true;
                break;
            }
        }
    }

    public void addImageItem(ImageItem item) {
        images.add(item);
    }

    public void toggleByPath(String path) {
        for (ImageItem item : images) {
            // This comparison ignores case, while the other path methods go through matchesPath.
            if (item.path.equalsIgnoreCase(path)) {
                item.isPicked = !item.isPicked;
                break;
            }
        }
    }

    public void removeImage(String string) {
        for (ImageItem item : images) {
            if (item.matchesPath(string)) {
                // Breaking right after the remove is what stops the for-each loop from throwing
                // ConcurrentModificationException.
                images.remove(item);
                break;
            }
        }
    }

    public boolean hasPicked() {
        for (ImageItem item : images) {
            // Stops at the first picked item; an empty list gives false.
            if (item.isPicked) {
                return true;
            }
        }
        return false;
    }

    public int size() {
        return images.size();
    }

    public String getPath(int position) {
        ImageItem item = images.get(position);
        return item.path;
    }

    public boolean isPickedAt(int position) {
        ImageItem item = images.get(position);
        return item.isPicked;
    }
}
