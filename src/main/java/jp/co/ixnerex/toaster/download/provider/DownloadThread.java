/*
 * Downloads one entry over HTTP into a local file on a background thread and writes the final
 * status back through DownloadInfo. DownloadRunner holds a partial wake lock and runs
 * DownloadTask.execute, which calls runDownload, then executeWithRedirects, then executeOnce once
 * per redirect hop. Each hop resumes any partial file, adds a Range header, checks network and
 * abort flags, sends the request, checks the HTTP status, prepares the destination and streams the
 * body. Any step stops the attempt by throwing StopRequestException, which carries the
 * StatusResult to record, or RedirectException, which restarts the loop at a new URI. A
 * ProgressTracker made for each hop holds byte counts, ETag and total size, and throttles progress
 * writes.
 */
package jp.co.ixnerex.toaster.download.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SyncFailedException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import app.storage3.PrefKeys;
import download.DownloadContract.Column;
import download.DownloadContract.ErrorCode;
import download.DownloadContract.PauseReason;
import download.DownloadContract.Status;
import download.SdCardMounts;
import values.ValuesBuilder;
import jp.co.ixnerex.toolbox.os.MountPoints.MountEntry;
import jp.co.ixnerex.toolbox.os.MountPoints.MountTable;
import jp.co.ixnerex.toolbox.os.MountPoints.PrefixMatcher;
import jp.co.ixnerex.toaster.download.provider.DownloadInfo.DownloadLimits;
import jp.co.ixnerex.toaster.download.provider.DownloadInfo.NetworkCheckResult;
import jp.co.ixnerex.toaster.download.provider.DownloadResults.CancelledResult;
import jp.co.ixnerex.toaster.download.provider.DownloadResults.FailedWithCode;
import jp.co.ixnerex.toaster.download.provider.DownloadResults.HttpErrorCheck;
import jp.co.ixnerex.toaster.download.provider.DownloadResults.StatusResult;
import jp.co.ixnerex.toaster.download.provider.DownloadResults.SuccessfulResult;
import jp.co.ixnerex.toaster.download.provider.DownloadsContract.LoadsTable.LoadsColumn;

/**
 * Only a holder for the nested classes and the cached user agent; its private constructor means it
 * is never created, and callers start a DownloadRunner instead.
 */
class DownloadThread extends Thread {
	static class DownloadRunner extends Thread {
		private final DownloadInfo info;
		
		DownloadRunner(final DownloadInfo info) {
			super();
			
			this.info = info;
		}
		
		@SuppressLint("Wakelock")
		@Override
		public void run() {
			try {
				// Background priority keeps the transfer from competing with foreground threads.
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				
				// ダウンロード中はCPUを起こしたままにする
				final PowerManager pm = (PowerManager)info.getContext().getSystemService(Context.POWER_SERVICE);
				final PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DownloadThread@01");
				// The wake lock is taken before the task runs and released in the inner finally,
				// so it is freed even when execute throws.
				wakeLock.acquire();
				try {
					new DownloadTask(info).execute();
				} finally {
					wakeLock.release();
				}
			} finally {
				// This sits in the outer finally, so the info is marked not running even if
				// getting or acquiring the wake lock fails.
				info.markNotRunning();
			}
		}
	}
	
	// ネットワークチェック間隔 [msec]
	private static final long NETWORK_CHECK_INTERVAL = (5 * 1000); // 5秒 [msec]
	// ストレージチェック間隔 [msec]
	private static final long STORAGE_CHECK_INTERVAL = (15 * 1000); // 15秒 [msec]
	// バッファサイズ [byte]
	private static final int BUFFER_SIZE = (1024 * 256); // 256k Byte
	// コンテンツ書き込み時の進捗通知間隔 [msec]
	private static final long NOTIFY_PROGRESS_INTERVAL = 500; // 500ms [msec]
	// コンテンツ書き込み時の進捗通知の最小差分 [byte]
	private static final long NOTIFY_PROGRESS_MIN_DELTA = (10 * 1024); // 10kB [B]
	
	// ユーザエージェント名
	private static String userAgent = null;
	
	/**
	 * Extends Throwable rather than Exception, so a catch of Exception does not take it;
	 * runDownload catches it by name before its generic Throwable catch and uses its status as the
	 * result.
	 */
	private static class StopRequestException extends Throwable {
		// ステータス (繰り返しの通信状態)
		private final StatusResult status;
		
		StopRequestException(final StatusResult status, final String detailMessage) {
			super(detailMessage);
			
			this.status = status;
		}
		
		StopRequestException(final StatusResult status, final String detailMessage, final Throwable throwable) {
			super(detailMessage, throwable);
			
			this.status = status;
		}
		
		/**
		 * The ErrorCode constructors wrap the code with failedWith, and the PauseReason one wraps
		 * it with pausedWith; without an explicit message, the code's own text is used.
		 */
		StopRequestException(final ErrorCode errorCode) {
			this(DownloadResults.failedWith(errorCode), errorCode.toString());
		}
		
		StopRequestException(final ErrorCode errorCode, final String detailMessage) {
			this(DownloadResults.failedWith(errorCode), detailMessage);
		}
		
		StopRequestException(final ErrorCode errorCode, final String detailMessage, final Throwable throwable) {
			this(DownloadResults.failedWith(errorCode), detailMessage, throwable);
		}
		
