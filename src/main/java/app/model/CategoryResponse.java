/*
 * A read-only holder for one category's data: with no setters, only reflection fills the private
 * fields, and it carries no id.
 */
package app.model;

public class CategoryResponse {
    private String title;
    private String coverLink;
    private String description;
    private boolean isPremium;
    private boolean isNew;

    public String getTitle() { return title; }

    public String getCoverLink() { return coverLink; }

    public String getDescription() { return description; }

    public boolean getIsPremium() { return isPremium; }

    public boolean getIsNew() { return isNew; }
}
