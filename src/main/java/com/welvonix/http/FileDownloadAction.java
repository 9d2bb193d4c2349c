/*
 * Downloads a URL to a target file on a worker thread and reports progress, success or failure on
 * the handler's thread. download calls beforeSend and issues a GET. It writes to a .tmp file
 * beside the target and renames it over the target once complete, so a broken download leaves only
 * the .tmp file. Any exception, a non-200 status included, is posted to onFailure.
 */
package com.welvonix.http;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：GET getUrl()，写入目标文件，在主线程回调进度和结果
 */
public abstract class FileDownloadAction {

	public interface DownloadCallback {
		void onProgress(int amount, int total);

		void onSuccess(File file, FileDownloadAction action);

		void onFailure(Throwable t);
	}

	private String url;
	private File file;
	private DownloadCallback callback;

	public FileDownloadAction(String url, File file) {
		this.url = url;
		this.file = file;
	}

	protected abstract void beforeSend();

	protected String getUrl() {
		return url;
	}

	protected void onDownloaded(File file) {
	}

	/**
	 * Must be set before the download starts; every outcome is posted to it without a null check.
	 */
	public void setCallback(DownloadCallback callback) {
		this.callback = callback;
	}

	/** Worker thread: downloads to a temporary file, then renames it over the target. */
	void download(Handler handler) {
		try {
			beforeSend();
			HttpURLConnection conn = (HttpURLConnection) new URL(getUrl()).openConnection();
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + conn.getResponseCode() + " " + getUrl());
				}
				// -1 when the server sends no length, and then no progress is reported.
				final int total = conn.getContentLength();
				// Creates the target's folder first.
				file.getParentFile().mkdirs();
				File tmp = new File(file.getPath() + ".tmp");
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buf = new byte[8192];
					int amount = 0;
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						amount += n;
						// Copied into a final local because the posted runnable runs later, after
						// amount has moved on.
						final int done = amount;
						if (total > 0) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.onProgress(done, total);
								}
							});
						}
					}
				} finally {
					in.close();
					out.close();
				}
				// Deletes any old target first so the rename does not collide with it.
				file.delete();
				if (!tmp.renameTo(file)) {
					throw new IOException("cannot rename " + tmp);
				}
			} finally {
				conn.disconnect();
			}
			// Runs on the worker thread, before the success callback is posted.
			onDownloaded(file);
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(file, FileDownloadAction.this);
				}
			});
		} catch (final Exception e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onFailure(e);
				}
			});
		}
	}
}
