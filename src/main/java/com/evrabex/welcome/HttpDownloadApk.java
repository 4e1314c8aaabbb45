/*
 * Downloads an APK into one local file on a background thread and can resume across restarts with
 * an HTTP Range request. SharedPreferences "downversion" keeps the target version and the total
 * size. The constructor keeps an existing partial file only when the stored version matches;
 * otherwise it deletes the file and stores the new version. run adds to done while holding the
 * object lock, and getPercent reads done and fileSize under the same lock, so a UI thread can poll
 * progress while the download runs.
 */
package com.evrabex.welcome;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;

import com.evrabex.adapter.Debug;
import com.evrabex.tool.ResStore;

import j2ab.android.appstar.J2ABMIDletActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.microedition.midlet.MIDlet;

public class HttpDownloadApk implements Runnable {
	public static final String FILE_NAME = "Star.apk";

	/**
	 * One buffer is reused for every read in run.
	 */
	private final int BUFFER_SIZE = 1024;
	private final byte[] BUFFER = new byte[BUFFER_SIZE];
	private URL url;
	private int fileSize = 0;
	private FileOutputStream fos;
	private boolean timeout;
	private int done;

	public HttpDownloadApk(String strUrl,byte versionMain,byte versionSub) {
		// The stored version string is "main_sub"; for example 3 and 12 give "3_12".
		if(getVersion().equals(versionMain+"_"+versionSub)) {
			done = (int)(getFile().length());
			// The total size is reloaded only when bytes exist. Otherwise fileSize stays 0 until
			// run reads the content length.
			if(done > 0) {
				fileSize = readFileSize();
			}
		}else {
			getFile().delete();
			setVersion(versionMain, versionSub);
		}
		try {
			url = new URL(strUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		Debug.d("HttpDownloadApk...download = ",done,"/",fileSize);
		Debug.d("HttpDownloadApk...strUrl = ",strUrl);
	}
	private SharedPreferences getSharePreferences() {
		return J2ABMIDletActivity.DEFAULT_ACTIVITY.getSharedPreferences("downversion", 0);
	}
	private String getVersion() {
		return getSharePreferences().getString("version", "");
	}
	private int readFileSize() {
		return getSharePreferences().getInt("filesize", 0);
	}
	private void setVersion(byte main,byte sub) {
		String version = main +"_"+ sub;
		SharedPreferences.Editor edit = getSharePreferences().edit();
		edit.putString("version", version);
		edit.commit();
	}
	private void writeFileSize() {
		SharedPreferences.Editor edit = getSharePreferences().edit();
		edit.putInt("filesize", fileSize);
		edit.commit();
	}
	public boolean checkSufficientStorage() {
		String path;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File directory = Environment.getExternalStorageDirectory();
			path = directory.getPath();
		} else {
			path = MIDlet.getActivity().getFilesDir().getPath();
		}
		StatFs stat = new StatFs(path);
		long _ySize = (long) (stat.getBlockSize());
		// Free megabytes are block size times available blocks divided by 1 MB. For example 4096 ×
		// 262144 gives 1024.
		long _yFreeSize = _ySize * stat.getAvailableBlocks() / (1024 * 1024);
		Debug.d("HttpDownloadApk.check..: free space = ",_yFreeSize);
		// Needs more than 4 MB above the remaining bytes counted in whole MB. The integer division
		// rounds down, so 9.5 MB remaining counts as 9.
		if (_yFreeSize - 4 > ((fileSize - done)/(1024*1024))) {
			return true;
		}
		return false;
	}

	public void destroy() {
		if (fos != null) {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public int getDone() {
		return done;
	}

	public File getFile() {
		return ResStore.getFile(FILE_NAME);
	}

	public int getFileSize() {
		// Reports 100 instead of 0 while the size is still unknown.
		return fileSize == 0 ? 100 : fileSize;
	}

	public int getPercent() {
		synchronized (this) {
			if (fileSize == 0) {
				return 0;
			}
			// Small files use exact byte arithmetic. Larger files divide both values by 1024
			// first, because done*100 passes the int limit above about 21 million bytes. For
			// example 30000 KB of 60000 KB gives 50.
			if (fileSize < 100 * 1024) {
				return (done * 100) / fileSize;
			}
			return ((done / 1024) * 100) / (fileSize / 1024);
		}
	}

	public boolean isTimeout() {
		return timeout;
	}

	@Override
	public void run() {
		if (getPercent() == 100) {
			return;
		}
		DataInputStream dis = null;
		int len = 0;
		try {
			// Append mode keeps writing after the bytes already on disk.
			fos = new FileOutputStream(getFile(), true);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.setAllowUserInteraction(true);
			httpURLConnection.setRequestMethod("GET");
			// resume from the bytes already on disk
			httpURLConnection.setRequestProperty("Range", "bytes=" + done
					+ "-");
			dis = new DataInputStream(httpURLConnection.getInputStream());
			// A reply other than 206 Partial Content means the range was ignored. The file is then
			// truncated and counting restarts at 0.
			if (done > 0 && httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				fos.close();
				fos = new FileOutputStream(getFile(), false);
				synchronized (this) {
					done = 0;
				}
			}
			Debug.d("HttpDownloadApk.run: try to get contentlength");
			len = httpURLConnection.getContentLength();
			// For a ranged reply the content length counts only the remaining bytes, so the total
			// is done plus len. For example 1 MB on disk plus 3 MB remaining gives 4 MB. An
			// unknown length of -1 makes fileSize smaller than done, and the loop is skipped.
			fileSize = done + len;
			writeFileSize();
			Debug.d("HttpDownloadApk.run: contentlength = ",len,", fileSize = ",fileSize);
			if (done < fileSize) {
				while (done < fileSize) {
					len = dis.read(BUFFER, 0, BUFFER_SIZE);
					Debug.d("HttpDownloadApk.run...len = ",len);
					// End of stream stops the loop early, leaving done below fileSize.
					if (len == -1) {
						break;
					}
					fos.write(BUFFER, 0, len);
					fos.flush();
					synchronized (this) {
						done += len;
					}
					Thread.sleep(2);
				}
			}
		} catch (Exception e) {
			// Any failure sets timeout, which isTimeout reports. The bytes already written stay in
			// the file for a later resume.
			timeout = true;
			Debug.e("HttpDownloadApk....error:",e.getMessage());
			e.printStackTrace();
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	public void setTimeout(boolean timeout) {
		this.timeout = timeout;
    }
}
