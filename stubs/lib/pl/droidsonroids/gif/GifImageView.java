/*
 * Stand-in for android-gif-drawable's GifImageView: the served library decodes through a native
 * Android library that the Robolectric host cannot load. A GIF given as android:src is shown as a
 * GifDrawable (its first frame).
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int resId = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (resId != 0) {
            setImageDrawable(new GifDrawable(context.getResources(), resId));
        }
    }
}
