/*
 * Binder interface of the recorder service: clients get the container with the current recording
 * and add or remove listeners for its updates.
 */
package obretra.voice.recorder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the recorder service binder.
 */
public interface RecorderApi extends IInterface {

	public RecorderContainer GetContainer() throws RemoteException;

	public void AddListener(RecorderListener listener) throws RemoteException;

	public void RemoveListener(RecorderListener listener) throws RemoteException;

	public static abstract class Stub extends Binder implements RecorderApi {
		private static final String DESCRIPTOR = "obretra.voice.recorder.RecorderApi";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns the binder's RecorderApi when it lives in this process, otherwise null.
		 */
		public static RecorderApi asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// The Stub constructor attached itself under DESCRIPTOR, so only a binder from this
			// process yields the api; a null or remote binder gives null.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof RecorderApi) {
				return (RecorderApi) iin;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
