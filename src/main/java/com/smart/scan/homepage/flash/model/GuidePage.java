/*
 * Plain data holder for one guide page: a title, a description and a drawable resource id for its
 * image. Values come from the three-argument constructor or the setters.
 */
package com.smart.scan.homepage.flash.model;

public class GuidePage {
    private String desc;
    private String title;
    private int imageRes;

    /**
     * The no-argument form leaves both strings null and the image id at 0.
     */
    public GuidePage() {
    }

    public String getDesc() {
        return desc;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public GuidePage(String title, String desc, int imageRes) {
        this.title = title;
        this.desc = desc;
        this.imageRes = imageRes;
    }
}
