package com.belrivel.childcloudfamily.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * "我已阅读并同意《用户协议》和《隐私政策》" with a check box in front. A tap on the text toggles the
 * box and reports its state. A tap on a link (tag "0" user agreement, "1" privacy policy) clears
 * the box and reports false, so the caller opens that document and the user agrees afterwards.
 */
public class UrAgreementTextView extends TextView {
    private static final String TEXT = "我已阅读并同意《用户协议》和《隐私政策》";

    public interface OnAgreementClickListener {
        void clickListener(String tag, String clickText, boolean isCheck);
    }

    private OnAgreementClickListener listener;
    private boolean checked;
    /**
     * Set by a link tap, which the view's own click that follows must not count as a box tap.
     */
    private boolean linkClicked;

    public UrAgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SpannableString text = new SpannableString(TEXT);
        addLink(text, "0", "《用户协议》");
        addLink(text, "1", "《隐私政策》");
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        setCompoundDrawablePadding(10);
        showCheck();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkClicked) {
                    linkClicked = false;
                    return;
                }
                checked = !checked;
                showCheck();
                if (listener != null) {
                    listener.clickListener("", TEXT, checked);
                }
            }
        });
    }

    public void setAgreementClickListener(OnAgreementClickListener listener) {
        this.listener = listener;
    }

    private void addLink(SpannableString text, final String tag, final String linkText) {
        int start = TEXT.indexOf(linkText);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                linkClicked = true;
                checked = false;
                showCheck();
                if (listener != null) {
                    listener.clickListener(tag, linkText, false);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ffa307"));
                ds.setUnderlineText(false);
            }
        }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void showCheck() {
        setCompoundDrawablesWithIntrinsicBounds(checked ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background, 0, 0, 0);
    }
}
