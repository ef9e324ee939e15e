package hu.belnovo.mcc.model;

/**
 * Abstract class for news and event categories: a title, and whether the user likes it.
 */
public abstract class Category extends BaseItem {
    private final String title;
    private boolean liked;

    public Category(String id, String title) {
        super(id);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
