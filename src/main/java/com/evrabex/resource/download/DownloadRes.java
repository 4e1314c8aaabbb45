package com.evrabex.resource.download;

import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.net.ConnPool;
import com.evrabex.tool.ResStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A resource file got by type and name: from the resource store (ResStore, "type/name") when it
 * is there, else from the server's resource module (ResHandler). Put in the DoingManager, it asks
 * the server once and then waits for the file each frame; a received file is kept in the store
 * when store is set. A file the server lacks ends the wait with no content.
 */
abstract class DownloadRes implements DoingManager.IDoing {
	protected final byte type;
	protected final String name;
	protected final boolean store;
	private boolean requested;
	private boolean done;

	DownloadRes(boolean store, byte type, String name) {
		this.store = store;
		this.type = type;
		this.name = name;
		File f = ResStore.getFile(type + "/" + name);
		if (f.isFile()) {
			try {
				byte[] data = new byte[(int) f.length()];
				FileInputStream in = new FileInputStream(f);
				int off = 0;
				int n;
				while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
					off += n;
				}
				in.close();
				finish(data);
			} catch (IOException e) {
				Debug.w("DownloadRes read ", f, ": ", e.getMessage());
			}
		}
	}

	/** Takes the file's content (empty when the server has no such file). */
	protected abstract void onData(byte[] data);

	private void finish(byte[] data) {
		done = true;
		onData(data);
	}

	@Override
	public void doing() {
		if (done) {
			return;
		}
		if (!requested) {
			requested = true;
			ConnPool.getResHandler().reqRes(type, name);
			return;
		}
		byte[] data = ConnPool.getResHandler().getRes(type, name);
		if (data == null) {
			return;
		}
		if (store && data.length > 0) {
			File f = ResStore.getFile(type + "/" + name);
			try {
				f.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(f);
				try {
					out.write(data);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				Debug.w("DownloadRes store ", f, ": ", e.getMessage());
			}
		}
		finish(data);
	}

	@Override
	public boolean isDoingOver() {
		return done;
	}

	/** True once the file is here (or the server said it has none). */
	public boolean isDownloaded() {
		return done;
	}
}
