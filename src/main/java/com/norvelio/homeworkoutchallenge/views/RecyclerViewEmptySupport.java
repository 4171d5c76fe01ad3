package com.norvelio.homeworkoutchallenge.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Support an empty view to show when adapter has no items.
 * When adapter have at least one item, empty view is hide.
 */
public class RecyclerViewEmptySupport extends RecyclerView {

    /**
     * Shows either the empty view or this list, never both, and does nothing while the adapter or
     * empty view is null. Only onChanged is overridden, so range notifications leave visibility as
     * it is.
     */
    private AdapterDataObserver dataObserver =
            new AdapterDataObserver(){
                @Override
                public void onChanged() {
                    Adapter<?> adapter =  getAdapter();
                    if (adapter != null && emptyView != null) {
                        if (adapter.getItemCount() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            RecyclerViewEmptySupport.this.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            RecyclerViewEmptySupport.this.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };

    private View emptyView;

    public RecyclerViewEmptySupport(Context context) {
        super(context);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        // Runs once right away so visibility matches the initial item count; setEmptyView must
        // come first or nothing toggles until the next change.
        dataObserver.onChanged();
    }

    /**
     * Set an empty view. This empty view will be shown when the adapter has no data.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
