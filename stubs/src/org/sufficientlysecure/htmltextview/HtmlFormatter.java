// Stand-in for the html-textview library's org.sufficientlysecure.htmltextview.HtmlFormatter:
// turns HTML into a Spanned with Android's Html.fromHtml, loading <img> through the builder's getter.
package org.sufficientlysecure.htmltextview;

import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

public class HtmlFormatter {

    private HtmlFormatter() {
    }

    public static Spanned formatHtml(HtmlFormatterBuilder builder) {
        String html = builder.getHtml();
        if (html == null) {
            return new SpannableString("");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, builder.getImageGetter(), null);
        }
        return Html.fromHtml(html, builder.getImageGetter(), null);
    }
}
