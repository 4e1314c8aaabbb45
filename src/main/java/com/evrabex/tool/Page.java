package com.evrabex.tool;

/** The page of a paged list that is shown, and the page size. */
public class Page {
	private int currentPage;
	private int pageSize;

	public Page(int currentPage, int pageSize) {
		this.currentPage = currentPage;
		this.pageSize = pageSize;
	}

	/** Sets the page size. */
	public void init(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
}
