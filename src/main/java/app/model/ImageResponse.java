/*
 * A read-only holder for one image's data, filled only by reflection. Its fields mirror Image's
 * columns, except that the text is named description rather than desc, and it carries no user
 * state.
 */
package app.model;

public class ImageResponse {
    private String contentUrl;
    private String contentSize;
    private String hostPageUrl;
    private int width;
    private int height;
    private String description;
    private boolean isAnimated;

    public String getContentUrl() { return contentUrl; }

    public String getContentSize() { return contentSize; }

    public String getHostPageUrl() { return hostPageUrl; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public String getDescription() { return description; }

    public boolean getIsAnimated() { return isAnimated; }
}
