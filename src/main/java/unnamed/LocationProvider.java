/*
 * Bundles unrelated strategies into one final class whose int kind picks behavior: shared
 * instances of kinds 1 to 22 act as dependency factories, where create resolves an Executor chosen
 * by kind, and kind 20 prints as kotlin.Unit. For location, requestLocation posts a LocationTask
 * to the main looper, blocks on a latch that onLocationResult releases, keeps the most accurate
 * fix in a ChoiceState and caches it in cachedLocation. getLastKnownLocation is the fallback and
 * reads that cache first. Other members map event cursor rows to PersistedEvent lists, register
 * paired encoders, clear prefixed SharedPreferences stores and pass camera profile and Status
 * queries through.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.camera2.CameraCharacteristics;
import android.location.Location;
import android.location.LocationManager;
import android.media.CamcorderProfile;
import android.media.Image;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class LocationProvider implements CursorMapper, EventCallback, EncoderConfigurator, DependencyFactory,
        CamcorderProfileSource, StatusExceptionConverter, LocationSource {

    /**
     * One shared instance per kind from 1 to 22; the kind chooses the branch taken in create and
     * toString, so instances of the same kind behave alike.
     */
    public static final LocationProvider variantOne = new LocationProvider(1);
    public static final LocationProvider variantTwo = new LocationProvider(2);
    public static final LocationProvider variantThree = new LocationProvider(3);
    public static final LocationProvider variantFour = new LocationProvider(4);
    public static final LocationProvider variantFive = new LocationProvider(5);
    public static final LocationProvider variantSix = new LocationProvider(6);
    public static final LocationProvider variantSeven = new LocationProvider(7);
    public static final LocationProvider variantEight = new LocationProvider(8);
    public static final LocationProvider variantNine = new LocationProvider(9);
    public static final LocationProvider variantTen = new LocationProvider(10);
    public static final LocationProvider variantEleven = new LocationProvider(11);
    public static final LocationProvider variantTwelve = new LocationProvider(12);
    public static final LocationProvider variantThirteen = new LocationProvider(13);
    public static final LocationProvider variantFourteen = new LocationProvider(14);
    /**
     * Kind 15 instance, also used as the monitor that onLocationResult holds while updating a
     * ChoiceState.
     */
    public static final LocationProvider locationLock = new LocationProvider(15);
    public static final LocationProvider variantSixteen = new LocationProvider(16);
    public static final LocationProvider variantSeventeen = new LocationProvider(17);
    public static final LocationProvider variantEighteen = new LocationProvider(18);
    public static final LocationProvider variantNineteen = new LocationProvider(19);
    public static final LocationProvider variantTwenty = new LocationProvider(20);
    public static final LocationProvider variantTwentyOne = new LocationProvider(21);
    public static final LocationProvider variantTwentyTwo = new LocationProvider(22);

    /**
     * Besides 1 to 22, the camera constructor sets 29 and the Image.Plane constructor sets 25;
     * both fall to the default branches of toString and create.
     */
    public final int kind;

    public LocationProvider(int kind) {
        this.kind = kind;
    }

    /**
     * Tags the object as kind 29 and hands a CharacteristicsTask built from the given
     * characteristics, with argument 1, to CameraTasks.execute.
     */
    public LocationProvider(CameraContext cameraContext, CameraCharacteristicsWrapper characteristics,
            CameraQuirks quirks, CameraSettings settings, CameraCallback callback) {
        kind = 29;
        Integer hardwareLevel = (Integer) characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (hardwareLevel != null) {
            hardwareLevel.intValue();
        }
        new QuirkChecker(quirks);
        CameraTasks.execute(new CharacteristicsTask(characteristics, 1));
    }

    public LocationProvider(Image.Plane plane) {
        kind = 25;
    }


    /**
     * Last fix produced by requestLocation, stamped in elapsedRealtime milliseconds; volatile so a
     * fix written on one thread is seen by getLastKnownLocation on another.
     */
    public static volatile LocationFix cachedLocation = null;


    /**
     * Returns the cached fix if younger than maxAgeMs. Otherwise, with fine or coarse permission,
     * it gathers last-known fixes from enabled providers and keeps those younger than maxAgeMs and
     * under 300 m. It returns the one with the smallest accuracy radius. Null means no permission,
     * no LocationManager, no qualifying fix, or a Throwable during the query. The result is not
     * written back to the cache.
     */
    public static LocationFix getLastKnownLocation(Context context, long maxAgeMs) {
        Location best = null;
        context.getClass();

        // Read once into a local so the null check and the age check see the same object even if
        // another thread replaces the cache.
        LocationFix cached = cachedLocation;
        if (cached != null) {
            long ageMs = android.os.SystemClock.elapsedRealtime() - cached.timestamp;
            // Strictly younger only: a fix stamped at 10,000 ms read at 70,000 ms with maxAgeMs
            // 60,000 has age 60,000 and is skipped.
            if (ageMs < maxAgeMs) {
                return cached;
            }
        }

        // Either permission is enough; the lookup gives up only when both are denied.
        if (context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = context.getSystemService(LocationManager.class);
        if (locationManager == null) {
            return null;
        }
        Object value;
        try {
            List<String> providers = locationManager.getProviders(true);
            providers.getClass();

            List<Location> list = new ArrayList();
            for(Object obj: providers) {

                android.location.Location location = locationManager.getLastKnownLocation((String) obj);
                if (location != null) {
                    list.add(location);
                }

            }

            // Keep only fixes that are recent enough and reasonably accurate
            List recentLocations = new ArrayList();
            for(Object element: list) {

                Location candidate = (Location) element;
                // Age converts nanoseconds to milliseconds; with maxAgeMs 120,000 a 90-second-old
                // fix at 50 m is kept, while a fix at exactly 300.0 m is dropped because the bound
                // is strict.
                if ((android.os.SystemClock.elapsedRealtimeNanos() - candidate.getElapsedRealtimeNanos()) / 1_000_000 < maxAgeMs && candidate.getAccuracy() < 300.0f) {
                    recentLocations.add(element);
                }
            }

            // Linear minimum search over accuracy radius; the first fix wins ties because only a
            // strictly larger current minimum is replaced.
            Iterator iterator = recentLocations.iterator();
            if (!iterator.hasNext()) {
                best = null;
            } else {
                best = (Location) iterator.next();
                if (iterator.hasNext()) {
                    float min = best.getAccuracy();
                    do {
                        android.location.Location next = (Location) iterator.next();
                        float accuracy = next.getAccuracy();
                        if (Float.compare(min, accuracy) > 0) {
                            best = next;
                            min = accuracy;
                        }
                    } while (iterator.hasNext());
                }
            }

            android.location.Location bestLoc = (Location) best;
            if (bestLoc != null) {
                // Back-dates the timestamp to when the fix was taken: at elapsedRealtime 500,000
                // ms a fix 20 s old gets 480,000, so age checks measure from the fix rather than
                // from this call.
                value = new LocationFix(bestLoc.getLatitude(), bestLoc.getLongitude(), bestLoc.getAccuracy(), android.os.SystemClock.elapsedRealtime() - (android.os.SystemClock.elapsedRealtimeNanos() - bestLoc.getElapsedRealtimeNanos()) / 1_000_000);
            } else {
                value = null;
            }
        } catch (Throwable throwable) {
            // Any Throwable from the provider calls is wrapped here and turned into null below, so
            // callers cannot tell an error from an absent fix.
            value = new Failure(throwable);
        }
        if (value instanceof Failure) {
            value = null;
        }
        return (LocationFix) value;
    }

    // Keeps the most accurate location seen so far and releases the waiter once a fix
    // is accurate enough or every provider has reported.
    public static final void onLocationResult(AtomicInteger remaining, CountDownLatch latch, ChoiceState choiceState, Location location) {
        // Holds locationLock while comparing and replacing choiceState.value so competing results
        // cannot overwrite a better fix with a worse one.
        synchronized (locationLock) {
            if (location != null) {
                if (choiceState.value != null) {
                    float accuracy = location.getAccuracy();
                    // Only a strictly smaller accuracy radius replaces the stored fix; an equal
                    // one keeps the earlier result.
                    if (accuracy < ((Location) choiceState.value).getAccuracy()) {
                        choiceState.value = location;
                    }
                } else {
                    choiceState.value = location;
                }
            }
        }
        // && binds tighter than ||, so a fix within 35 m opens the latch without touching the
        // counter, while a null or coarser result decrements it. With two providers, network at 80
        // m drops the count to 1, and gps at 20 m then opens the latch at once. Extra countDown
        // calls on the already-open latch have no effect.
        if (location != null && location.getAccuracy() <= 35.0F || remaining.decrementAndGet() <= 0) {
            latch.countDown();
        }
    }

    /**
     * Each storeName maps to its own file under a fixed prefix; mode 0 is Context.MODE_PRIVATE.
     */
    public static SharedPreferences getSessionStore(Context context, String storeName) {
        return context.getSharedPreferences("com.google.firebase.auth.internal.browserSignInSessionStore." + storeName, 0);
    }

    /**
     * Removes, through one editor, every key present when getAll is read, then applies once; an
     * empty store simply applies no changes.
     */
    public static void clearAll(SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            editor.remove(key);
        }
        editor.apply();
    }

    @Override
    public final String toString() {
        // Only kind 20 overrides the text; every other kind, including 25 and 29, uses
        // Object.toString.
        switch (kind) {
            case 20:
                return "kotlin.Unit";
            default:
                return super.toString();
        }

    }

    /**
     * Reads rows from the cursor's current position onward. Column 1 is the backend name, column 2
     * a priority code and column 3 Base64 extras. An empty cursor yields an empty list. A null
     * backend name logs a warning and returns null for the whole batch, discarding rows already
     * read.
     */
    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor)obj;

        EventPriority priorityFromCode;
        byte[] bytes;
        EventStoreColumns eventStoreColumns = EventStore.columns;
        List<PersistedEvent> list = new java.util.ArrayList();
        while (cursor.moveToNext()) {
            String backendName = cursor.getString(1);
            if (backendName == null) {
                Diagnostics.warn("Null backendName");
                return null;
            }
            int i = cursor.getInt(2);
            priorityFromCode = PriorityMapper.fromCode(i);
            String encodedExtras = cursor.getString(3);
            // Null extras stay null rather than becoming an empty array; flag 0 is Base64.DEFAULT
            // decoding.
            byte[] decodedExtras = encodedExtras == null ? null : Base64.decode(encodedExtras, 0);
            bytes = decodedExtras;

            list.add(new PersistedEvent(backendName, bytes, priorityFromCode));
        }
        return list;
    }

    @Override
    public final void onEventStored(EventItem key, boolean fromCache) {
    }

    /**
     * Registers each encoder under both a record class and its alias class, so values of either
     * type are written by the same encoder instance.
     */
    @Override
    public final void configure(EncoderRegistry encoderConfig) {
        {
            ClientMetricsEncoder clientMetricsEncoder = ClientMetricsEncoder.INSTANCE;
            encoderConfig.registerEncoder(ClientMetricsRecord.class, clientMetricsEncoder);
            encoderConfig.registerEncoder(ClientMetricsAlias.class, clientMetricsEncoder);
        }

        {
            LogEventEncoder logEventEncoder = LogEventEncoder.INSTANCE;
            encoderConfig.registerEncoder(LogEventRecord.class, logEventEncoder);
            encoderConfig.registerEncoder(LogEventAlias.class, logEventEncoder);
        }

        {
            TimeWindowEncoder timeWindowEncoder = TimeWindowEncoder.INSTANCE;
            encoderConfig.registerEncoder(TimeWindowRecord.class, timeWindowEncoder);
            encoderConfig.registerEncoder(TimeWindowAlias.class, timeWindowEncoder);
        }

        {

            ApplicationInfoEncoder applicationInfoEncoder = ApplicationInfoEncoder.INSTANCE;
            encoderConfig.registerEncoder(ApplicationInfoRecord.class, applicationInfoEncoder);
            encoderConfig.registerEncoder(ApplicationInfoAlias.class, applicationInfoEncoder);
        }

        {

            NetworkInfoEncoder networkInfoEncoder = NetworkInfoEncoder.INSTANCE;
            encoderConfig.registerEncoder(NetworkInfoRecord.class, networkInfoEncoder);
            encoderConfig.registerEncoder(NetworkInfoAlias.class, networkInfoEncoder);
        }

        {
            ProcessInfoEncoder processInfoEncoder = ProcessInfoEncoder.INSTANCE;
            encoderConfig.registerEncoder(ProcessInfoRecord.class, processInfoEncoder);
            encoderConfig.registerEncoder(ProcessInfoAlias.class, processInfoEncoder);
        }
    }

    /**
     * Pass-throughs to the static CamcorderProfile API behind the CamcorderProfileSource
     * interface.
     */
    @Override
    public boolean hasCamcorderProfile(int cameraId, int quality) {
        return CamcorderProfile.hasProfile(cameraId, quality);
    }

    @Override
    public final CamcorderProfile getCamcorderProfile(int cameraId, int quality) {
        return CamcorderProfile.get(cameraId, quality);
    }

    @Override
    public Exception getException(Status status) {
        return StatusExceptionFactory.fromStatus(status);
    }

    /**
     * Blocks the caller for up to timeoutMs while fresh fixes arrive, then returns and caches the
     * most accurate one. Without a LocationManager it falls back to last-known fixes up to 2
     * minutes old. With no usable provider or no fresh fix, the fallback limit is 1 minute.
     * LocationTask is posted to the main looper, so calling this on the main thread holds that
     * task back until the wait times out.
     */
    public LocationFix requestLocation(Context context, long timeoutMs) {
        try {
            context.getClass();
        if (context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }


        LocationManager locationManager = context.getSystemService(LocationManager.class);
        if (locationManager == null) {
            return getLastKnownLocation(context, 2*60*1000);
        }
        IntentList candidates = new IntentList(10);
        // gps is tried only with fine permission; network needs only to be enabled.
        if (context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && locationManager.isProviderEnabled("gps")) {
                candidates.add("gps");

        }
        if (locationManager.isProviderEnabled("network")) {
            candidates.add("network");
        }
        IntentList providers = ComponentUtils.build(candidates);

        if (providers.isEmpty()) {
            return  getLastKnownLocation(context, 60*1000);
        }
        ChoiceState choiceState = new ChoiceState();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // One count per provider, e.g. 2 for gps and network, so the latch opens once every
        // provider has reported even if none is accurate enough.
        AtomicInteger atomicInteger = new AtomicInteger(providers.size());
        final Handler handler = new Handler(Looper.getMainLooper());
        final CancellationSignal cancellationSignal = new CancellationSignal();
        List<Object> list = new java.util.ArrayList();

        handler.post(new LocationTask(
                providers,
                locationManager,
                cancellationSignal,
                context,
                list,
                atomicInteger,
                countDownLatch,
                choiceState));
        // The boolean result is ignored: on timeout the method still uses whatever best fix has
        // been stored; an InterruptedException reaches the catch below after the finally cleanup.
        try {
            countDownLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } finally {
            // Cancels the signal handed to LocationTask, then posts ProviderRunnable with the same
            // list to the same main-looper handler, so it runs after LocationTask in posting order.
            cancellationSignal.cancel();
            handler.post(
                    new ProviderRunnable(
                            10,
                            list,
                            locationManager));
        }

        Location profile = null;


        synchronized (locationLock) {
            profile = (Location) choiceState.value;
        }

        LocationFix result;
        if (profile != null) {

            // Unlike getLastKnownLocation, this stamps the fix with the current time rather than
            // its own age; caching it lets later getLastKnownLocation calls return it without
            // querying providers.
            LocationFix fix = new LocationFix(
                    profile.getLatitude(),
                    profile.getLongitude(),
                    profile.getAccuracy(),
                    android.os.SystemClock.elapsedRealtime());
            cachedLocation = fix;
            // The cast truncates toward zero, so 12.7 m is logged as 12.
            int accuracyInt = (int) profile.getAccuracy();
            OfferDiagnostics.log("localiza\u00e7\u00e3o na hora: precis\u00e3o " + accuracyInt + " m (" + profile.getProvider() + ")");
            result = fix;
        } else {
            result =  getLastKnownLocation(context, 60*1000);
        }
        return result;
    } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw lets this path end without a value while the
            // original Throwable propagates unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Resolves an Executor under a key chosen by kind and wraps it in ExecutorProvider. Kinds 5
     * and 6 use EventExecutorKey, 7 and 8 BackgroundExecutorKey, and 9 and 10 UiExecutorKey. Kind
     * 11 and every other kind use DefaultExecutorKey. The container must be a ComponentResolver or
     * the cast throws ClassCastException.
     */
    @Override
    public final Object create(ComponentContainer componentContainer) {

        switch (kind)
        {
            case 11: {
                            DependencyKey key = new DependencyKey(DefaultExecutorKey.class, Executor.class);
            Object resolved = ((ComponentResolver) componentContainer).resolve(key);
            // Throws NullPointerException if resolution gives null, before the cast.
            resolved.getClass();
            Executor executor = (Executor) resolved;
            return new ExecutorProvider(executor);
        }
        case 8:
            {

            DependencyKey key = new DependencyKey(BackgroundExecutorKey.class, Executor.class);
            Object resolved = ((ComponentResolver) componentContainer).resolve(key);
            resolved.getClass();
            Executor executor = (Executor) resolved;
            return new ExecutorProvider(executor);



            }
            case 9: {
                DependencyKey key = new DependencyKey(UiExecutorKey.class, Executor.class);
                Object resolved = ((ComponentResolver) componentContainer).resolve(key);
                resolved.getClass();
                Executor executor = (Executor) resolved;
                return new ExecutorProvider(executor);
            }
            case 10:
                {

                DependencyKey key = new DependencyKey(UiExecutorKey.class, Executor.class);
                Object resolved = ((ComponentResolver) componentContainer).resolve(key);
                resolved.getClass();
                Executor executor = (Executor) resolved;
                return new ExecutorProvider(executor);



            }
            case 6: {
                DependencyKey key = new DependencyKey(EventExecutorKey.class, Executor.class);
                Object resolved = ((ComponentResolver) componentContainer).resolve(key);
                resolved.getClass();
                Executor executor = (Executor) resolved;
                return new ExecutorProvider(executor);
            }
            case 5: {
                DependencyKey key = new DependencyKey(EventExecutorKey.class, Executor.class);
                Object resolved2 = ((ComponentResolver) componentContainer).resolve(key);
                resolved2.getClass();
                Executor executor2 = (Executor) resolved2;
                return new ExecutorProvider(executor2);
            }
            case 7: {
                DependencyKey key = new DependencyKey(BackgroundExecutorKey.class, Executor.class);
                Object resolved = ((ComponentResolver) componentContainer).resolve(key);
                resolved.getClass();
                Executor executor = (Executor) resolved;
                return new ExecutorProvider(executor);
        }

            default: {
                DependencyKey key = new DependencyKey(DefaultExecutorKey.class, Executor.class);
                Object resolved = ((ComponentResolver) componentContainer).resolve(key);
                resolved.getClass();
                Executor executor = (Executor) resolved;
                return new ExecutorProvider(executor);
            }

        }

    }

    @Override
    public final boolean isSupported(EventItem key) {
        return false;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast checks nothing at runtime and the original Throwable is thrown
        // as is; the caller infers T as RuntimeException, so checked exceptions need no throws
        // clause.
        throw (T) thrown;
    }
}