		StopRequestException(final ErrorCode errorCode, final Throwable throwable) {
			this(DownloadResults.failedWith(errorCode), errorCode.toString(), throwable);
		}
		
		StopRequestException(final PauseReason pauseReason, final String detailMessage) {
			this(DownloadResults.pausedWith(pauseReason), detailMessage);
		}
		
		/** 
		 * 例外が発生する際は必ずステータスが含まれているから、それを呼び出し元へ返す
		 * 
		 * @return ステータス
		 * 
		 * @see DownloadResults.StatusResult
		 */
		StatusResult getStatus() {
			return status;
		}
		
		/** 
		 * 例外コードを元にリクエスト例外を生成する
		 * 
		 * @param errorCode エラーコード
		 * @param throwable 例外
		 * 
		 * @return リクエスト例外
		 */
		static StopRequestException forStatusCode(final ErrorCode errorCode, final Throwable throwable) {
			// Picks the constructor by whether a cause is given, so storage checks that run
			// without a causing exception still produce a valid stop.
			if(throwable == null) {
				return new StopRequestException(errorCode);
			}
			return new StopRequestException(errorCode, throwable);
		}
	}
	
	/**
	 * Used as control flow: handleRedirect throws it with the resolved absolute URI, and
	 * executeWithRedirects catches it to retry at that location.
	 */
	private static class RedirectException extends Throwable {
		private final String location;
		
		RedirectException(final String location) {
			this.location = location;
		}
		
		String getLocation() {
			return location;
		}
	}
	
	private enum ResumeState {
		// 新規ダウンロード
		NEW_FACE,
		// 再ダウンロード中
		CONTINUING,
		// 完了済み
		WAS_FINISHED
	}
	
	/**
	 * A new tracker is made for each executeOnce call, so byte counts and resume state are rebuilt
	 * from the file on disk at every redirect hop.
	 */
	private static class ProgressTracker {
		private final DownloadInfo owner;
		/**
		 * Stays null until readHeaders sets it from Content-Length; getTotalBytes then falls back
		 * to the owner's stored total.
		 */
		private Long totalBytes; // 合計 [byte]
		private ResumeState state = ResumeState.NEW_FACE; // 再開状態
		private long currentBytes = 0; // 現在のサイズ [byte]
		private String etag; // ETag
		private long lastReportedBytes = 0; // 最後に書き込まれたサイズ [byte]
		/**
		 * Starting at zero makes the first checkStorageIfStale call run a full check right away.
		 */
		private long lastCheckTime = 0; // 最後にストレージをチェックした時間
		/**
		 * Starting at zero lets the first unforced report pass the time gate, though it still
		 * needs the byte gate.
		 */
		private long lastReportTime = 0; // 最後に進捗状況を報告した時間
		
		ProgressTracker(final DownloadInfo owener) {
			super();
			
			this.owner = owener;
		}
		
		// 今の進捗をダウンロード管理側へ通知する
		private void reportProgress(final boolean force) {
			// 頻繁に通知しないようにチェックする
			if(!force) {
				// An unforced report needs both gates: at least 500 ms since the last report and
				// at least 10240 new bytes. For example, 8192 bytes added 600 ms later are skipped
				// because 8192 is below 10240.
				final long ms = (System.currentTimeMillis() - lastReportTime);
				if(ms < NOTIFY_PROGRESS_INTERVAL) {
					return;
				}
				
				final long delta = currentBytes - lastReportedBytes;
				if(delta < NOTIFY_PROGRESS_MIN_DELTA) {
					return;
				}
			}
			
			// 今のサイズを書き込む
			owner.applyUpdate(new ValuesBuilder().putLong(Column.BYTES_DOWNLOADED_SO_FAR, currentBytes));
			
			// The baseline moves only when a write actually happens, so skipped deltas pile up
			// until they pass both gates.
			lastReportedBytes = currentBytes;
			lastReportTime = System.currentTimeMillis();
		}
		
		/**
		 * 必要に応じて通信リクエストにレンジヘッダを追加する
		 * 
		 * @param options GETオプション
		 */
		void addRangeHeader(final HttpGet options) {
			// For example, with 5000 bytes already on disk the header is "bytes=5000-", asking the
			// server for the rest of the file.
			if(isResuming()) {
				// 途中までダウンロードされているときはレンジヘッダを追加する
				options.addHeader("Range", "bytes=" + getCurrentBytes() + "-");
			}
		}
		
		// 保存先のストレージをチェックする
		void checkStorage(final String filename) throws StopRequestException {
			verifyStorage(filename, null);
		}
		
