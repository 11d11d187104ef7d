/*
 * Bean for one theme entry, built by fastjson in ThemesFactory through the no-argument constructor
 * and setters. Missing keys leave id and packageName null and tag 0.
 */
package com.calvofen.jesus.item;

/**
 * One theme: another coloring app, shown by its id and cover; tag 1 and 2 put it first.
 */
public class Themes {
    private String id;
    private int tag;
    private String packageName;

    public Themes() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
