/*
 * Connects ItemTouchHelper to an ItemTouchAdapter for drag reordering. Drags start only when code
 * requests them, each step goes to onItemMoved, and the order is saved when the gesture ends.
 * setItemTouchAdapter must be called before any touch reaches this callback.
 */
package app.workout.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ReorderTouchCallback extends ItemTouchHelper.Callback {

    private ItemTouchAdapter adapter;

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press dragging off, a drag begins only through ItemTouchHelper.startDrag, such
        // as from a handle's touch listener.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
        // Swipe directions are declared, but isItemViewSwipeEnabled returns false, so user swipes
        // never start.
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells the helper the move happened, so it keeps calling onMove each time
        // the dragged row passes another.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismissed(viewHolder.getAdapterPosition());
    }

    public void setItemTouchAdapter(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs once the dragged row settles, so the order is saved once per gesture
        // rather than on every step.
        adapter.saveOrder();
    }
}