		/**
		 * The timestamp is updated before any check can throw, so a failed check still restarts
		 * the stale interval. A passed throwable becomes the cause of the storage error, so a
		 * device error wraps the original write failure.
		 */
		void verifyStorage(final String filename, final Throwable throwable) throws StopRequestException {
			// 次回のチェック実行タイミングを更新する
			lastCheckTime = System.currentTimeMillis();
			
			// 見つかったファイルが対応ストレージ一覧にあるかチェックする
			final PrefixMatcher<String> matcher = new PrefixMatcher<String>(filename);
			// The longest SD card mount that prefixes the file path is chosen; if there is none,
			// the file path itself is looked up in the mount table.
			final String matchPath = matcher.findBest(SdCardMounts.getMounts(owner.getContext()));
			final String fixedPath = (matchPath != null) ? matchPath : filename;
			final MountEntry entry = MountTable.read().findEntryFor(fixedPath);
			// Only paths under a known SD card mount treat a missing or mismatched mount entry as
			// DEVICE_NOT_FOUND; other paths with no entry just log and skip the remaining checks.
			if(matchPath != null) {
				// 対応ストレージ一覧にエントリがない場合は例外を発生させる
				if(entry == null) {
					throw StopRequestException.forStatusCode(ErrorCode.DEVICE_NOT_FOUND, throwable);
				}
				if(!checkMountPoint(entry, matchPath)) {
					throw StopRequestException.forStatusCode(ErrorCode.DEVICE_NOT_FOUND, throwable);
				}
			}
			
			if(entry == null) {
				// エントリが無いのなら警告だけ出しておく
				Log.w("DownloadThread@01", "No mount point for " + filename);
				return;
			}
			if(!entry.isReadWrite()) {
				if(entry.isReadOnly()) {
					// 読み取り専用ストレージ扱いで例外発生
					throw StopRequestException.forStatusCode(ErrorCode.DEVICE_READ_ONLY, throwable);
				}
				
				// "ro" と "rw" のどちらでもない場合は警告を出しておく(例外は発生させない)
				Log.w("DownloadThread@01", "No 'ro/rw' attribute found on " + entry.getMountPoint());
			}
			
			// ファイルサイズの残量をチェックする
			final long remaining = getTotalBytes() - currentBytes;
			if(remaining > 0) {
				final StatFs stat = new StatFs(entry.getMountPoint());
				// Needs the remaining bytes plus 1 MiB to fit below the free blocks minus four.
				// For example, with 4096-byte blocks and 1000 free, the limit is 996 × 4096 =
				// 4079616. Then 3000000 remaining passes (4048576), but 3100000 remaining fails
				// (4148576) with INSUFFICIENT_SPACE.
				if((remaining + (1024 * 1024)) >= (((long)(stat.getAvailableBlocks() - 4)) * stat.getBlockSize())) {
					// 空き容量がダウンロードするデータを満たさないため例外発生
					throw StopRequestException.forStatusCode(ErrorCode.INSUFFICIENT_SPACE, throwable);
				}
			}
		}

		// 一致したパスから親方向へたどり、マウントポイントに行き着くかどうかを返す
		private boolean checkMountPoint(final MountEntry entry, final String matchPath) {
			// Walks from the matched path toward the root. For example, "/mnt/sdcard/x" with mount
			// point "/mnt/sdcard" compares "/mnt/sdcard/x", then "/mnt/sdcard", and returns true.
			// The loop stops before comparing "/" itself.
			File f = new File(matchPath);
			
			// ルートに達したら未検出
			while(!f.getPath().equals("/")) {
				if(entry.getMountPoint().equals(f.getPath())) {
					// 一致するものが有るのならOK
					return true;
				}
				f = new File(f.getParent());
			}
			
			// 未検出
			return false;
		}
		
		/**
		 * Limits full storage checks in the transfer loop to one every 15 seconds.
		 */
		void checkStorageIfStale(final String filename) throws StopRequestException {
			final long ms = (System.currentTimeMillis() - lastCheckTime);
			if(ms < STORAGE_CHECK_INTERVAL) {
				return;
			}
			checkStorage(filename);
		}
		
		long getCurrentBytes() {
			return currentBytes;
		}
		
		/**
		 * ETag and total are written only once known, so an update for a chunked download leaves
		 * the stored values unchanged.
		 */
		ValuesBuilder toContentValues(final String filename) {
			final ValuesBuilder data = new ValuesBuilder();
			data.putString(LoadsColumn.SAVED_PATH, filename);
			if(etag != null) {
				data.putString(LoadsColumn.ETAG, etag);
			}
			if(totalBytes != null) {
				data.putLong(Column.TOTAL_SIZE_BYTES, totalBytes);
			}
			return data;
		}
		
		// ダウンロードの合計サイズ [byte] (-1でまだ不明)
		long getTotalBytes() {
			if(totalBytes != null) {
				return totalBytes;
			}
			return owner.getTotalBytes();
		}
		
		// ダウンロード済みデータがあるかどうかを返す
		boolean isResuming() {
			return (state != ResumeState.NEW_FACE);
		}
		
		// ダウンロードが完了したかどうかをチェックする
		boolean isComplete() {
			// Forcing a report first stores the final byte count even if it falls under the
			// throttle. An unknown total (below zero) counts as complete whenever the stream ends.
			reportProgress(true);

			// ダウンロードの合計サイズが不明なときはOKとする
			return (getTotalBytes() < 0) || (getTotalBytes() == currentBytes);
		}
		
		// ダウンロードしたバイト数を追加する
		void addBytes(final int amount) {
			currentBytes += amount;
			reportProgress(false);
		}
		
		// ETag(HTTPヘッダ) を設定する
		void setEtag(final String etag) {
			this.etag = etag;
		}
		
		// ダウンロードファイルのサイズ [bytes] を設定する
		void setTotalBytes(final Long totalBytes) {
			this.totalBytes = totalBytes;
		}
		
