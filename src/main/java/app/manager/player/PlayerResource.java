/*
 * One row of the resource playlist; in SOUND_MANAGER mode the service finds the row whose
 * getResourceID equals the requested resource and plays its getID through SoundManager.
 */
package app.manager.player;

import android.database.Cursor;

/**
 * PlayerResource object
 */
public class PlayerResource implements IPlayerResource {
	private int resourceId;
	private int sortOrder;
	private int id;
	/**
	 * Starts false and is never taken from the cursor.
	 */
	private boolean playing;
	
	public PlayerResource() {}
	/**
	 * Reads _id, resource_id and sort_order at the cursor's current row; a null or closed cursor
	 * leaves every field zero.
	 */
	public PlayerResource(Cursor c) {
		if (c != null && !c.isClosed()) {
			this.id = c.getInt(c.getColumnIndex("_id"));
			this.resourceId = c.getInt(c.getColumnIndex("resource_id"));
			this.sortOrder = c.getInt(c.getColumnIndex("sort_order"));
		}
	}
	
	public int getID() {
		return this.id;
	}
	
	public void setID(int id) {
		this.id = id;
	}
	
	public int getResourceID() {
		return this.resourceId;
	}
	
	public void setResourceID(int resourceId) {
		this.resourceId = resourceId;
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
