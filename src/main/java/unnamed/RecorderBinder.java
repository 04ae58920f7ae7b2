/*
 * Binder stub that exposes the recorder service to clients. It hands out the service's container
 * while holding the service lock, and adds or removes listeners while synchronized on the listener
 * collection itself. A newly added listener is also attached at once to any current recording.
 */
package unnamed;

import obretra.voice.recorder.RecorderApi;
import obretra.voice.recorder.RecorderContainer;
import obretra.voice.recorder.RecorderListener;
import obretra.voice.services.RecorderService;

public class RecorderBinder extends RecorderApi.Stub {

    final RecorderService service;

    public RecorderBinder(RecorderService service) {
        this.service = service;
    }

    @Override
    public RecorderContainer GetContainer() {
        synchronized (RecorderService.getLock(service)) {
            return RecorderService.getContainer(service);
        }
    }

    @Override
    public void AddListener(RecorderListener listener) {
        synchronized (RecorderService.getListeners(service)) {
            RecorderService.getListeners(service).add(listener);

            // With no recording in progress, the listener is only stored in the collection.
            if (RecorderService.getRecording(service) != null) {
                RecorderService.getRecording(service).setRecorderListener(listener);
                return;
            }
        }
    }

    @Override
    public void RemoveListener(RecorderListener listener) {
        synchronized (RecorderService.getListeners(service)) {
            RecorderService.getListeners(service).remove(listener);
        }
    }
}
