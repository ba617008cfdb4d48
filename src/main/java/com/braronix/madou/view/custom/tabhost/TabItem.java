package com.braronix.madou.view.custom.tabhost;

/**
 * One tab: its title (also the tab's tag) and its icon.
 */
public class TabItem {
    private final String title;
    private final int imageResId;

    public TabItem(String title, int imageResId) {
        this.title = title;
        this.imageResId = imageResId;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResId() {
        return imageResId;
    }
}
