package app.manager.player;

/**
 * A playlist entry backed by a file on storage.
 */
public interface IPlayerFile {
	public String getPath();
}