		// 既にダウンロードしたサイズ [byte] から再開準備を行う
		void resumeFrom(final long bytes, final long totalBytes) {
			// A file exactly as long as the owner's total is marked finished, so executeOnce
			// returns without a request. Any other length, shorter or longer, resumes. For
			// example, 1000 of 1000 bytes is finished and 400 of 1000 continues.
			this.currentBytes = bytes;
			if(bytes == totalBytes) {
				this.state = ResumeState.WAS_FINISHED;
			} else {
				this.state = ResumeState.CONTINUING;
			}
		}
		
		// 既にダウンロード完了済みかどうかを返す
		boolean wasFinished() {
			return (state == ResumeState.WAS_FINISHED);
		}
	}
	
	/**
	 * Unlike the tracker, its fields last across redirect hops: the destination path, the redirect
	 * count, and the retry flags that reportStatus reads at the end.
	 */
	private static class DownloadTask {
		private final DownloadInfo info; // ダウンロード情報
		private FileOutputStream outputStream; // 出力ストリーム
		private String destinationPath; // 出力先のパス
		
		private int retryAfterMillis = 0; // リトライまでの待ち時間 [msec] (Retry-After)
		private int redirectCount = 0; // リダイレクト回数
		private boolean retrying = false; // リトライ中か
		private boolean receivedData = false; // 受信データがあるか
		private long lastNetworkCheckTime = 0; // 最終ネットワークチェック時間
		
		DownloadTask(final DownloadInfo info) {
			super();
			
			this.info = info;
			
			// Starting from the saved path lets resumePartialFile find a partial file left by an
			// earlier run.
			destinationPath = info.getSavedPath();
		}
		
		/**
		 * Opens an append stream when none is open, writes the chunk and closes the stream again,
		 * so each chunk reopens the file in append mode. The first chunk of a fresh download uses
		 * the stream opened by setupDestination.
		 */
		private void writeChunk(final ProgressTracker tracker, final byte[] data, final int bytesRead) throws StopRequestException {
			try {
				// ストリームがない場合は生成する
				// NOTE: outputStreamはresumePartialFile() 内で生成される
				if(outputStream == null) {
					outputStream = new FileOutputStream(getDestinationPath(), true);
				}
				
				// ファイルに書き込む
				outputStream.write(data, 0, bytesRead);
				
				// 書き込み後はストリームを閉じる
				closeOutput();
			} catch(final IOException e) {
				// ストレージチェックして例外を呼び出し元へ通知する
				tracker.verifyStorage(getDestinationPath(), e);
				// verifyStorage runs first, so a missing device, read-only mount or lack of space
				// is reported instead of the generic FILE_ERROR.
				throw new StopRequestException(ErrorCode.FILE_ERROR, "while writing destination file: " + e.toString(), e);
			}
		}
		
		private void checkNetwork() throws StopRequestException {
			// Only an OK result lets the download go on and restarts the check interval. The two
			// size-based results queue the download for Wi-Fi and show the size-limit screen, and
			// any other result pauses it until the network returns.
			final NetworkCheckResult result = info.checkNetworkStatus();
			
			PauseReason pauseReason = PauseReason.WAITING_FOR_NETWORK;
			boolean notify = false;
			
			switch(result) {
			case OK:
				lastNetworkCheckTime = System.currentTimeMillis();
				return;
			case RECOMMENDED_UNUSABLE_DUE_TO_SIZE:
				pauseReason = PauseReason.QUEUED_FOR_WIFI;
				notify = true;
				break;
			case UNUSABLE_DUE_TO_SIZE:
				pauseReason = PauseReason.QUEUED_FOR_WIFI;
				notify = true;
				break;
			}

			if(notify) {
				info.showSizeLimitActivity(result);
			}
			
			throw new StopRequestException(pauseReason, result.getMessage());
		}
		
		private void maybeCheckNetwork() throws StopRequestException {
			// Limits checks inside the transfer loop to one every 5 seconds; the timestamp moves
			// only when a check succeeds.
			if(System.currentTimeMillis() - lastNetworkCheckTime < NETWORK_CHECK_INTERVAL) {
				return;
			}
			checkNetwork();
		}
		
		private void checkAbort() throws StopRequestException {
			// Deletion is checked before pause, so a deleted and paused download is recorded as
			// cancelled.
			if(info.isDeleted()) { // 削除時
				throw new StopRequestException(new CancelledResult(), "download canceled");
			}
			if(info.isPausedByControl() || info.shouldStop()) { // 停止時
				throw new StopRequestException(PauseReason.BY_APP, "download paused by owner");
			}
		}
		
		private void closeOutput() {
			try {
				if(outputStream == null) {
					return;
				}
				outputStream.close();
				// The field is cleared only after a successful close, so writeChunk opens a new
				// stream next time.
				outputStream = null;
			} catch(final IOException e) {
				// 閉じられなくてもログだけ出して無視する
				Log.v("DownloadThread@01", "exception when closing the file after download : ", e);
			}
		}
		
