/*
 * Image button that sends every resource id given to setImageResource through a replaceable
 * ImageResolver such as PlayPauseIconMapper, so one id can be shown as another image; with no
 * resolver the id is used unchanged.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MediaImageButton extends ImageButton {
    /**
     * リソースIDを変換するリゾルバー
     */
    public static interface ImageResolver {
        int map(int id);
    }

    /**
     * リゾルバー
     */
    public ImageResolver resolver;

    public MediaImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * リソースIDをマップする
     */
    public int resolve(int id) {
        return resolver != null ? resolver.map(id) : id;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resolve(resId));
    }
}
