/*
 * Job service that, when the system starts the job, waits six seconds on the main looper and then
 * runs a ProviderRunnable given this service and the job parameters.
 */
package app.brisaro;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.Looper;

import unnamed.ProviderRunnable;

public final class ReaderWatchJob extends JobService {
    public static final int jobId = 0;

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final boolean onStartJob(final JobParameters params) {
        handler.postDelayed(new ProviderRunnable(14, this, params), 6000L);
        // Returning true tells JobScheduler the work continues after this method returns.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // Stopping drops any pending delayed run; returning true asks the system to reschedule the
        // job.
        handler.removeCallbacksAndMessages(null);
        return true;
    }
}
