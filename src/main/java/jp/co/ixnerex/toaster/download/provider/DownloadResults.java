/*
 * Describes how a download ended as a StatusResult, which pairs a DownloadContract.Status with an
 * integer code. Each nested class fixes the status and gets the code from a constant, a stored
 * int, or the toInt() of a pause reason or error code. failedWith and pausedWith wrap a reason
 * enum in the matching result, and HttpErrorCheck sorts raw HTTP status codes separately.
 */
package jp.co.ixnerex.toaster.download.provider;

import download.DownloadContract;

class DownloadResults {

    interface StatusResult {
        int getCode();
        DownloadContract.Status getStatus();
    }

    static FailedWithReason failedWith(DownloadContract.ErrorCode reason) {
        return new FailedWithReason(reason);
    }

    static PausedWithReason pausedWith(DownloadContract.PauseReason reason) {
        return new PausedWithReason(reason);
    }

    static class SuccessfulResult implements StatusResult {

        @Override
        public int getCode() {
            return 0;
        }

        @Override
        public DownloadContract.Status getStatus() {
            return DownloadContract.Status.SUCCESSFUL;
        }
    }

    static class CancelledResult implements StatusResult {

        @Override
        public int getCode() {
            // The code is PauseReason.BY_APP's value, so a cancelled result and pausedWith(BY_APP)
            // carry the same code and differ only in getStatus().
            return DownloadContract.PauseReason.BY_APP.toInt();
        }

        @Override
        public DownloadContract.Status getStatus() {
            return DownloadContract.Status.CANCELLED;
        }
    }

    static class PausedWithReason implements StatusResult {
        private final DownloadContract.PauseReason reason;

        PausedWithReason(DownloadContract.PauseReason reason) {
            this.reason = reason;
        }

        @Override
        public int getCode() {
            return reason.toInt();
        }

        @Override
        public DownloadContract.Status getStatus() {
            return DownloadContract.Status.PAUSED;
        }
    }

    static class FailedWithCode implements StatusResult {

        /**
         * Kept exactly as passed in, with no enum mapping, unlike FailedWithReason, which derives
         * its code through ErrorCode.toInt().
         */
        private final int code;

        FailedWithCode(int code) {
            this.code = code;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public DownloadContract.Status getStatus() {
            return DownloadContract.Status.FAILED;
        }
    }

    static class FailedWithReason implements StatusResult {

        private final DownloadContract.ErrorCode reason;

        FailedWithReason(DownloadContract.ErrorCode reason) {
            this.reason = reason;
        }

        @Override
        public int getCode() {
            return reason.toInt();
        }

        @Override
        public DownloadContract.Status getStatus() {
            return DownloadContract.Status.FAILED;
        }
    }

    static class HttpErrorCheck {
        static boolean isHttpError(int code) {
            // Half-open range over the 4xx and 5xx classes: 400 and 599 count as errors, while 399
            // and 600 do not.
            return 400 <= code && code < 600; 
        }
    }
}