		private void executeWithRedirects(final HttpClient client) throws StopRequestException {
			String requestUri = info.getUri(); // 通信リクエスト先URI
			
			while(true) {
				// Each pass builds a new request for the current URI. The finally block aborts it
				// on success, on redirect and on a stop, which releases the connection. A
				// StopRequestException leaves the loop and the method.
				final HttpGet options = new HttpGet(requestUri);
				try {
					executeOnce(client, options);
					break;
				} catch(final RedirectException e) {
					requestUri = e.getLocation();
				} finally {
					options.abort();
				}
			}
			// Reached only after a hop finishes without an exception, so the file is flushed to
			// disk before success is reported.
			syncFile(getDestinationPath());
		}
		
		private void executeOnce(final HttpClient client, final HttpGet options) throws StopRequestException, RedirectException {
			final ProgressTracker tracker = new ProgressTracker(info);
			
			// Must run before addRangeHeader, since the Range start comes from the byte count
			// found on disk.
			resumePartialFile(tracker);
			// ↑の中で再開データ分のストリームを開き、ストレージをチェックしている
			closeOutput();
			
			// ダウンロードがすでに完了していたらこれ以上の処理はなし
			if(tracker.wasFinished()) {
				return;
			}

			// ダウンロードレンジ指定
			tracker.addRangeHeader(options);
			
			// ネットワーク接続チェック
			checkNetwork();
			
			// ダウンロード停止チェック
			checkAbort();
			
			// 通信リクエストを実行する
			final HttpResponse response = executeRequest(client, options);
			
			// HTTPステータスチェック
			checkHttpStatus(tracker, response);
			
			// 出力先を設定する
			setupDestination(tracker, response);
			
			// データ転送
			transferData(tracker, getResponseStream(response));
		}
		
		/**
		 * Gives zero when no retry was chosen, one when the failed attempt had already received
		 * data, and otherwise the stored count plus one. For example, a stored 2 with no data
		 * received gives 3.
		 */
		private int countFailedConnections() {
			int failures = 0; // 無通信のリトライ回数
			if(retrying) {
				if(receivedData) {
					failures = 1;
				} else {
					failures = info.getFailedConnections() + 1;
				}
			}
			return failures;
		}
		
		private String getDestinationPath() {
			return destinationPath;
		}
		
		private StatusResult chooseRetryStatus() {
			StatusResult ret;
			
			// Without a connection the download waits for the network instead of using up a retry.
			if(!info.isNetworkConnected()) {
				ret = DownloadResults.pausedWith(PauseReason.WAITING_FOR_NETWORK);
			} else {
				// まだリトライできるかチェック
				if(info.getFailedConnections() < DownloadLimits.getMinRetryDelaySeconds()) {
					// Setting retrying here makes countFailedConnections record the attempt in
					// reportStatus.
					retrying = true;
					ret = DownloadResults.pausedWith(PauseReason.WAITING_TO_RETRY);
				} else {
					// 失敗
					Log.w("DownloadThread@01", "reached max retries for " + info.getDownloadId());
					ret = DownloadResults.failedWith(ErrorCode.HTTP_DATA_ERROR);
				}
			}
			
			return ret;
		}
		
		private void checkHttpStatus(final ProgressTracker tracker, final HttpResponse response) throws StopRequestException, RedirectException {
			final int statusCode = response.getStatusLine().getStatusCode();
			// A resumed request must answer 206 Partial Content and a new one must answer 200;
			// anything else falls through to the handlers below.
			final int expectedCode = tracker.isResuming() ? 206 : 200;
			if(statusCode == expectedCode) {
				return;
			}
			
			// リダイレクト判定
			handleRedirect(response);
			
			// サービス利用不可判定
			// NOTE: サービス停止中でリトライを行うか判断
			handleServiceUnavailable(response);
			
			// 例外発生
			throw new StopRequestException(statusForHttpCode(tracker, statusCode), "http error " + statusCode);
		}
		
		private static StatusResult statusForHttpCode(final ProgressTracker tracker, final int httpStatusCode) {
			StatusResult ret;
			
			if(HttpErrorCheck.isHttpError(httpStatusCode)) {
				ret = new FailedWithCode(httpStatusCode);
			} else {
				// その他の想定外は失敗
				if(tracker.isResuming() && httpStatusCode == 200) {
					ret = DownloadResults.failedWith(ErrorCode.CANNOT_RESUME);
				} else {
					ret = DownloadResults.failedWith(ErrorCode.UNHANDLED_HTTP_CODE);
				}
			}
			
			return ret;
		}
		
		private boolean handleRedirect(final HttpResponse response) throws StopRequestException, RedirectException {
			final int statusCode = response.getStatusLine().getStatusCode(); // HTTPステータスコード
			
			// リダイレクト判定
			boolean isRedirect = false;
			// Only 301, 302, 303 and 307 are followed; other 3xx codes go to the generic failure.
			switch(statusCode) {
			case 301: // Moved Permanently
			case 302: // Found
			case 303: // See Other
			case 307: // Temporary Redirect
				isRedirect = true;
				break;
			}
			if(!isRedirect) {
				return false;
			}
			
			// リダイレクト回数が多すぎたら失敗 
			if(DownloadLimits.getMaxRetryCount() <= redirectCount) {
				throw new StopRequestException(ErrorCode.TOO_MANY_REDIRECTS, "too many redirects");
			}
			
			// ロケーションヘッダ取得
			final Header header = response.getFirstHeader("Location");
			if(header == null) {
				// ロケーションヘッダなし、処理中断
				return true;
			}

			// ロケーションヘッダのURIに変更し、リダイレクト回数を増やす
			try {
				final URI current = new URI(info.getUri());
				final URI target = new URI(header.getValue());
				
				final URI newuri = current.resolve(target);
				
				// The count is kept on the task, so it builds up over every hop of the loop.
				redirectCount++;
				throw new RedirectException(newuri.toString());
			} catch(final URISyntaxException e) {
				// Locationヘッダが不正
				Log.d("DownloadThread@01", "Couldn't resolve redirect URI " + header.getValue() + " for " + info.getUri());
				throw new StopRequestException(ErrorCode.HTTP_DATA_ERROR, "Couldn't resolve redirect URI");
			}
		}
		
