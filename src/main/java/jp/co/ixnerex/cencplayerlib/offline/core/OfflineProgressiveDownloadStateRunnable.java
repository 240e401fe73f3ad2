/*
 * Checks on each run how far the download of the content now playing has got, and keeps playback
 * behind it. It proceeds only while the player is ready or buffering with a config that has a
 * session token and a key index, and while DownloadState marks that key as downloading. It then
 * shows the progress bar and percentage. If playback has come within 5 percent of the downloaded
 * share, it pauses and seeks back.
 */
package jp.co.ixnerex.cencplayerlib.offline.core;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.offline.StringIds;

import app.launch.PlayerManager;

import app.parcel.DownloadState;

import com.google.android.exoplayer2.Player;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 現在再生中のコンテンツのダウンロード状況をチェックするロジック
 * プログレス表示の可否の判断をおこなう
 */
public class OfflineProgressiveDownloadStateRunnable implements Runnable {

    private View progressContainer = null;
    private ProgressBar progressBar = null;
    private TextView progressText = null;
    private Context context = null;
    private PlayerManager player = null;

    private boolean isPlaybackReady() {
        if (player == null) {
            doNothing();
            return false;
        }

        if (player.getPlayer() == null) {
            doNothing();
            return false;
        }

        // 再生準備完了またはバッファリング中であること
        int state = player.getPlayer().getPlaybackState();
        if (Player.STATE_READY != state && Player.STATE_BUFFERING != state) {
            doNothing();
            return false;
        }

        if (player.getPlaybackConfig() == null) {
            doNothing();
            return false;
        }

        return (player.getPlaybackConfig().sessionToken != null && -1 != player.getPlaybackConfig().keyIndexValue);
    }

    private boolean isDownloadReady() {
        // ダウンロード処理中であること
        Boolean isDownloading = DownloadState.downloading.get(player.getPlaybackConfig().keyIndexValue);
        if (isDownloading != null && isDownloading) return true;

        // プログレス表示を削除する
        if (progressContainer.getVisibility() == View.VISIBLE) {
            progressContainer.setVisibility(View.GONE);
            Toast.makeText(context, StringIds.msg_download_stopped, Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    private boolean isPositionReached(Integer progress) {
        // The threshold is 5 percent behind the downloaded share, with the duration divided by 100
        // first. Duration 600000 and progress 50 give 6000 × 45 = 270000 ms.
        if (player.getPlayer().getCurrentPosition() < (player.getPlayer().getDuration() / 100L) *
                (progress - 5)) {
            doNothing();
            return false;
        } else {
            return true;
        }
    }

    private void updateProgressUi(Integer progress) {
        // プログレス表示を行う
        if (progressContainer.getVisibility() != View.VISIBLE) {
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setMax(100);
        }

        // If no byte counts exist for the key, the container stays shown but the bars and text
        // keep their previous values.
        Pair t = DownloadState.downloadedBytes.get(player.getPlaybackConfig().keyIndexValue);
        if (t == null) return ;

        // Downloaded bytes over total bytes; a zero total gives Infinity or NaN, which the checks
        // below bring into range.
        double p = (double)(Long) t.first / ((Long) t.second);
        p = 100 * p;
        p = Double.isNaN(p) ? 0 : p;
        p = 100 < p ? 100 : p;

        // プレゲーバー
        progressBar.setProgress(progress);
        progressBar.setSecondaryProgress((int)p);

        // ％表記
        String progressStr = new BigDecimal(String.valueOf(p)).setScale(1, RoundingMode.DOWN).toPlainString() + "%";
        progressText.setText(progressStr);
    }

    public void run() {
        // 再生準備完了であること
        if (!isPlaybackReady()) return;

        // ダウンロード処理が行われていること
        if (!isDownloadReady()) return;

        // 現在のダウンロード進捗状況を示す値を取得する
        Integer progress = DownloadState.progressPercent.get(player.getPlaybackConfig().keyIndexValue);
        if (progress == null) {
            doNothing();
            return ;
        }

        updateProgressUi(progress);

        // 現在のプログレス値に達していること
        if (!isPositionReached(progress)) return ;

        // 現在のダウンロード位置に強制シークを行う.
        pauseAndSeek(progress);

        doNothing();
    }

    private void pauseAndSeek(Integer progress) {
        player.getPlayer().setPlayWhenReady(false);
        // Pauses first, then seeks one second before the threshold; with the numbers above,
        // playback lands at 269000 ms.
        player.getPlayer().seekTo((player.getPlayer().getDuration() / 100L) * (progress - 5) - 1000);
    }

    private void doNothing() {
        // 何もしない
    }
}
