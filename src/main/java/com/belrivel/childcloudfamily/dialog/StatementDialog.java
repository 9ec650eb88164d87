/*
 * Builds the agreement notice from MESSAGE. addLink turns each bracketed title into an orange link
 * that opens StatementActivity with that title. The agree button closes the dialog and calls
 * onSure; the disagree button closes it and finishes the host activity. With setCancelable(false),
 * these two buttons are the only way to close it.
 */
package com.belrivel.childcloudfamily.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.belrivel.childcloudfamily.activity.StatementActivity;

/**
 * First-launch notice about the user agreement and privacy policy, each a link to its text.
 * "同意" runs onSure; "不同意" closes the app. It cannot be dismissed otherwise.
 */
public abstract class StatementDialog extends BaseDialog {
    private static final String MESSAGE = "欢迎使用！请您在使用前仔细阅读《用户协议》和《隐私政策》，"
            + "了解我们如何收集、使用和保护您的个人信息。点击“同意”即表示您已阅读并同意上述协议。";
    /**
     * Kept so the link spans and the disagree button can start or finish the host screen after the
     * constructor has returned.
     */
    private Context context;

    protected abstract void onSure();

    public StatementDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_statement);
        // Back and outside touches do nothing, so the user must choose one of the two buttons.
        setCancelable(false);

        SpannableString text = new SpannableString(MESSAGE);
        addLink(text, "《用户协议》", "用户协议");
        addLink(text, "《隐私政策》", "隐私政策");
        TextView content = findViewById(R.id.statement_content);
        content.setText(text);
        // Without LinkMovementMethod the TextView ignores ClickableSpan taps, and the two links
        // would not open.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.statement_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSure();
            }
        });
        findViewById(R.id.statement_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only an Activity can be finished. With any other Context the dialog just closes.
                if (StatementDialog.this.context instanceof Activity) {
                    ((Activity) StatementDialog.this.context).finish();
                }
            }
        });
    }

    private void addLink(SpannableString text, String linkText, final String title) {
        // linkText must occur in MESSAGE. If it does not, indexOf gives -1 and setSpan throws.
        // Only the first occurrence gets a link. The span covers linkText's full length, for
        // example 6 chars for 《用户协议》, brackets included.
        int start = MESSAGE.indexOf(linkText);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(context, StatementActivity.class).putExtra("mTitle", title));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link look with orange text and no underline.
                ds.setColor(Color.parseColor("#ffa307"));
                ds.setUnderlineText(false);
            }
        }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
