/*
 * Binding contract: setItem fills a view from one model item of the given type.
 */
package hu.belnovo.mcc.view;

public interface IView<Item> {
    void setItem(Item item);
}
