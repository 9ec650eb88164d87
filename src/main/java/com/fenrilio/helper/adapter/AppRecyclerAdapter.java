/*
 * addItemHolder pairs an item class with a holder class at the same index in two parallel lists,
 * so an item's view type is the position of its exact class. onCreateViewHolder builds the holder
 * by reflection, reads its layout from resourceId, inflates that layout and binds the holder's
 * fields. onBindViewHolder then passes each item to the holder's load. In a GridLayoutManager, the
 * item's span field decides how many columns it takes.
 */
package com.fenrilio.helper.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.bound.BoundViewHelper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of mixed items; each item class is shown by the holder class registered for it.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class AppRecyclerAdapter extends RecyclerView.Adapter<AppRecyclerAdapter.ViewHolder> {
    protected final Object owner;
    private final List<Item> list = new ArrayList<>();
    // Same index as in holderClasses, one pair per index; if a class is registered twice, indexOf
    // always finds the first pair.
    private final List<Class<? extends Item>> itemClasses = new ArrayList<>();
    private final List<Class<? extends ViewHolder>> holderClasses = new ArrayList<>();

    /**
     * owner: the screen that shows the list.
     */
    public AppRecyclerAdapter(Object owner) {
        this.owner = owner;
    }

    public void addItemHolder(Class<? extends Item> item, Class<? extends ViewHolder> holder) {
        itemClasses.add(item);
        holderClasses.add(holder);
    }

    public void setList(List<? extends Item> items) {
        list.clear();
        // Items are copied into the adapter's own list, so later changes to the caller's list only
        // show after another setList.
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The class must match exactly: a subclass of a registered item, or an unregistered class,
        // gives -1, and onCreateViewHolder then fails on holderClasses.get(-1).
        return itemClasses.indexOf(list.get(position).getClass());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        try {
            // Every holder class needs a public constructor with exactly these three parameter
            // types, or creation fails.
            Constructor<? extends ViewHolder> constructor = holderClasses.get(viewType)
                    .getConstructor(AppRecyclerAdapter.class, Context.class, View.class);
            // a throw-away holder tells the layout; the real one gets the inflated view
            int layout = constructor.newInstance(this, context, new View(context)).resourceId();
            ViewHolder holder = constructor.newInstance(this, context,
                    LayoutInflater.from(context).inflate(layout, parent, false));
            BoundViewHelper.boundView(holder, holder.itemView);
            // A holder whose reuse returns false is never recycled and is created again for each
            // new position.
            holder.setIsRecyclable(holder.reuse());
            return holder;
        } catch (Exception e) {
            // Any failure in reflection or inflation is rethrown as an unchecked exception with
            // the cause attached.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.load(position, list.get(position));
    }

    /**
     * In a grid, each item takes its span of columns.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return Math.max(1, list.get(position).span);
                }
            });
        }
    }

    public static class Item {
        /**
         * Number of grid columns the item takes; the default 0 counts as 1.
         */
        public int span;
    }

    public static abstract class ViewHolder<T extends Item> extends RecyclerView.ViewHolder {

        /**
         * The parameters match the constructor that onCreateViewHolder looks up; the adapter and
         * context are not kept here.
         */
        public ViewHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(itemView);
        }

        public abstract int resourceId();

        public abstract void load(int position, T item);

        /**
         * false keeps the holder out of recycling.
         */
        public boolean reuse() {
            return true;
        }
    }
}