		private boolean handleServiceUnavailable(final HttpResponse response) throws StopRequestException {
			final int statusCode = response.getStatusLine().getStatusCode();
			
			// HTTP 503: Service Unavailableのみ対応
			if(statusCode != 503) {
				return false;
			}
			
			// リトライ回数を超えている場合は抜ける
			if(DownloadLimits.getMinRetryDelaySeconds() <= info.getFailedConnections()) {
				return true;
			}
			
			// リトライするようにする
			retrying = true;
			
			// 相対秒でリトライを設定する事も出来る
			final Header header = response.getFirstHeader("Retry-After");
			if(header != null) {
				try {
					// Only a whole number of seconds is used; an HTTP-date or other text throws
					// NumberFormatException and leaves the earlier delay unchanged.
					final int retryAfterInvervalInSeconds = Integer.parseInt(header.getValue());
					final int delayInSeconds = DownloadLimits.getRetryDelayWithJitter(retryAfterInvervalInSeconds);
					
					// Kept in milliseconds until reportStatus stores it with the final status.
					retryAfterMillis = delayInSeconds * 1000;
				} catch(final NumberFormatException e) {
					// 不正な値は無視する
				}
			}
			
			throw new StopRequestException(PauseReason.WAITING_TO_RETRY, "got 503 Service Unavailable, will retry later");
		}
		
		private DefaultHttpClient createHttpClient() {
			final DefaultHttpClient client = new DefaultHttpClient();
			final HttpParams params = client.getParams();
			
			// User-Agent
			params.setParameter("http.useragent", DownloadThread.getUserAgent(info.getContext()));

			// コネクション接続最大待ち時間: 5秒、読み込み最大待ち時間: 30秒
			HttpConnectionParams.setConnectionTimeout(params, (5 * 1000)); // 5秒
			// The connection wait is 5 seconds and each read may block up to 30 seconds before an
			// IOException, which the callers map to a retry status.
			HttpConnectionParams.setSoTimeout(params, (30 * 1000)); // 30秒
			
			return client;
		}
		
		private void reportStatus(final StatusResult result) {
			// Status, reason, path, retry delay and failed connection count go out in one update,
			// so the stored row never shows a new status with stale retry data.
			final ValuesBuilder data = new ValuesBuilder()
					.putInt(Column.STATUS, result.getStatus().toInt())
					.putInt(Column.REASON, result.getCode())
					.putString(LoadsColumn.SAVED_PATH, getDestinationPath())
					.putInt(LoadsColumn.RETRY_AFTER_X_REDIRECT_COUNT, retryAfterMillis)
					.putInt(LoadsColumn.FAILED_CONNECTIONS, countFailedConnections());
			
			info.applyUpdate(data);
			
			// The completion broadcast is sent only after the final status has been written.
			if(Status.SUCCESSFUL == result.getStatus()) {
				info.sendCompletionBroadcast();
			}
		}
		
		private InputStream getResponseStream(final HttpResponse response) throws StopRequestException {
			InputStream ret;
			
			try {
				ret = response.getEntity().getContent();
			} catch(final IOException e) {
				// Failing to open the body stream counts as a network fault and goes through the
				// retry policy.
				throw new StopRequestException(chooseRetryStatus(), "while getting entity: " + e.toString(), e);
			}
			
			return ret;
		}
		
		private void setupDestination(final ProgressTracker tracker, final HttpResponse response) throws StopRequestException {
			// 再開時はファイルの準備は不要
			if(tracker.isResuming()) {
				return;
			}
			
			// ヘッダ情報を解析する
			readHeaders(tracker, response);
			
			// NOTE: この時点でファイルが既にあるとおかしい
			final File file = new File(URI.create(info.getLocalUri()));
			// A fresh download must create its file, so a file already at the local URI stops it
			// with FILE_ALREADY_EXISTS.
			if(file.exists()) {
				throw new StopRequestException(ErrorCode.FILE_ALREADY_EXISTS);
			}
			
			// ディレクトリが検出できないときは例外を発生させる
			final File parent = file.getAbsoluteFile().getParentFile();
			if(parent == null || !parent.isDirectory()) {
				throw new StopRequestException(ErrorCode.PATH_MUST_EXISTS);
			}
			
			// 保存先ストレージをチェックする
			tracker.checkStorage(file.getAbsolutePath());
			
			// 保存先を設定する
			setDestinationPath(file.getAbsolutePath());
			
			// ファイルとして開いてみる
			try {
				// Opens without append, creating the file, and stays open until the first
				// writeChunk writes to it and closes it.
				outputStream = new FileOutputStream(file);
			} catch(final FileNotFoundException e) {
				throw new StopRequestException(ErrorCode.FILE_ERROR, "while opening destination file: " + e.toString(), e);
			}
			
			// Stores the path, ETag and total, so a later run can resume with the ETag it needs.
			info.applyUpdate(tracker.toContentValues(getDestinationPath()));
			
			// ネットワーク接続チェック
			checkNetwork();
		}
		
