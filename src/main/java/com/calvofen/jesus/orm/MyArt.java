/*
 * Plain row object for the my_art table, filled column by column in ObjectBoxUtils.query, where
 * like becomes true only when is_like equals 1. pic_version keeps the column's name. The query
 * uses update_time only for ordering and does not copy it in.
 */
package com.calvofen.jesus.orm;

/**
 * A stored painting: its status ("normal", "loaded_data", "inprogress", "completed"), the
 * painting state (filled region ids, picked color, colors in completion order, percent), the
 * like, the card's xtag and the picture-data version.
 */
public class MyArt {
    /**
     * Primary key of my_art, so at most one row exists per item.
     */
    public String itemId;
    public String status;
    public String filledIds;
    public String pickColor;
    public String allSortColor;
    public int percent;
    public boolean like;
    public String xtag;
    public String flag;
    public String pic_version;

    public String getItemId() {
        return itemId;
    }

    public String getStatus() {
        return status;
    }

    public String getFilledIds() {
        return filledIds;
    }

    public String getPickColor() {
        return pickColor;
    }

    public String getAllSortColor() {
        return allSortColor;
    }

    public int getPercent() {
        return percent;
    }

    public boolean isLike() {
        return like;
    }

    public String getXtag() {
        return xtag;
    }

    public String getFlag() {
        return flag;
    }

    public String getPic_version() {
        return pic_version;
    }
}
