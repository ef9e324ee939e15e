/*
 * Passes its id and name unchanged to the Category constructor.
 */
package hu.belnovo.mcc.model;

/**
 * Category for news
 */
public class NewsCategory extends Category {
    public NewsCategory(final String id, final String name) {
        super(id, name);
    }
}
