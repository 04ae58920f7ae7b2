package obretra.voice.recorder;

import android.os.RemoteException;

/**
 * Receives the state of the current recording from the recorder service.
 */
public interface RecorderListener {

	public void postRecording(Recording recording) throws RemoteException;
}
