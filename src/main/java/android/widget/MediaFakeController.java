package android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Formatter;
import java.util.Locale;

/**
 * The app's MediaController, kept in this package under its own name so that its members can be
 * reached by name (mPlayer, mProgress, mSeekListener, the buttons and their listeners,
 * stringForTime): from API level 28 on the framework class closes its own to reflection. The
 * floating window and the controller view are the framework's; this class keeps its own
 * references to the views and puts its own listeners on them.
 */
public class MediaFakeController extends MediaController {
    /**
     * In milliseconds; taps and the end of a drag keep the controller up this long.
     */
    private static final int sDefaultTimeout = 3000;

    private MediaPlayerControl mPlayer;
    private ProgressBar mProgress;
    private TextView mCurrentTime;
    private ImageButton mPauseButton;
    private ImageButton mFfwdButton;
    private ImageButton mRewButton;
    private ImageButton mPrevButton;
    private final StringBuilder mFormatBuilder = new StringBuilder();
    /**
     * The Formatter appends to mFormatBuilder, so stringForTime empties the builder before each
     * use.
     */
    private final Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

    public MediaFakeController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaFakeController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public MediaFakeController(Context context) {
        super(context);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        super.setMediaPlayer(player);
        mPlayer = player;
        // The icon is set only once both the player and the pause button are present.
        updatePausePlay();
    }

    /**
     * The listeners are read from the fields here, so a listener put in a field before the anchor
     * is set is the one the views get.
     */
    @Override
    protected View makeControllerView() {
        View root = super.makeControllerView();
        mPauseButton = (ImageButton) findControl(root, "pause");
        mFfwdButton = (ImageButton) findControl(root, "ffwd");
        mRewButton = (ImageButton) findControl(root, "rew");
        mPrevButton = (ImageButton) findControl(root, "prev");
        mProgress = (ProgressBar) findControl(root, "mediacontroller_progress");
        mCurrentTime = (TextView) findControl(root, "time_current");
        if (mPauseButton != null) {
            mPauseButton.setOnClickListener(mPauseListener);
        }
        if (mFfwdButton != null) {
            mFfwdButton.setOnClickListener(mFfwdListener);
        }
        if (mRewButton != null) {
            mRewButton.setOnClickListener(mRewListener);
        }
        // Also false when no progress view was found; only a SeekBar gets the seek listener.
        if (mProgress instanceof SeekBar) {
            ((SeekBar) mProgress).setOnSeekBarChangeListener(mSeekListener);
        }
        return root;
    }

    private View findControl(View root, String name) {
        // The ids are looked up in the "android" package because the controller layout is the
        // framework's. A view missing from that layout gives null, which the callers check.
        return root.findViewById(getResources().getIdentifier(name, "id", "android"));
    }

    @Override
    public void show(int timeout) {
        super.show(timeout);
        updatePausePlay();
    }

    /**
     * Hours are not wrapped. For example, 65000 ms gives "01:05" and 3725000 ms gives "1:02:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The Formatter writes into this builder, so without the reset each result would carry the
        // ones before it.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    private void updatePausePlay() {
        if (mPauseButton == null || mPlayer == null) {
            return;
        }
        // The icon shows what a tap will do: pause while playing, play while stopped.
        mPauseButton.setImageResource(mPlayer.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * Runs only from the pause button. It expects mPlayer to be set.
     */
    private void doPauseResume() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doPauseResume();
            show(sDefaultTimeout);
        }
    };

    /**
     * While the bar is dragged the controller stays up; each user change seeks at once.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // 3600000 ms is one hour, which keeps the controller up while the bar is held.
            show(3600000);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser || mPlayer == null) {
                return;
            }
            // Progress is read as per mille of the duration. For example, a duration of 200000 ms
            // at progress 250 gives 50000 ms. The long product keeps durations over 2147483 ms
            // from overflowing int.
            long newposition = (mPlayer.getDuration() * (long) progress) / 1000L;
            mPlayer.seekTo((int) newposition);
            if (mCurrentTime != null) {
                mCurrentTime.setText(stringForTime((int) newposition));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            show(sDefaultTimeout);
        }
    };

    private View.OnClickListener mRewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPlayer == null) {
                return;
            }
            // Jumps back 5 s; the forward button below jumps 15 s. Both restart the default hide
            // timeout.
            mPlayer.seekTo(mPlayer.getCurrentPosition() - 5000);
            show(sDefaultTimeout);
        }
    };

    private View.OnClickListener mFfwdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPlayer == null) {
                return;
            }
            mPlayer.seekTo(mPlayer.getCurrentPosition() + 15000);
            show(sDefaultTimeout);
        }
    };
}
