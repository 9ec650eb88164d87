/*
 * Shows a contact list in which letter header rows and contact rows are mixed in one ArrayList of
 * ContactDataBean. getItemViewType maps each bean's type to one of two view types, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder then asks that
 * holder to fill itself through bindHolder. Contact rows draw either a group (name and face URL)
 * or a person (person name and head image), depending on the bean's from value. Row taps reach the
 * listener only if it was set before the row was bound.
 */
package com.belrivel.childcloudfamily.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.bean.ContactDataBean;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Handler mHandler;
    private LayoutInflater mLayoutInflater;
    private Context mcontext;
    private ArrayList<ContactDataBean> mList = new ArrayList<ContactDataBean>();

    public ContactAdapter(Context context, ArrayList<ContactDataBean> list) {
        mLayoutInflater = LayoutInflater.from(context);
        mcontext = context;
        mList = list;
    }

    /**
     * Returns the adapter's own list, the same object passed to the constructor, so changes made
     * through it alter what the adapter shows once it is notified. The size is logged at error
     * level first.
     */
    public List<ContactDataBean> getData() {
        Log.e("======jyy", mList.size() + "====");
        return mList;
    }

    /** 在onCreateViewHolder方法中，实例化分组的ViewHolder、子条目的ViewHolder --1/2 */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The switch covers both values getItemViewType can return, so holder is always assigned
        // before it is returned.
        TypeAbstractViewHolder holder = null;
        switch (viewType) {
            case TYPE_GROUP_TITLE:
                View letterView = mLayoutInflater.inflate(R.layout.item_contact_letter,parent,false);
                //根据屏幕尺寸缩放View
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) letterView);
                holder = new TypeOneViewHolder(letterView);
                break;

            case TYPE_MAIN_TITLE:
                View contactView = mLayoutInflater.inflate(R.layout.item_contact_item,parent,false);
                //根据屏幕尺寸缩放View
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) contactView);
                holder = new TypeTwoViewHolder(contactView);
                break;
        }
        return holder;
    }

    /**
     * The view type numbers do not match the bean's type numbers: a bean with type 1 gets view
     * type 0, and any other bean type, such as 0 or 2, gets view type 1.
     */
    public static final int TYPE_GROUP_TITLE = 0;
    public static final int TYPE_MAIN_TITLE = 1;

    /**
     * 在onBindViewHolder方法为两个不同的布局，分别绑定数据 --2/2
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((TypeAbstractViewHolder) holder).bindHolder(mList.get(position));
        // The cast holds because every holder this adapter creates extends TypeAbstractViewHolder.
        setUpItemEvent(((TypeAbstractViewHolder) holder), position);
    }

    // 重写getItemViewType()，并通过逻辑返回不同类型的条目。
    @Override
    public int getItemViewType(int position) {
        // type为1的是分组标题，其余为子条目
        return mList.get(position).getType() == 1 ? TYPE_GROUP_TITLE : TYPE_MAIN_TITLE;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 分组的ViewHolder
     */
    public class TypeOneViewHolder extends TypeAbstractViewHolder {
        public TextView letter;
        public TypeOneViewHolder(View itemView) {
            super(itemView);
            letter = itemView.findViewById(R.id.letter);
        }

        @Override
        public void bindHolder(ContactDataBean model) {
            // A null or empty letter leaves the TextView's current text unchanged.
            if (!TextUtils.isEmpty(model.getLetter()) && model.getLetter() != null){
                letter.setText(model.getLetter());
            }
        }
    }

    /**
     * 子条目的ViewHolder
     */
    public class TypeTwoViewHolder extends TypeAbstractViewHolder {
        public TextView contact_name;
        public CircleImageView contact_head;

        public TypeTwoViewHolder(View itemView) {
            super(itemView);
            contact_name = itemView.findViewById(R.id.contact_name);
            contact_head = itemView.findViewById(R.id.contact_head);
        }

        @Override
        public void bindHolder(ContactDataBean model) {
            // A from value of "group" selects the group fields. Any other value selects the person
            // fields, and each case passes its own mipmap resource as GlideLoader's third
            // argument.
            if(model.getFrom().equals("group")){
                contact_name.setText(model.getName());
                GlideLoader.getInstance().get(model.getFaceUrl(), contact_head, R.mipmap.icon_group);
            }else{
                contact_name.setText(model.getPerson_name());
                GlideLoader.getInstance().get(model.getHeadimg(), contact_head, R.mipmap.icon_girl);
            }
        }
    }

    /**
     * This common base lets onBindViewHolder call bindHolder without knowing which layout a row
     * uses. As non-static inner classes, these holders each keep a reference to the adapter
     * instance.
     */
    public abstract class TypeAbstractViewHolder extends RecyclerView.ViewHolder {
        public TypeAbstractViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindHolder(ContactDataBean model);
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * The click handler is attached only if a listener exists at bind time, so
     * setOnItemClickListener has to come before the rows are bound, or the data must be refreshed
     * afterwards.
     */
    protected void setUpItemEvent(final ContactAdapter.TypeAbstractViewHolder holder, final int position) {
        //点击事件
        if (onItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }
}
