/*
 * Centered dialog that shows relation choices in a three-column grid and preselects the entry
 * whose name equals the relation passed in. The dialog has no confirm button, so each tap marks
 * that item in the adapter and calls choose with its index straight away. Subclasses decide what
 * to do with the index and whether to dismiss.
 */
package com.belrivel.childcloudfamily.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.ChooseRelationAdapter;
import com.belrivel.childcloudfamily.bean.ChooseRelationBean;
import com.fenrilio.helper.dialog.AppDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class ChooseRelationDialog extends AppDialog {
    private int layoutResId;
    private RecyclerView recyclerView;
    private List<ChooseRelationBean> relationList = new ArrayList<>();
    /**
     * Holds the last tapped index, or -1 until the user taps an item.
     */
    public int click_position = -1;
    private ChooseRelationAdapter chooseRelationAdapter;
    private Context mContext;
    public String relation = "";
    /**
     * Index of the preselected relation, or -1 when no name matches.
     */
    public int relation_pos = -1;


    public abstract void choose(int pos);


    public ChooseRelationDialog(Context context, int layoutResId, List<ChooseRelationBean> relationList, String relation) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.layoutResId = layoutResId;
        this.relationList = relationList;
        this.relation = relation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.dimAmount = 0.3f;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);

        recyclerView = findViewById(R.id.relation_list_recycleview);
        // The scan does not stop at a match, so when names repeat the last one wins. For example,
        // with names A, B, A and relation "A", relation_pos ends at 2. Each list entry must have a
        // non-null name or equals throws.
        for (int i = 0; i < relationList.size(); i++) {
            if (relationList.get(i).getName().equals(relation)) {
                relation_pos = i;
            }
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        chooseRelationAdapter = new ChooseRelationAdapter(mContext, relationList, relation_pos);
        recyclerView.setAdapter(chooseRelationAdapter);
        // The tap updates the highlight before choose runs, so the grid already shows the new
        // choice when the callback reacts.
        chooseRelationAdapter.setOnItemClickListener(new ChooseRelationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                click_position = position;
                chooseRelationAdapter.updateCheck(position);
                choose(click_position);
            }
        });

    }
}
