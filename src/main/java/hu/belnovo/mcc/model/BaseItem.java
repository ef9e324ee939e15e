/*
 * Immutable base holding the string id shared by every list item.
 */
package hu.belnovo.mcc.model;

public abstract class BaseItem {
    private final String id;

    public BaseItem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
