package app.manager.player;

/**
 * A playlist entry backed by a raw resource of the package.
 */
public interface IPlayerResource {
	public int getResourceID();
}
