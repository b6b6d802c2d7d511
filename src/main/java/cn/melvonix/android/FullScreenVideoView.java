/*
 * Video view that fills all the space its parent offers, ignoring the clip's aspect ratio, because
 * getDefaultSize with 0 returns the offered size.
 */
package cn.melvonix.android;

import android.content.Context;
import android.widget.VideoView;

public final class FullScreenVideoView extends VideoView {
    public FullScreenVideoView(Context context) {
        super(context);
    }

    @Override
    protected final void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
    }
}
