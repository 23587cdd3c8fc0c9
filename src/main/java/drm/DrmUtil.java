/*
 * Helpers for DRM error handling and license requests. toErrorCode turns a thrown DRM error into a
 * numeric code by checking exception types in a fixed order, then falls back to a caller-given
 * reason. fetchWithRedirects sends a request body and follows 307/308 redirects itself, asking
 * getRedirectLocation whether each failure may move to a new address. Any failure ends in a
 * DrmSessionException.
 */
package drm;

import util.Utils;

import datasource.DataSourceFactory;
import datasource.HttpStatusException;
import datasource.RequestSpec;
import datasource.RequestStats;
import datasource.RetryableRequest;

import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;
import android.os.Build;

import java.util.List;
import java.util.Map;

import stream.RequestExecutor;

public abstract class DrmUtil {

    public abstract static class ResetChecker {

        public static boolean isResetException(Throwable error) {
            return error instanceof MediaDrmResetException;
        }
    }

    // On API 34 creating a NotProvisionedException can fail with a NoSuchMethodError.
    public static boolean isNotProvisionedLinkError(Throwable e) {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && e instanceof NoSuchMethodError
                && e.getMessage() != null
                && e.getMessage().contains("Landroid/media/NotProvisionedException;.<init>(");
    }

    // On API 34 creating a ResourceBusyException can fail with a NoSuchMethodError.
    public static boolean isResourceBusyLinkError(Throwable e) {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && e instanceof NoSuchMethodError
                && e.getMessage() != null
                && e.getMessage().contains("Landroid/media/ResourceBusyException;.<init>(");
    }

    public static int toErrorCode(Throwable e, int reason) {
        // State exceptions take priority. Their diagnostic info is parsed and mapped by Utils, and
        // none of the type checks below are reached.
        if (e instanceof MediaDrm.MediaDrmStateException) {
            String diagnosticInfo = ((MediaDrm.MediaDrmStateException) e).getDiagnosticInfo();
            int drmErrorCode = Utils.parseDiagnosticInfo(diagnosticInfo);
            return Utils.toCode(drmErrorCode);
        }

        if (ResetChecker.isResetException(e))
            return 6006;
        if (e instanceof NotProvisionedException || isNotProvisionedLinkError(e))
            return 6002;
        if (e instanceof DeniedByServerException)
            return 6007;
        if (e instanceof DrmUnavailableException)
            return 6001;
        if (e instanceof DrmSessionManager.ProvisionException)
            return 6003;
        if (e instanceof LicenseException)
            return 6008;

        // Reached only when no known type matched. Example: reason 2 gives 6004 and reason 3 gives
        // 6002, while any reason other than 1, 2 or 3 throws IllegalArgumentException.
        switch (reason) {
            case 1: return 6006;
            case 2: return 6004;
            case 3: return 6002;
            default: throw new IllegalArgumentException();
        }
    }

    public static byte[] fetchWithRedirects(DataSourceFactory dataSource, String url, byte[] data,
            Map headers) throws DrmSessionException {
        RequestStats stats = new RequestStats(dataSource);
        RequestSpec spec = new RequestSpec.Builder()
                .url(url)
                .headers(headers)
                .method(2)
                .body(data)
                .flags(1)
                .build();
        // Counts the redirects already followed. It is passed to getRedirectLocation so the chain
        // stops after five.
        int i = 0;

        try {
            RequestSpec currentSpec = spec;
            // Follow 307/308 redirects by hand, up to the limit in getRedirectLocation.
            while (true) {
                RetryableRequest retryableRequest = new RetryableRequest(stats, currentSpec);
                try {
                    return RequestExecutor.execute(retryableRequest);
                }
                catch (HttpStatusException e) {
                    String redirectedUrl = getRedirectLocation(e, i);
                    // A status other than 307/308, a missing Location header or the attempt limit
                    // all rethrow the original HTTP error, which the outer catch then wraps.
                    if (redirectedUrl == null)
                        throw e;
                    i++;
                    currentSpec = currentSpec.toBuilder().url(redirectedUrl).build();
                } finally {
                    Utils.close(retryableRequest);
                }
            }
        }
        catch (Exception exception) {
            // The wrapper reports the first spec, not a redirected one. Its stats come from the
            // single stats object shared by every attempt.
            throw new DrmSessionException(spec, stats.getElapsedMs(), stats.getStatusCode(),
                    stats.getBytesReceived(), exception);
        }
    }

    public static String getRedirectLocation(HttpStatusException e, int numAttempt) {
        int statusCode = e.statusCode;
        // Example: with numAttempt 4, a 307 that has a Location header is followed; with
        // numAttempt 5, null is returned, so at most five redirects happen.
        if ((statusCode == 307 || statusCode == 308) && numAttempt < 5) {
            Map headers = e.headers;
            if (headers != null) {
                List locations = (List) headers.get("Location");
                // Only the first Location value is used. An absent or empty list ends redirect
                // handling.
                if (locations != null && !locations.isEmpty())
                    return (String) locations.get(0);
            }
        }

        return null;
    }
}
