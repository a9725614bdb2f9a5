/*
 * Shows the update prompt and drives its buttons from download progress. Before showing, showPopup
 * resets the button and progress area and subscribes to the HRxBus progress tag. Dismissing
 * unregisters that subscription and then calls the caller's dismiss listener. The first update
 * press hands the progress views to onStartUpdate. A press after the download ended calls
 * onConfirm. onProgress maps each percent, whether from the bus or reset to 0 locally, onto the
 * bar, the text and the retry button.
 */
package com.renriren.king.update;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dollkey.hdownload.serv.DownLoadNormalService;
import com.dollkey.hdownload.util.HRxBus;
import com.renriren.king.R;
import com.renriren.king.view.UpdateProgressView;

import io.reactivex.Observable;

/**
 * The new-version popup: a dimmed full-screen layer with a card holding the version, the update
 * log, the update button, the cancel button (hidden when forced) and the download progress, which
 * it follows on HRxBus while shown. A forced popup takes no focus and has no cancel, so only
 * installing the update gets past it.
 */
public class UpdatePopup extends PopupWindow {
    private final Activity activity;
    private final UpdateListener listener;
    /**
     * The HRxBus tag, built from the download service's TAG_PROGRESS plus the package name, under
     * which progress is both registered and unregistered.
     */
    private final String progressTag;
    private final TextView tvUpdate, tvSchedule, tvCancel;
    private final View llSchedule;
    private final UpdateProgressView progressView;
    private Observable<Integer> progress;
    /**
     * Whether onStartUpdate has already been called since the last showPopup.
     */
    private boolean started;

    public UpdatePopup(Activity activity, String versionName, String updateLog, int screenWidth, OnDismissListener onDismiss,
                       UpdateListener listener, boolean isForce) {
        // The last argument is focusable; a forced popup is created non-focusable.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_update, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, !isForce);
        this.activity = activity;
        this.listener = listener;
        progressTag = DownLoadNormalService.TAG_PROGRESS + activity.getPackageName();
        View root = getContentView();
        // The card takes 4/5 of the given width; for example, 1080 gives 864 px.
        root.findViewById(R.id.ll_card).getLayoutParams().width = screenWidth * 4 / 5;
        ((TextView) root.findViewById(R.id.tv_version)).setText("发现新版本 " + (versionName == null ? "" : versionName));
        ((TextView) root.findViewById(R.id.tv_update_log)).setText(updateLog);
        tvUpdate = root.findViewById(R.id.tv_update);
        tvSchedule = root.findViewById(R.id.tv_schedule);
        tvCancel = root.findViewById(R.id.tv_cancel);
        llSchedule = root.findViewById(R.id.ll_schedule);
        progressView = root.findViewById(R.id.update_progress);
        tvUpdate.setOnClickListener(v -> startDownload());
        if (isForce) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setOnClickListener(v -> dismiss());
            // Tapping the dimmed layer also dismisses, but only when the update is not forced.
            root.setOnClickListener(v -> dismiss());
        }
        setOutsideTouchable(!isForce);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Setting progress to null lets the next showPopup register a fresh subscription.
        setOnDismissListener(() -> {
            HRxBus.getInstance().unregister(progressTag, progress);
            progress = null;
            if (onDismiss != null) {
                onDismiss.onDismiss();
            }
        });
    }

    public void showPopup() {
        // This guard keeps a second call from registering another subscription on the same tag.
        if (isShowing()) {
            return;
        }
        // Each showing starts from the idle state: the button reads update, there is no progress
        // row, and the first press calls onStartUpdate.
        started = false;
        llSchedule.setVisibility(View.GONE);
        tvUpdate.setText("立即更新");
        tvUpdate.setVisibility(View.VISIBLE);
        // The subscription is made before the popup appears, so no early progress event is missed.
        progress = HRxBus.getInstance().register(progressTag);
        progress.subscribe(this::onProgress);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /** The first press starts the download; a press after it ended (failed or done) downloads again. */
    private void startDownload() {
        tvUpdate.setVisibility(View.GONE);
        llSchedule.setVisibility(View.VISIBLE);
        // This resets the bar and text to 0% before any real progress arrives.
        onProgress(0);
        if (started) {
            listener.onConfirm();
        } else {
            started = true;
            listener.onStartUpdate(tvSchedule, llSchedule, tvCancel, progressView);
        }
    }

    /** percent: 0..99 downloading, 100 done, -1 failed. */
    private void onProgress(int percent) {
        // A failure (-1) leaves the bar where it stopped; only the text changes.
        if (percent >= 0) {
            progressView.setPercent(percent);
            progressView.setFinish(percent >= 100);
        }
        // For example, 42 gives "42%", 100 or more gives the finished text, and -1 gives the
        // failed text.
        tvSchedule.setText(percent < 0 ? activity.getString(R.string.text_download_failed)
                : percent >= 100 ? activity.getString(R.string.text_download_finish) : percent + "%");
        // Once the download has ended either way, the button comes back as re-download, which goes
        // to onConfirm.
        if (percent < 0 || percent >= 100) {
            tvUpdate.setText("重新下载");
            tvUpdate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented by the caller that starts and restarts the download.
     */
    public interface UpdateListener {
        void onStartUpdate(TextView tvSchedule, View llSchedule, TextView tvCancel, UpdateProgressView updateProgressView);

        void onConfirm();
    }
}
