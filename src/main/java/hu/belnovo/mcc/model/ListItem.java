/*
 * Shared, immutable display fields for rows in the news and event lists. Subclasses pass their
 * parsed values up here, and the id goes on to BaseItem.
 */
package hu.belnovo.mcc.model;

/**
 * Abstract Class for list view items
 */
public abstract class ListItem extends BaseItem {

    /**
     * Subclass factories use this as the default for fields they cannot read from the JSON.
     */
    protected static final String EMPTY = "";

    private final String name;
    private final String subTitle;
    private final String url;
    private final String created;
    private final String thumbnail;

    /**
     * Values are stored as given, with no null checks or trimming.
     */
    public ListItem(String id, String name, String subTitle, String url, String created, String thumbnail) {
        super(id);
        this.name = name;
        this.subTitle = subTitle;
        this.url = url;
        this.created = created;
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getCreated() {
        return created;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
