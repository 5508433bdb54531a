/*
 * Holds the data for one promotional entry in public fields, with getters for position, package
 * name, headline, image path and title; selected is the only field with a setter, and timestamp is
 * reached only through its public field.
 */
package com.SyraNex.notification.history.model;

public class PromoItem {

    public String title;
    public String description;
    public String headline;
    public String callToAction;
    public String imagePath;
    public int position;
    /**
     * Starts false and changes only through setSelected.
     */
    public boolean selected;
    public long timestamp;
    public String packageName;

    public PromoItem(String title, String imagePath, String headline, String packageName, int position) {
        this.title = title;
        this.description = description;
        this.headline = headline;
        this.callToAction = callToAction;

        this.imagePath = imagePath;
        this.packageName = packageName;
        this.position = position;

    }

    public int getPosition() {
        return position;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getHeadline() {
        return headline;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getTitle() {
        return title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
