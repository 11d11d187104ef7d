/*
 * Bean for one catalog card, held in AllFactory.Category's datas list and filled by the catalog
 * parse. The class checks nothing, so every string may be null, and tag and src are 0 when the
 * JSON lacks them.
 */
package com.calvofen.jesus.item;

/**
 * One card of the gallery catalog. xtag holds "video" (locked behind a rewarded video) and/or
 * "hard"; for a cover tile (tag 3) it holds the link as "packageName|url". tag 1 and 2 show a
 * label, src 1 means the picture is bundled in the assets.
 */
public class CommonData {
    private String itemId;
    private String flag;
    private String xtag;
    private int tag;
    /**
     * This is 0 when absent from the JSON, so the card then counts as not bundled.
     */
    private int src;
    private String msg;

    public CommonData() {
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getXtag() {
        return xtag;
    }

    public void setXtag(String xtag) {
        this.xtag = xtag;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
