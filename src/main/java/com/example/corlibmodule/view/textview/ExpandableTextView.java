/*
 * Folds long text into a set number of lines ending in a clickable open label, and builds a full
 * version ending in a clickable close label; a tap on either label swaps the two. setOriginalText
 * does all the measuring: it lays the text out with StaticLayouts that copy the view's paint and
 * spacing, finds how much fits, and keeps both versions in fields. The click spans read those
 * fields when tapped, and switchTo sets the chosen text, animating the height when enabled. Width,
 * max lines, colors and the new-line option must be set before setOriginalText, since it reads
 * them only then.
 */
package com.example.corlibmodule.view.textview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Text that is cut to maxLines with "...展开" when longer; tapping 展开 shows all of it followed by
 * 收起 (on its own line when closeInNewLine), which folds it again. initWidth must give the width
 * the text is laid out in.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final String ELLIPSIS = "...";
    private static final String OPEN_SUFFIX = " 展开";
    private static final String CLOSE_SUFFIX = " 收起";

    /**
     * Layout width in pixels from the caller; when zero or less, the view's own width minus
     * horizontal padding is used, and that is zero before the first layout pass.
     */
    private int initWidth;
    private int maxLines;
    private boolean hasAnimation;
    private boolean closeInNewLine;
    private int openSuffixColor = Color.parseColor("#F5A623");
    private int closeSuffixColor = Color.parseColor("#F5A623");
    /**
     * originalText is never null after setOriginalText; closedText and openedText stay null when
     * the text fits and nothing is folded.
     */
    private CharSequence originalText;
    private CharSequence closedText;
    private CharSequence openedText;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initWidth(int width) {
        initWidth = width;
    }

    /**
     * Number of lines shown while folded; the view itself is not limited.
     */
    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    public void setCloseInNewLine(boolean closeInNewLine) {
        this.closeInNewLine = closeInNewLine;
    }

    public void setOpenSuffixColor(int openSuffixColor) {
        this.openSuffixColor = openSuffixColor;
    }

    public void setCloseSuffixColor(int closeSuffixColor) {
        this.closeSuffixColor = closeSuffixColor;
    }

    public void setOriginalText(CharSequence text) {
        originalText = text == null ? "" : text;
        closedText = null;
        openedText = null;
        int width = initWidth > 0 ? initWidth : getWidth() - getPaddingLeft() - getPaddingRight();
        // The text is shown unfolded when folding is off, the width is unknown, or it already
        // fits; with maxLines 3 and a 2-line layout it goes straight to setText.
        if (maxLines <= 0 || width <= 0 || createLayout(originalText, width).getLineCount() <= maxLines) {
            setText(originalText);
            return;
        }
        // LinkMovementMethod lets the ClickableSpan labels get taps; the transparent highlight
        // stops a colored block being drawn behind a tapped label.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        // Drop characters from the end of the last shown line until "...展开" fits on it.
        Layout layout = createLayout(originalText, width);
        // Example: maxLines 2 with line index 1 ending at offset 40 first tries the first 40
        // characters plus the labels; each try that still wraps past 2 lines is retried with one
        // character fewer.
        int end = layout.getLineEnd(maxLines - 1);
        SpannableStringBuilder closed;
        do {
            closed = new SpannableStringBuilder(trimTrailingBreak(originalText.subSequence(0, end)));
            closed.append(ELLIPSIS);
            appendSuffix(closed, OPEN_SUFFIX, openSuffixColor, true);
            end--;
        } while (end > 0 && createLayout(closed, width).getLineCount() > maxLines);
        closedText = closed;

        // The opened version keeps all the text and only appends the close label, so folding again
        // reuses closedText without measuring.
        SpannableStringBuilder opened = new SpannableStringBuilder(originalText);
        if (closeInNewLine) {
            opened.append("\n");
        }
        appendSuffix(opened, CLOSE_SUFFIX, closeSuffixColor, false);
        openedText = opened;
        setText(closedText);
    }

    /**
     * Strips any run of trailing newline and carriage-return characters, so "abc" followed by a
     * newline becomes "abc" and the ellipsis stays on the last kept line.
     */
    private static CharSequence trimTrailingBreak(CharSequence text) {
        int length = text.length();
        while (length > 0 && (text.charAt(length - 1) == '\n' || text.charAt(length - 1) == '\r')) {
            length--;
        }
        return text.subSequence(0, length);
    }

    /**
     * The span covers only the appended label and, being exclusive at both ends, does not grow
     * over text appended later. onClick reads openedText or closedText at tap time, so it uses the
     * versions from the latest setOriginalText.
     */
    private void appendSuffix(SpannableStringBuilder builder, String suffix, final int color, final boolean open) {
        int start = builder.length();
        builder.append(suffix);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                switchTo(open ? openedText : closedText);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void switchTo(CharSequence text) {
        // Without animation, or before the view has a height, the text is swapped directly.
        if (!hasAnimation || getHeight() == 0) {
            setText(text);
            return;
        }
        // Start height is read before setText; end height is measured from a fresh layout of the
        // new text plus vertical padding, since the view has not re-measured yet.
        final int startHeight = getHeight();
        setText(text);
        int width = initWidth > 0 ? initWidth : getWidth() - getPaddingLeft() - getPaddingRight();
        int endHeight = createLayout(text, width).getHeight() + getPaddingTop() + getPaddingBottom();
        // Drives the layout height from start to end over 200 ms, then restores WRAP_CONTENT so
        // later text or width changes size the view normally.
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = (int) animation.getAnimatedValue();
                setLayoutParams(lp);
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(lp);
            }
        });
        animator.start();
    }

    @SuppressWarnings("deprecation")
    private Layout createLayout(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
