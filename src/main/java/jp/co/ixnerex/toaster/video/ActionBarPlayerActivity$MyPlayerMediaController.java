package jp.co.ixnerex.toaster.video;

import jp.co.ixnerex.drm.android.video.detail.PlayerMediaController;

public class ActionBarPlayerActivity$MyPlayerMediaController extends PlayerMediaController
{
    public final ActionBarPlayerActivity activity;
    private final KeyHandler keyHandler;

    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event)
    {
        android.view.KeyEvent keyEvent = event;
        // The key handler sees each key first; only keys it does not consume reach the base
        // controller.
        return (this.keyHandler.onKey(this, keyEvent.getKeyCode(), keyEvent) ?
                true :
                super.dispatchKeyEvent(event));
    }

    @Override
    public void hide()
    {
        super.hide();
        // Hiding the controller also hides the action bar, so both stay in step.
        android.app.ActionBar actionBar = ((android.app.Activity) this.activity).getActionBar();
        actionBar.hide();
    }

    @Override
    public void show(int timeout)
    {
        int i = timeout;
        super.show(i);
        // Showing the controller also shows the action bar, with the same timeout applied only to
        // the controller.
        android.app.ActionBar actionBar = ((android.app.Activity) this.activity).getActionBar();
        actionBar.show();
    }

    public ActionBarPlayerActivity$MyPlayerMediaController(ActionBarPlayerActivity activity)
    {
        // The host is passed to the superclass as its Context before the null check runs.
        super((android.content.Context) activity);
        if (activity == null) {
            throw new java.lang.NullPointerException();
        }
        this.activity = activity;
        this.keyHandler = KeyHandler.MODULE$;
    }
}
