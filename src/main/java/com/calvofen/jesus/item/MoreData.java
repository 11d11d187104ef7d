/*
 * Read-only bean with no setters or constructor. Gson sets the private fields directly by name, so
 * any key missing from the JSON stays null or 0.
 */
package com.calvofen.jesus.item;

/**
 * One entry of the more-apps list (filled by Gson): another app with its logo, package and link;
 * tag 1 is featured, tag 2 pinned.
 */
public class MoreData {
    private String name;
    private String image;
    private int tag;
    private String packageName;
    private String link;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getTag() {
        return tag;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLink() {
        return link;
    }
}
