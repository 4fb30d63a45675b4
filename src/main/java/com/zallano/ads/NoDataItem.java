/*
 * Plain mutable holder for one house ad: an id plus title, description, target url and image
 * strings, all set by the constructor.
 */
package com.zallano.ads;

/**
 * One house-ad row of the "nodata" table.
 */
public final class NoDataItem {
    public int id;
    public String title;
    public String desc;
    public String url;
    public String image;

    public NoDataItem(int id, String title, String desc, String url, String image) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.image = image;
    }
}