		private int readChunk(final byte[] data, final InputStream entityStream) throws StopRequestException {
			int bytesRead = 0;
			
			try {
				// Fills the buffer until it is full or the stream ends. It returns -1 only when
				// the stream ends before any byte is read, so a short last chunk is still written.
				// For example, a 100000-byte read into the 262144-byte buffer continues with
				// 162144 remaining.
				while(bytesRead < data.length) {
					final int remaining = data.length - bytesRead;
					long sleep = 1;
					final int count = entityStream.read(data, bytesRead, remaining);
					if(count < 0) {
						if(bytesRead == 0) {
							bytesRead = -1;
						}
						break;
					}
					bytesRead += count;
					// A zero-byte read sleeps 1 ms to avoid spinning; a partial read sleeps 0 ms
					// before reading again.
					if(count < remaining) {
						if(count != 0) {
							sleep = 0;
						}
						try {
							Thread.sleep(sleep);
						} catch (final InterruptedException e) {
							// 割り込みは無視する
						}
					}
				}
			} catch(final IOException e) {
				throw new StopRequestException(chooseRetryStatus(), "while reading response: " + e.toString(), e);
			}
			
			return bytesRead;
		}
		
		private void readHeaders(final ProgressTracker tracker, final HttpResponse resp) throws StopRequestException {
			class HeaderReader {
				// ヘッダを取得する (最初の値のみ)
				String getHeader(final String header) {
					final Header h = resp.getFirstHeader(header);

					return ((h != null) ? h.getValue() : null);
				}
			}
			
			final HeaderReader reader = new HeaderReader();
			// The ETag is saved even when null; toContentValues then leaves the stored value as it
			// is.
			tracker.setEtag(reader.getHeader("ETag"));
			
			String transferEncoding = reader.getHeader("Transfer-Encoding");
			// Chunked bodies have no usable length, so the total stays unset and completion cannot
			// be checked against a size. Any other transfer encoding is rejected.
			if(transferEncoding != null) {
				// ログ出しつつスルー処理
				Log.v("DownloadThread@01", "ignoring content-length because of xfer-encoding");
				
				// chunked 以外を受け入れない
				if(!transferEncoding.equalsIgnoreCase("chunked")) {
					throw new StopRequestException(ErrorCode.HTTP_DATA_ERROR, "can't know size of download, giving up");
				}
				
				return;
			} else {
				// ヘッダからデータサイズを取得する
				String lengthString = reader.getHeader("Content-Length");
				if(lengthString != null) {
					// A non-numeric Content-Length throws NumberFormatException, which runDownload
					// records as UNKNOWN.
					long length = Long.parseLong(lengthString);
					tracker.setTotalBytes(length);
					return;
				}
			}
			
			// ここまで来るということは情報が取得できなかったということ
			throw new StopRequestException(ErrorCode.HTTP_DATA_ERROR, "can't know size of download, giving up");
		}
		
		// 出力先の内部パスを設定する
		private void setDestinationPath(final String destinationPath) {
			this.destinationPath = destinationPath;
		}
		
		private HttpResponse executeRequest(final HttpClient client, final HttpGet options) throws StopRequestException {
			HttpResponse ret = null;
			try {
				// An IOException is treated as a network fault under the retry policy; protocol,
				// argument and other errors fail at once with HTTP_DATA_ERROR.
				ret = client.execute(options);
			} catch(final ClientProtocolException e) {
				throw new StopRequestException(ErrorCode.HTTP_DATA_ERROR, "while trying to execute request: " + e.toString(), e);
			} catch(final IllegalArgumentException e) {
				throw new StopRequestException(ErrorCode.HTTP_DATA_ERROR, "while trying to execute request: " + e.toString(), e);
			} catch(final IOException e) {
				throw new StopRequestException(chooseRetryStatus(), "while trying to execute request: " + e.toString(), e);
			} catch (final Throwable t) {
				throw new StopRequestException(ErrorCode.HTTP_DATA_ERROR, "while trying to execute request: " + t.toString(), t);
			}
			
			return ret;
		}
		
		private void resumePartialFile(final ProgressTracker tracker) throws StopRequestException {
			// データ保存先がない場合は何もしない
			String filename = getDestinationPath();
			// With no stored path or no file on disk, the tracker stays NEW_FACE and a fresh
			// download follows.
			if(TextUtils.isEmpty(filename)) {
				return;
			}
			
			// データファイルを開く
			final File file = new File(filename);
			if(!file.exists()) {
				return;
			}

			final long fileLength = file.length();
			// An empty file has nothing to resume, so it is deleted and the path cleared, and
			// setupDestination creates it again.
			if(fileLength == 0) {
				// ファイルが空の場合は消しとく
				file.delete();
				setDestinationPath(null);
			} else {
				// ETagがない場合は再開できない
				if(info.getEtag() == null) {
					file.delete();
					throw new StopRequestException(ErrorCode.CANNOT_RESUME, "Trying to resume a download that can't be resumed");
				}
				// 追記用に開きっぱなしにしておく
				try {
					outputStream = new FileOutputStream(getDestinationPath(), true);
				} catch(final FileNotFoundException e) {
					throw new StopRequestException(ErrorCode.PATH_MUST_EXISTS, "while opening destination for resuming: " + e.toString(), e);
				}
				// Compares the file length with the owner's stored total to decide between
				// continuing and already finished.
				tracker.resumeFrom(fileLength, info.getTotalBytes());
				
				// ストレージチェック
				tracker.checkStorage(getDestinationPath());
			}
		}
		
