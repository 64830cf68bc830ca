/*
 * Runs the update flow on the main thread and one worker. checkUpdateInfo shows the new version's
 * log, and its 下载 button opens a progress dialog and starts a thread that streams the package to
 * disk. The thread never touches views: it reports through mHandler, whose messages run on the
 * main looper. progress is written by the thread and read by the handler, while interceptFlag is
 * written by the cancel button and read by the thread.
 */
package com.elmelia.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers the server's new version: downloads GET_APK_PATH to SAVE_APK_PATH behind a progress
 * dialog, then asks the system to install it.
 */
public class UpdateManager {
	/**
	 * Message codes the download thread sends to mHandler: a progress step, a finished file, or an
	 * exception.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERROR = 3;

	private Context mContext;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	/**
	 * Percent from 0 to 100, last computed by the download thread; the handler reads whatever
	 * value is current when a DOWN_UPDATE arrives, so the bar may skip values.
	 */
	private int progress;
	/** Set by the cancel button; the download thread stops at its next read. */
	private volatile boolean interceptFlag = false;

	/**
	 * Bound to the main looper, so dialog and toast work runs on the UI thread whichever thread
	 * sends the message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_ERROR:
				downloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败!", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * versions holds the server's version and its update log; needUpdate tells whether the server
	 * version is newer than this one.
	 */
	public void checkUpdateInfo(boolean needUpdate, String[] versions) {
		// versions[1] is the log shown in the dialog and versions[0] is not read here; with
		// needUpdate true the array needs at least two entries.
		if (needUpdate) {
			showNoticeDialog(versions[1]);
		} else {
			Toast.makeText(mContext, "当前已是最新版本!", Toast.LENGTH_SHORT).show();
		}
	}

	private void showNoticeDialog(String log) {
		new AlertDialog.Builder(mContext)
				.setTitle("软件版本更新")
				.setMessage(log)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	private void showDownloadDialog() {
		mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
		// Max 100 matches the percent computed in downloadApk.
		mProgress.setMax(100);
		downloadDialog = new AlertDialog.Builder(mContext)
				.setTitle("软件版本更新")
				.setView(mProgress)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The thread sees the flag at its next loop check, stops writing, closes
						// the streams and sends no DOWN_OVER; the partial file stays at
						// SAVE_APK_PATH.
						interceptFlag = true;
					}
				})
				.show();
		// The network read runs off the main thread, since Android rejects network calls made on
		// the main thread.
		new Thread() {
			public void run() {
				downloadApk();
			}
		}.start();
	}

	private void downloadApk() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(ConstantParams.GET_APK_PATH).openConnection();
			conn.connect();
			// This is -1 when the server sends no length; progress then stays where it was, and
			// only DOWN_UPDATE ticks are sent.
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			// Makes the folder first, because FileOutputStream fails when the parent directory is
			// missing.
			new File(ConstantParams.COMMON_PATH).mkdirs();
			FileOutputStream fos = new FileOutputStream(ConstantParams.SAVE_APK_PATH);
			int count = 0;
			byte[] buf = new byte[1024];
			int numread;
			// The flag is checked before each read, so a cancel takes effect within one 1024-byte
			// chunk, or once a blocked read returns.
			while (!interceptFlag && (numread = is.read(buf)) != -1) {
				fos.write(buf, 0, numread);
				count += numread;
				if (length > 0) {
					// Float division keeps the ratio from truncating to 0: for example, 512 of
					// 2048 bytes gives 0.25 × 100 = 25.
					progress = (int) (((float) count / length) * 100);
				}
				mHandler.sendEmptyMessage(DOWN_UPDATE);
			}
			fos.close();
			is.close();
			// After a cancel no message goes out, as the cancel button has already dismissed the
			// dialog.
			if (!interceptFlag) {
				mHandler.sendEmptyMessage(DOWN_OVER);
			}
		} catch (Exception e) {
			Log.e("UpdateManager", "download apk failed: " + e.getMessage());
			// Any failure, from connect through close, dismisses the dialog and shows the failure
			// toast.
			mHandler.sendEmptyMessage(DOWN_ERROR);
		}
	}

	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Points the viewer at the saved file with the package-archive MIME type, which the system
		// hands to its package installer.
		intent.setDataAndType(Uri.fromFile(new File(ConstantParams.SAVE_APK_PATH)),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
}
