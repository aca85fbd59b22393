// Small replacement for androidx.recyclerview's RecyclerView (outside code: the served library
// names its holders and fields otherwise): only what the adapter updates reach. Children are laid
// out by no one here.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import recycler.ItemHolder;
import recycler.ItemLayoutParams;
import recycler.ItemRecycler;

public class RecyclerView extends ViewGroup {
    public final ChildHelper mChildHelper = new ChildHelper();
    public final ItemRecycler mRecycler = new ItemRecycler();
    public final State mState = new State();
    public LayoutManager mLayout = new LayoutManager();
    public boolean mItemsChanged;
    public boolean mItemsAddedOrRemoved;

    public RecyclerView(Context context) {
        super(context);
    }

    public static ItemHolder getChildViewHolderInt(View child) {
        return child == null ? null : ((ItemLayoutParams) child.getLayoutParams()).holder;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** The children, hidden ones included. */
    public final class ChildHelper {
        public final List<View> hiddenViews = new ArrayList<>();

        public int getUnfilteredChildCount() {
            return getChildCount();
        }

        public View getUnfilteredChildAt(int index) {
            return getChildAt(index);
        }
    }

    public static final class State {
        public boolean structureChanged;
    }

    /** Told of the adapter's changes; this one lays nothing out. */
    public static class LayoutManager {
        public void onItemsAdded(int positionStart, int itemCount) {
        }

        public void onItemsRemoved(int positionStart, int itemCount) {
        }

        public void onItemsUpdated(int positionStart, int itemCount) {
        }

        public void onItemsMoved(int from, int to) {
        }
    }
}