		/**
		 * Opens the file in append mode only to reach its descriptor and sync it. Every failure is
		 * logged and ignored, so a sync problem never changes a successful result.
		 */
		private static void syncFile(final String destinationPath) {
			FileOutputStream out = null;
			
			try {
				out = new FileOutputStream(destinationPath, true);
				// ディスクへ同期する
				out.getFD().sync();
			} catch(final FileNotFoundException e) {
				// ファイルがない
				Log.w("DownloadThread@01", "file not found: " + destinationPath, e);
			} catch(final SyncFailedException e) {
				// 同期失敗
				Log.w("DownloadThread@01", "file sync found: " + destinationPath, e);
			} catch(final IOException e) {
				// 同期中の入出力エラー
				Log.w("DownloadThread@01", "IOException trying to sync " + destinationPath, e);
			} catch(final RuntimeException e) {
				// 同期中のその他の例外
				Log.w("DownloadThread@01", "exception while syncing file: ", e);
			} finally {
				// ファイルを閉じる
				if(out != null) {
					try {
						out.close();
					} catch(final IOException e) {
						Log.w("DownloadThread@01", "IOException while closing synced file: ", e);
					} catch(final RuntimeException e) {
						Log.w("DownloadThread@01", "exception while closing file: ", e);
					}
				}
			}
		}
		
		private void transferData(final ProgressTracker tracker, final InputStream entityStream) throws StopRequestException {
			// The buffer is allocated once per transfer and reused for every chunk.
			byte[] data = new byte[BUFFER_SIZE];
			
			// 最初はダウンロード停止チェック
			checkAbort();
			
			while(true) {
				// データ読み込み
				int bytesRead = readChunk(data, entityStream);
				// ダウンロード完了
				if(bytesRead == -1) {
					// When the stream ends short of the known total, the socket closed early and
					// the retry policy decides the status.
					final boolean isComplete = tracker.isComplete();
					if(!isComplete) {
						throw new StopRequestException(chooseRetryStatus(), "closed socket before end of file");
					}
					return;
				}
				
				// データ受信済み
				receivedData = true;
				
				// Each chunk is written before it is counted, so the reported byte count never
				// runs ahead of the file.
				writeChunk(tracker, data, bytesRead);
				
				// ダウンロード済みサイズを加算する
				tracker.addBytes(bytesRead);
				
				// 必要ならストレージチェックを行う
				tracker.checkStorageIfStale(getDestinationPath());
				
				// ダウンロード停止チェック
				checkAbort();
				
				// 必要ならネットワークチェックを行う
				maybeCheckNetwork();
			}
		}
		
		/**
		 * Turns every outcome into a status: success, the status carried by a stop, or UNKNOWN for
		 * any other throwable such as a runtime error.
		 */
		private StatusResult runDownload() {
			StatusResult result;
			
			try {
				executeWithRedirects(createHttpClient());
				
				result = new SuccessfulResult();
			} catch(final StopRequestException e) {
				Log.i("DownloadThread@01", "Aborting request for download " + info.getDownloadId(), e);
				result = e.getStatus();
			} catch(final Throwable e) {
				Log.w("DownloadThread@01", "Exception for id " + info.getDownloadId(), e);
				result = DownloadResults.failedWith(ErrorCode.UNKNOWN);
			}
			
			return result;
		}
		
		void execute() {
			StatusResult result = runDownload();

			// Closes any stream still open after a stop, before the file can be deleted.
			closeOutput();

			// Keeps the partial file for pauses and retry statuses so it can be resumed, and
			// deletes it only for results whose code isHttpError accepts.
			if((getDestinationPath() != null) && HttpErrorCheck.isHttpError(result.getCode())) {
				// HTTPエラー時の保存ファイルは不要なので消しとく
				final File file = new File(getDestinationPath());
				file.delete();
			}

			// DownloadInfo を介して、受け取ったステータスを反映する
			reportStatus(result);
		}
	}
	
	// 隠しコンストラクタ
	private DownloadThread() {
		
	}
	
	/**
	 * ユーザエージェント名を取得する
	 * 
	 * @param context コンテキスト
	 * 
	 * @return ユーザエージェント名
	 */
	static String getUserAgent(final Context context) {
		return loadUserAgent(context);
	}
	
	/**
	 * Synchronized so concurrent runners resolve the preference once. The value is cached for the
	 * life of the process, and a null result is resolved again on the next call.
	 */
	private static synchronized String loadUserAgent(final Context context) {
		if(userAgent == null) {
			// ユーザ定義の読み込み
			userAgent = PrefKeys.getDownloadKey().resolve(context);
		}
		return userAgent;
	}
}
