/*
 * Event category that passes its id and name unchanged to Category.
 */
package hu.belnovo.mcc.model;

public class EventCategory extends Category {
    public EventCategory(String id, String name) {
        super(id, name);
    }
}
