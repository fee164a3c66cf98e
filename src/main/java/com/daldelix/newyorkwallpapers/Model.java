/*
 * Holds one wallpaper image URL, loaded into the grid and passed on when tapped.
 */
package com.daldelix.newyorkwallpapers;

public class Model {

    String Images;

    public Model(String images) {
        Images = images;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

}
