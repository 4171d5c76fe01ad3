/*
 * Callbacks through which a touch helper moves, dismisses and persists an adapter's items.
 */
package app.workout.adapter;

public interface ItemTouchAdapter {
    void saveOrder();

    void onItemDismissed(int position);

    void onItemMoved(int fromPosition, int toPosition);
}
