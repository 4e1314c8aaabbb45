package com.evrabex.window.control.list;

/** Feeds a RectList page by page: asked for more rows when the list is scrolled past its end. */
public interface IListDownloadMore {
	/** Asks for the next rows; the list waits until downloadFinish() or resumeCount() is called. */
	void downloadMoreList();

	/** Told when the rows asked for have arrived. */
	void downloadFinish();
}
