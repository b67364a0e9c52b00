/*
 * Routes every callback interface it implements to one body chosen by the integer kind fixed at
 * construction, and casts the shared target to the type that kind expects. Image-ready calls
 * either count a frame and hand it to a reader, or push the latest frame into a buffer. Task
 * success and failure calls forward the result to a stored callback, or record a diagnostic
 * warning. The completer hook either starts a background fetch or registers a stream-update
 * callback with cancel handling. Each kind must be paired with a target of the matching type,
 * otherwise the cast throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import app.brisaro.OfferReaderService;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.functions.Function1;

public final class DispatchCallback implements AsyncTransform, Dispatchable, OnSuccessListener, CompleterBinder, ImageAvailableListener, OnFailureListener, InstanceFactory {
    // Selects which callback body runs for the shared target.
    public final int kind;
    /**
     * Cast per call: kind 12 expects a CountingImageReader, kind 14 an OfferReaderService, kind 8
     * a SessionHolder, and kind 18 a StreamState.
     */
    public final Object target;

    /**
     * The VideoOutput argument is not stored. Kind 18 has no case of its own, so it falls to the
     * default stream-update branch of onUpdate.
     */
    public DispatchCallback(VideoOutput videoOutput, StreamState streamState) {
        this.kind = 18;
        this.target = streamState;
    }

    public DispatchCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Ignores kind and always treats the target as a Function1, casting its output to
     * PendingResult.
     */
    @Override
    public PendingResult apply(Object obj) {
        Function1 this_ = (Function1) this.target;
        return (PendingResult) this_.invoke(obj);
    }

    @Override
    public Object create(DependencyContainer container) {
        QualifiedKey executorKey = (QualifiedKey) this.target;
        ScopedContainer scoped = (ScopedContainer) container;
        return new PersistedComponent((Context) scoped.get(Context.class), ((AppHandle) scoped.get(AppHandle.class)).getPersistenceKey(),
                scoped.getProvider(QualifiedKey.of(PlatformInfoSource.class)), scoped.getDeferred(InteropService.class), (Executor) scoped.getQualified(executorKey));
    }

    @Override
    public void forwardResult(Object obj) {
        ResultSink sink = (ResultSink) this.target;
        sink.deliver(obj);
    }

    @Override
    public void onImageReady(ImageQueue imageQueue) {
        switch (this.kind) {
            case 12:
                CountingImageReader reader = (CountingImageReader) this.target;
                // The count is incremented under the reader's lock so other threads see a
                // consistent value, while handleImage runs outside the lock.
                synchronized (reader.lock) {
                    reader.imageCount++;
                }
                reader.handleImage(imageQueue);
                return;
            default:
                ZslControl zslControl = (ZslControl) this.target;
                zslControl.getClass();
                // acquireLatestImage can throw IllegalStateException; it is logged and the frame
                // skipped instead of propagating to the image thread. A null image means nothing
                // was ready, so nothing is enqueued.
                try {
                    ImageFrame image = imageQueue.acquireLatestImage();
                    if (image != null) {
                        zslControl.imageBuffer.enqueue(image);
                        return;
                    }
                    return;
                } catch (IllegalStateException e) {
                    StreamUtils.warn("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.getMessage());
                    return;
                }
        }
    }

    @Override
    public void onFailure(Exception exc) {
        switch (this.kind) {
            // Kind 14 records the exception message as a diagnostic warning and then drops the
            // service's pending offer. Every other kind runs the stored Action, whatever the
            // exception is.
            case 14:
                OfferReaderService offerReaderService = (OfferReaderService) this.target;
                OfferReaderService instance = OfferReaderService.instance;
                exc.getClass();
                OfferDiagnostics.setWarning("OCR falhou: " + exc.getMessage());
                offerReaderService.clearPendingOffer();
                return;
            default:
                Action action = (Action) this.target;
                exc.getClass();
                action.invoke();
                return;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // Kinds 4 to 7 forward to a credential callback, 9 and 11 to a login callback, 10 to a
        // token callback, and 13 and any other kind to an OCR callback.
        switch (this.kind) {
            case 4:
                ((Function1) this.target).invoke(obj);
                return;
            case 5:
                ((Function1) this.target).invoke(obj);
                return;
            case 6:
                ((Function1) this.target).invoke(obj);
                return;
            case 7:
                ((Function1) this.target).invoke(obj);
                return;
            case 9:
                ((Function1) this.target).invoke(obj);
                return;
            case 10:
                ((Function1) this.target).invoke(obj);
                return;
            case 11:
                ((Function1) this.target).invoke(obj);
                return;
            case 13:
                Function1 callback = (Function1) this.target;
                OfferReaderService instance = OfferReaderService.instance;
                callback.invoke(obj);
                return;
            default:
                ((Function1) this.target).invoke(obj);
                return;
        }
    }

    @Override
    public Object onUpdate(FutureCompleter completer) {
        switch (this.kind) {
            case 8:
                SessionHolder sessionHolder = (SessionHolder) this.target;
                // The fetch runs on the background executor, which completes the completer. The
                // returned string is only a debug label, for example "holder [fetch@12345]" with
                // the current uptime in milliseconds.
                ComparisonUtils.backgroundExecutor().execute(new ProviderRunnable(8, sessionHolder, completer));
                return sessionHolder + " [fetch@" + SystemClock.uptimeMillis() + "]";
            default:
                StreamState streamState = (StreamState) this.target;
                // Stores the completer's hash in the source's tag bundle under the stream-update
                // key, tying this update to this completer.
                Integer valueOf = Integer.valueOf(completer.hashCode());
                ((MutableTags) streamState.source.tagBundle).tags.put("androidx.camera.video.VideoCapture.streamUpdate", valueOf);
                // One flag is shared by the stream callback and the cancel listener. The cancel
                // listener is attached on the direct executor before the stream callback is
                // registered with the source.
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                StreamUpdateCallback streamCallback = new StreamUpdateCallback(atomicBoolean, completer, streamState);
                completer.addCancelListener(ComparisonUtils.directExecutor(), new LogWriter(atomicBoolean, streamState, streamCallback, 23));
                streamState.source.addStreamCallback(streamCallback);
                // The label shows the hash in hex, e.g.
                // "androidx.camera.video.VideoCapture.streamUpdate[0x1a2b]".
                return String.format("%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate", Integer.valueOf(completer.hashCode()));
        }
    }
}
