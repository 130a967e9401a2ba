/*
 * Plain holder of an image address and four ints for the thumbnail's place and size, each with a
 * getter and setter. FullImageActivity receives it as a sticky EventBus event and uses only the
 * image address.
 */
package com.callemex.dxt.chatui.enity;

/**
 * The image to show full screen, with the screen position and size of its thumbnail.
 */
public class FullImageInfo {
    /**
     * Position and size default to 0 until set; nothing here checks their range.
     */
    private int locationX;
    private int locationY;
    private int width;
    private int height;
    private String imageUrl;

    public int getLocationX() {
        return locationX;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
