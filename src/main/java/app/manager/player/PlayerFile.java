/*
 * One track row of the file playlist; the service matches getPath against its current track
 * location to pick the current and previous indexes.
 */
package app.manager.player;

import android.database.Cursor;

/**
 * PlayerFile object
 */
public class PlayerFile implements IPlayerFile {
	private String path;
	private String title;
	private int sortOrder;
	private int id;
	/**
	 * Not read from the cursor; stays false until setIsPlaying is called.
	 */
	private boolean playing;
	
	public PlayerFile() {}
	/**
	 * Reads the _id, path, title and sort_order columns at the cursor's current row, so the cursor
	 * must already be positioned; a null or closed cursor leaves null strings and zeros.
	 */
	public PlayerFile(Cursor c) {
		if (c != null && !c.isClosed()) {
			this.id = c.getInt(c.getColumnIndex("_id"));
			this.path = c.getString(c.getColumnIndex("path"));
			this.title = c.getString(c.getColumnIndex("title"));
			this.sortOrder = c.getInt(c.getColumnIndex("sort_order"));
		}
	}
	
	public int getID() {
		return this.id;
	}
	
	public void setID(int id) {
		this.id = id;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getPath() {
		return this.path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	public int getSortOrder() {
		return this.sortOrder;
	}
	
	public void setIsPlaying(boolean flag) {
		this.playing = flag;
	}
	
	public boolean getIsPlaying() {
		return this.playing;
	}
	
}
