/*
 * Centered dialog that lists teachers vertically and lets the user pick one before pressing a
 * confirm button. A tapped row is only recorded in click_position and highlighted. The confirm
 * view (queding) passes that index to confirm and then dismisses. Cancel calls cancel and
 * dismisses. Subclasses implement both callbacks, and the layout must contain the cancel, queding
 * and teacher_list_recycleview ids.
 */
package com.belrivel.childcloudfamily.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.adapter.ChooseTeacherAdapter;
import com.belrivel.childcloudfamily.bean.TeacherBean;
import com.fenrilio.helper.dialog.AppDialog;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public abstract class ChooseTeacherDialog extends AppDialog {
    private int layoutResId;
    private RecyclerView recyclerView;
    private List<TeacherBean> teacherList = new ArrayList<>();
    /**
     * -1 means no teacher has been tapped yet, and the confirm handler checks for exactly this
     * value.
     */
    public int click_position = -1;
    private ChooseTeacherAdapter chooseTeacherAdapter;
    private Context mContext;

    public abstract void confirm(int position);

    public abstract void cancel();

    public ChooseTeacherDialog(Context context, int layoutResId,List<TeacherBean> teacherList) {
        super(context, R.style.TradeDialog);
        this.mContext = context;
        this.layoutResId = layoutResId;
        this.teacherList = teacherList;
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

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel: {
                        cancel();
                        dismiss();
                    }
                    break;
                    // When nothing has been chosen, the handler shows a toast saying no teacher
                    // has been selected yet, and the dialog stays open so the user can still pick
                    // one.
                    case R.id.queding: {
                        if(click_position==-1){
                            UtilToast.show("您还没有选择教师");
                        }else{
                            // The index refers to the teacherList passed to the constructor, so
                            // the subclass looks the teacher up in that same list.
                            confirm(click_position);
                            dismiss();
                        }

                    }
                    break;
                }
            }
        };

        findViewById(R.id.cancel).setOnClickListener(onClickListener);
        findViewById(R.id.queding).setOnClickListener(onClickListener);

        recyclerView = findViewById(R.id.teacher_list_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        chooseTeacherAdapter = new ChooseTeacherAdapter(mContext, teacherList);
        recyclerView.setAdapter(chooseTeacherAdapter);
        chooseTeacherAdapter.setOnItemClickListener(new ChooseTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping again simply moves the selection, and the last tap before confirm is the
                // one reported.
                click_position = position;
                chooseTeacherAdapter.updateCheck(position);
            }
        });

    }
}
