package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.misarex.starling_sounds.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Copies a bundled raw audio resource to a new file in external storage on a worker thread, shows
 * progress in a dialog, then opens SettingDialog on the saved file.
 */
public class FileDownloader {

	Activity activity;
	Dialog dialog;
	ProgressBar pb;
	TextView cur_val;
	int downloadedSize = 0;
	int totalSize = 0;
	String downloadedFileName;
	String localStoreFilePath;
	int dwnload_file_id;

	public FileDownloader(Activity context, int file_id) {
		this.activity = context;
		this.dwnload_file_id = file_id;
	}

	public void startDownload() {

		// This runs before the thread starts because the worker's UI callbacks use dialog, pb and
		// cur_val, which this call assigns.
		showProgress(dwnload_file_id);

		new Thread(new Runnable() {
			public void run() {
				downloadFile();
			}
		}).start();

	}

	// Copies the raw resource to external storage, reporting progress
	void downloadFile() {
		try {
			File SDCardRoot = Environment.getExternalStorageDirectory();

			// The name includes elapsedRealtime, so repeated copies of the same tone get separate
			// file names.
			downloadedFileName = "tone" + SystemClock.elapsedRealtime() + ".mp3";

			// create a new file, specifying the path, and the filename
			// which we want to save the file as.
			File file = new File(SDCardRoot, downloadedFileName);
			localStoreFilePath = file.getAbsolutePath();

			// this will be used to write the downloaded data into the file we
			// created
			FileOutputStream fileOutput = new FileOutputStream(file);

			InputStream inputStream = activity.getResources().openRawResource(dwnload_file_id);

			AssetFileDescriptor sampleFD = activity.getResources().openRawResourceFd(dwnload_file_id);
			// The packaged length of the resource becomes the progress maximum.
			totalSize = (int) sampleFD.getLength();
			sampleFD.close();
			activity.runOnUiThread(new Runnable() {
				public void run() {
					pb.setMax(totalSize);
				}
			});

			// create a buffer...
			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			// used to store a temporary size of the
			// buffer

			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				// Views may only be touched on the UI thread, so every progress update is posted
				// there.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						pb.setProgress(downloadedSize);
						// For example, 5120 of 20480 bytes shows "Downloaded 5KB / 20KB (25%)".
						float per = ((float) downloadedSize / totalSize) * 100;
						cur_val.setText("Downloaded " + downloadedSize / 1024 + "KB / " + totalSize / 1024 + "KB (" + (int) per + "%)");
					}
				});

			}
			// close the output stream
			fileOutput.close();
			inputStream.close();

			// The settings dialog opens only after the output stream is closed, so it gets the
			// complete file.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					dialog.dismiss();
					SettingDialog settingDialog = new SettingDialog(activity, localStoreFilePath);
					settingDialog.showDialog();
				}
			});

		} catch (final Exception e) {
			// Any exception during the copy ends up here: the progress dialog closes and the error
			// is shown as a long toast on the UI thread.
			showError("Error : Please check your internet connection " + e);
		}
	}

	void showError(final String err) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				dialog.dismiss();
				Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
			}
		});
	}

	void showProgress(int file_id) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");
		dialog.setCancelable(false);

		TextView text = dialog.findViewById(R.id.tv1);
		text.setText("Downloading... ");
		cur_val = dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();

		pb = dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(activity.getResources().getDrawable(R.drawable.green_progress));
	}

}
