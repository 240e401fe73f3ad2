package jp.co.ixnerex.drm.android.video.detail;

import android.content.Context;
import jp.co.ixnerex.drm.android.video.ProgressLimitingVideoView;

/* The video view the player activity plays into; seeks are held within the downloaded range
 * by ProgressLimitingVideoView.
 */
public class ThrottledVideoView extends ProgressLimitingVideoView
{
    public ThrottledVideoView(Context context)
    {
        // With only this constructor, the view can be made in code but not inflated from a layout,
        // which needs a Context and AttributeSet constructor.
        super(context);
    }
}
