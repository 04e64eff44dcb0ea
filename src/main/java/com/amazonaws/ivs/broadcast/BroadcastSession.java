package com.amazonaws.ivs.broadcast;

import android.content.Context;

/**
 * A broadcast session that streams the attached devices to an ingestion server.
 * To start streaming, call {@link BroadcastSession#start}; to stop, call {@link BroadcastSession#stop}.
 */
public class BroadcastSession extends Session implements Releasable {
    static {
        // Runs on class initialization, so the native library is loaded before any native method
        // here, including getVersion, can be called.
        Platform.loadBroadcastLibrary();
    }

    public abstract static class Listener extends SessionListener {
        /**
         * Called with the latest transmission statistics.
         *
         * @param rate The transmission statistics.
         */
        public void onTransmissionStatsChanged(TransmissionStats rate) {}

        /**
         * Called when the broadcast quality changes.
         *
         * @param rate The quality of the broadcast.
         */
        public void onBroadcastQualityChanged(double rate) {}

        /**
         * Called when the network health changes.
         *
         * @param rate The network health value.
         */
        public void onNetworkHealthChanged(double rate) {}

        /**
         * Called when BroadcastSession transitions from one state to another.
         * @param state The new state of the Session object.
         */
        public abstract void onStateChanged(State state);

        /**
         * Called when the state of the retry operation changes.
         *
         * @param state The current state of the retry operation.
         */
        public void onRetryStateChanged(RetryState state) {}

        /**
         * Called when an error occurs.
         * @param error The error which has occurred.
         */
        @Override
        public abstract void onError(BroadcastException error);

        /**
         * Called when an analytics event is reported.
         */
        @Override
        public void onAnalyticsEvent(String eventName, String payload) {}

        /**
         * Called when a device is added.
         * @param descriptor The descriptor of the device.
         */
        @Override
        public void onDeviceAdded(Device.Descriptor descriptor) {}

        /**
         * Called when a device is removed.
         * @param descriptor The descriptor of the device that was removed.
         */
        @Override
        public void onDeviceRemoved(Device.Descriptor descriptor) {}
    }

    /**
     * Enum with possible states.
     */
    public enum State {
        INVALID,
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        ERROR
    }

    /**
     * Enum with possible retry states.
     */
    public enum RetryState {
        NOT_RETRYING,
        WAITING_FOR_INTERNET,
        WAITING_FOR_BACKOFF_TIMER,
        RETRYING,
        SUCCESS,
        FAILURE
    }

    /**
     * Kept as the typed Listener so wrong-thread errors can go to onError; null means those errors
     * are thrown instead.
     */
    private Listener listener;

    public static String getBuildInfo() {
        return "stages release";
    }

    /**
     * Returns version of the SDK library.
     */
    public static native String getVersion();

    /**
     * Creates a broadcast session.
     *
     * @param listener The event handler listener object.
     * @param configuration Broadcast configuration.
     * @param descriptorList A list of descriptors to be attached upon creation.
     */
    public BroadcastSession(final Context context, final Listener listener, final BroadcastConfiguration configuration, final Device.Descriptor[] descriptorList) {
        super(context, listener);
        Analytics.setup(this.context);
        this.listener = listener;
        // The handle must be set before initMixer and isReady. The log level is passed as its
        // lowercased enum name.
        handle = instantiate(context, context.getPackageName(), configuration, configuration.logLevel.toString().toLowerCase());
        initMixer();
        // If native setup failed, no devices are attached and no device callbacks are registered.
        // start and recommendedVideoSettings then throw ERROR_INVALID_STATE.
        if(!isReady()) {
            Logging.e("JNI instantiation failed");
            return;
        }

        // A null list attaches nothing. Otherwise each descriptor is attached in array order.
        if (descriptorList != null) {
            for (Device.Descriptor descriptor : descriptorList) {
                attachDevice(descriptor, null);
            }
        }
        // Runs only after the initial devices are attached.
        initDeviceCallbacks();
    }

    /**
     * The event handler listener object. All events from this BroadcastSession will be reported
     * using this object.
     *
     * @param listener The event handler listener object.
     */
    public void setListener(Listener listener) {
        super.setListener(listener);
        // Updated alongside the parent's copy because checkCurrentThread reads this field to
        // report wrong-thread errors.
        this.listener = listener;
    }

