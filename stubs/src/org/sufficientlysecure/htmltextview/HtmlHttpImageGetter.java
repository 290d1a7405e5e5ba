// Stand-in for the html-textview library's org.sufficientlysecure.htmltextview.HtmlHttpImageGetter:
// an Html.ImageGetter that downloads each <img> source over HTTP on a worker thread and, once
// decoded, puts the bitmap into the placeholder drawable and re-lays out the TextView.
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class HtmlHttpImageGetter implements Html.ImageGetter {

    private final WeakReference<TextView> container;
    private final String baseUrl;
    private final boolean matchParentWidth;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HtmlHttpImageGetter(TextView textView, String baseUrl, boolean matchParentWidth) {
        this.container = new WeakReference<>(textView);
        this.baseUrl = baseUrl;
        this.matchParentWidth = matchParentWidth;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(source);
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(urlDrawable, bitmap);
                    }
                });
            }
        }, "HtmlHttpImageGetter").start();
        return urlDrawable;
    }

    private Bitmap fetch(String source) {
        HttpURLConnection conn = null;
        try {
            URL url = baseUrl != null ? new URL(new URL(baseUrl), source) : new URL(source);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void show(UrlDrawable urlDrawable, Bitmap bitmap) {
        TextView textView = container.get();
        if (textView == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (matchParentWidth && available > 0 && width > 0) {
            height = Math.round(height * (available / (float) width));
            width = available;
        }
        drawable.setBounds(0, 0, width, height);
        urlDrawable.setBounds(0, 0, width, height);
        urlDrawable.drawable = drawable;
        // setting the same text again makes the TextView measure the image spans anew
        textView.setText(textView.getText());
    }

    /** Placeholder returned to Html.fromHtml; draws the downloaded image once it is there. */
    static class UrlDrawable extends Drawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
