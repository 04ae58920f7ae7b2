/*
 * Recorder task with an out and an in handler; only the in one reads back.
 */
package obretra.voice.recorder;

public interface IRecorderTask {

	public void setOutHandler(IRecorderHandler handler);

	public void setInHandler(IRecorderHandler handler);

	public IRecorderHandler getInHandler();
}
