package session;

import android.media.session.MediaSessionManager.RemoteUserInfo;

/**
 * Wraps a {@link RemoteUserInfo} together with its package name, pid and uid.
 */
final class RemoteUser extends UserKey {
    /**
     * Platform user info that this key was built from, or that it built itself.
     */
    final RemoteUserInfo userInfo;

    /* package */ RemoteUser(RemoteUserInfo userInfo) {
        // The key fields come from the given info, so equals and hashCode follow its package name,
        // pid and uid.
        super(userInfo.getPackageName(), userInfo.getPid(), userInfo.getUid());
        this.userInfo = userInfo;
    }

    /* package */ RemoteUser(String packageName, int pid, int uid) {
        super(packageName, pid, uid);
        // Builds a matching platform info, so both constructors always leave userInfo set.
        this.userInfo = new RemoteUserInfo(packageName, pid, uid);
    }

    static String packageNameOf(RemoteUserInfo userInfo) {
        return userInfo.getPackageName();
    }
}
