/*
 * Centered dialog for entering a new name. The confirm view (queding) trims the text and passes it
 * to confirm only when the result is non-empty. Cancel calls cancel and dismisses. Subclasses
 * implement both callbacks, and the layout must contain the cancel, queding and rename_edit ids.
 */
package com.belrivel.childcloudfamily.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.belrivel.childcloudfamily.R;
import com.fenrilio.helper.dialog.AppDialog;
import com.fenrilio.helper.util.UtilToast;

public abstract class RenameDialog extends AppDialog {
    private int layoutResId;

    public abstract void confirm(String name);

    public abstract void cancel();

    /**
     * The edit field is looked up at the end of onCreate, and the click handler reads it when a
     * click arrives.
     */
    EditText rename_edit;
    /**
     * Holds the trimmed text from the latest confirm press and is overwritten on each press.
     */
    private String rename_text="";


    public RenameDialog(Context context, int layoutResId) {
        super(context, R.style.TradeDialog);
        this.layoutResId = layoutResId;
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
                    case R.id.queding: {
                        // Trimming first means input made only of spaces counts as empty. For
                        // example, "  Li " becomes "Li", while "   " becomes "" and is rejected.
                        rename_text= rename_edit.getText().toString().trim();
                        if(!TextUtils.isEmpty(rename_text)){
                            confirm(rename_text);
                            dismiss();
                        }else{
                            // The dialog stays open and a toast asks the user to enter a name.
                            UtilToast.show("请输入姓名");
                        }

                    }
                    break;
                }
            }
        };

        findViewById(R.id.cancel).setOnClickListener(onClickListener);
        findViewById(R.id.queding).setOnClickListener(onClickListener);

        rename_edit=findViewById(R.id.rename_edit);

    }
}