    /**
     * Starts the session.
     *
     * @param endpoint The ingestion server's endpoint.
     * @param streamKey A unique identifier used to authenticate this to the ingestion server.
     */
    public void start(final String endpoint, final String streamKey) {
        // The thread check runs before the readiness check, so a wrong-thread call is handled
        // first.
        checkCurrentThread();
        Logging.d("BroadcastSession: start");

        if (!isReady()) {
            throw new BroadcastException("BroadcastSession", ErrorType.ERROR_INVALID_STATE, 0, "Not ready", false);
        }
        startImpl(getHandle(), endpoint, streamKey);
    }

    private native void startImpl(long handle, String endpoint, String streamKey);

    /**
     * Stops the session.
     */
    public void stop() {
        checkCurrentThread();
        Logging.d("BroadcastSession: stop");
        stopImpl(getHandle());
    }

    private native void stopImpl(long handle);

    /**
     * Performs a network test with a duration of 8 seconds.
     *
     * @param endpoint The ingestion server's endpoint.
     * @param streamKey A unique identifier used to authenticate this to the ingestion server.
     * @param listener A listener for what to do with the results.
     * @return A BroadcastSessionTest object.
     */
    public BroadcastSessionTest recommendedVideoSettings(final String endpoint, final String streamKey, final TypedLambda<BroadcastSessionTest.Result> listener) {
        checkCurrentThread();
        // Uses the 8-second default described above.
        return recommendedVideoSettings(endpoint, streamKey, 8.0, listener);
    }

    /**
     * Performs a network test.
     *
     * @param endpoint The ingestion server's endpoint.
     * @param streamKey A unique identifier used to authenticate this to the ingestion server.
     * @param durationSeconds The length of the test to run in seconds.
     * @param listener A listener for what to do with the results.
     * @return A BroadcastSessionTest object, or null if none was created.
     */
    public BroadcastSessionTest recommendedVideoSettings(final String endpoint, final String streamKey, final double durationSeconds, final TypedLambda<BroadcastSessionTest.Result> listener) {
        checkCurrentThread();
        if (!isReady()) {
            throw new BroadcastException("BroadcastSession", ErrorType.ERROR_INVALID_STATE, 0, "Not ready", false);
        }
        BroadcastSessionTest t = recommendedVideoSettingsImpl(handle, endpoint, streamKey, durationSeconds);
        // When no test object is created, the listener is never attached and the caller gets null.
        if (t != null) {
            t.attachListener(listener);
        }
        return t;
    }

    private native BroadcastSessionTest recommendedVideoSettingsImpl( long handle, String endpoint, String streamKey, double durationSeconds);

    /**
     * Sends timed metadata with the stream.
     */
    public boolean sendTimedMetadata(String metadata) {
        checkCurrentThread();
        return sendTimedMetadata(getHandle(), metadata);
    }
    private native boolean sendTimedMetadata(long handle, String metadata);

    private native long instantiate(Context context,
                                    String packageName,
                                    BroadcastConfiguration configuration,
                                    String logLevel);

    @Override
    native void releaseImpl(long handle);

    // Check the current thread. If it is not the right one, stop the session and report or throw an exception.
    @Override
    synchronized void checkCurrentThread(boolean fromInternal) {
        final long currentThread = Thread.currentThread().getId();
        // A call passes if it is on the creating thread. Internal calls also pass on the executor
        // thread. Any other thread fails.
        if (currentThread != targetThreadId && (!fromInternal || currentThread != executorThreadId)) {
            // Stops streaming only while the native handle is still ready, so stopImpl is never
            // given an invalid handle.
            if (isReady(handle)) {
                stopImpl(handle);
            }

            BroadcastException e = new BroadcastException("BroadcastSession", ErrorType.ERROR_WRONG_THREAD, 0,
                "Broadcast API called from a thread other than the one it was created on", true);
            // Read once so the null check and the onError call see the same listener, even if
            // setListener runs meanwhile.
            Listener internalListener = listener;
            // Without a listener the error goes to the caller. With one, it is reported and this
            // method returns normally.
            if (internalListener == null) {
                throw e;
            }

            internalListener.onError(e);
        }
    }
}
