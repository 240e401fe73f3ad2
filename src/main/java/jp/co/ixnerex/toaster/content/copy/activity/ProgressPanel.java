/*
 * Fills the activity's progress views for one copy request. showRequest writes the title, labels,
 * file name, source and destination paths and a storage route, while showStatus updates the size
 * text and the progress bar. Views are looked up in the activity's layout on every call, so
 * setContentView must already have run. The storage list used for route labels is loaded on first
 * use and then reused.
 */
package jp.co.ixnerex.toaster.content.copy.activity;

import android.app.Activity;
import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import filecopy.CopyItem;
import filecopy.CopyProgress;
import drm.rights.ContentInfo;
import drm.rights.ContentInfoSources;
import app.resources.ResIds;
import resources.ViewIds;
import app.storage3.DirProp;
import app.storage3.ItemList;
import app.storage3.VideoLoaderFacade;

import java.io.File;

/**
 * コピータスクの進捗を利用者に対して表示する状態を管理するパネル。
 */
public class ProgressPanel {
    private final Activity activity;
    private ItemList storage;
    /**
     * Set by showRequest.
     */
    private OperationMode mode;
    
    ProgressPanel(Activity activity) {
        this.activity = activity;
    }
    
    private TextView findTextView(int id) {
        return (TextView) findView(id);
    }
    
    private View findView(int id) {
        return activity.findViewById(id);
    }
    
    private String formatSize(long size) {
        return Formatter.formatShortFileSize(getContext(), size);
    }
    
    private Context getContext() {
        return activity;
    }
    
    private String getStorageLabel(File file) {
        // Matches on the file's parent directory; when nothing matches, the label is empty.
        DirProp property = getStorage().findByName(file.getParent());
        return property == null ? "" : property.getAlias();
    }
    
    private ItemList getStorage() {
        if (storage == null) {
            // Loaded only on first use, then cached for later requests.
            storage = VideoLoaderFacade.load(getContext());
        }
        return storage;
    }
    
    /**
     * プログレスバーとパーセンテージ表示を更新する。
     *
     * @param progress 0.0 - 1.0 の進捗率。マイナス値で進捗率が未確定。
     */
    private void updateProgress(double progress) {
        // Example: 0.4567 prints 45.7%, while 1.0 drops the decimal and prints 100%. A negative
        // value hides the text.
        setVisible(findTextView(ViewIds.progressPercent), 0 <= progress)
                .setText(String.format(progress < 1 ? "%.1f%%" : "%.0f%%", 100 * progress));
        ProgressBar bar = (ProgressBar) findView(ViewIds.progressBar);
        bar.setIndeterminate(progress < 0);
        if (progress < 0) {
            return;
        }
        // A scale of 10000 keeps two more digits than the percentage does: 0.4567 sets 4567.
        bar.setMax(10000);
        bar.setProgress((int) (progress * 10000));
    }
    
    private static <T extends View> T setVisible(T view, boolean visible) {
        // Uses GONE rather than INVISIBLE, so hidden views take no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return view;
    }
    
    /**
     * 表示しているファイルの表示名を取得する。
     *
     * @return 進捗ダイアログに表示しているファイルの表示名
     */
    CharSequence getDisplayName() {
        return findTextView(ViewIds.displayName).getText();
    }
    
    /**
     * パネルに与えられたリクエストを表示する。
     *
     * @param job コピー要求
     */
    void showRequest(CopyItem job) {
        mode = OperationMode.of(job.isRecursive());
        findTextView(ViewIds.title).setText(mode.title());
        findTextView(ViewIds.sourceLabel).setText(mode.sourceLabel());
        findTextView(ViewIds.destinationLabel).setText(mode.destinationLabel());
        File from = job.getSource();
        File to = job.getDestination();
        // Example: /a/x.mp4 to /b/x.mp4 share a name, so only /a and /b are shown as paths; when
        // the names differ, the full paths appear.
        boolean isSameName = from.getName().equals(to.getName());
        // The display name comes from the content info; when no info is found, the name field is
        // cleared.
        ContentInfo info = ContentInfoSources.create().fromFile(from);
        // source name/path
        findTextView(ViewIds.displayName).setText(info == null ? null : info.name);
        findTextView(ViewIds.sourcePath).setText(isSameName ? from.getParent() : from.getPath());
        // destination name/path
        findTextView(ViewIds.destinationPath).setText(isSameName ? to.getParent() : to.getPath());
        // The route text is formatted from the source and destination storage aliases.
        String label = getContext().getString(
                ResIds.storageRouteFormat, getStorageLabel(from), getStorageLabel(to));
        findTextView(ViewIds.storageRoute).setText(label);
    }
    
    /**
     * タスクの現在の状態を表示する。
     *
     * @param status タスクの現在の状態
     */
    void showStatus(CopyProgress status) {
        TextView sizeText = findTextView(ViewIds.progressSize);
        boolean unknown = status.isUnknown();
        // When progress is unknown, the old size text is kept but hidden below.
        if (!status.isUnknown()) {
            String size = getContext().getString(
                    ResIds.sizeProgressFormat,
                    formatSize(status.bytesCopied),
                    formatSize(status.totalBytes));
            sizeText.setText(size);
        }
        setVisible(sizeText, !unknown);
        // -1 tells updateProgress to hide the percentage and make the bar indeterminate.
        updateProgress(unknown ? -1 : status.getFraction());
    }
}
