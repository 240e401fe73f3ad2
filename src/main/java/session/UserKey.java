/*
 * Serves as a session key naming a remote user by package name, pid and uid, with equality and
 * hashing that still agree when a pid is unknown.
 */
package session;

import android.text.TextUtils;

import app.pool.HashHelper;

class UserKey implements SessionKey {
    private String packageName;
    private int pid;
    private int uid;

    /* package */ UserKey(String packageName, int pid, int uid) {
        this.packageName = packageName;
        this.pid = pid;
        this.uid = uid;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UserKey)) {
            return false;
        }
        UserKey that = (UserKey) other;
        // A negative pid means "unknown", so it is left out of the comparison.
        if ((this.pid < 0) || (that.pid < 0)) {
            // TextUtils.equals also counts two null package names as equal.
            return TextUtils.equals(this.packageName, that.packageName)
                    && (this.uid == that.uid);
        } else {
            return TextUtils.equals(this.packageName, that.packageName)
                    && (this.pid == that.pid) && (this.uid == that.uid);
        }
    }

    @Override
    public int hashCode() {
        // The pid is left out so that keys equal under the negative-pid rule hash alike, e.g. (p,
        // -1, 1000) and (p, 42, 1000).
        return HashHelper.hash(this.packageName, this.uid);
    }
}
