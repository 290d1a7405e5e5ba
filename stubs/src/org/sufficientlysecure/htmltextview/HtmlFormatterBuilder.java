// Stand-in for the html-textview library's org.sufficientlysecure.htmltextview.HtmlFormatterBuilder:
// holds the HTML text and the image getter that HtmlFormatter.formatHtml uses.
package org.sufficientlysecure.htmltextview;

import android.text.Html;

public class HtmlFormatterBuilder {

    private String html;
    private Html.ImageGetter imageGetter;

    public String getHtml() {
        return html;
    }

    public HtmlFormatterBuilder setHtml(String html) {
        this.html = html;
        return this;
    }

    public Html.ImageGetter getImageGetter() {
        return imageGetter;
    }

    public HtmlFormatterBuilder setImageGetter(Html.ImageGetter imageGetter) {
        this.imageGetter = imageGetter;
        return this;
    }
}
