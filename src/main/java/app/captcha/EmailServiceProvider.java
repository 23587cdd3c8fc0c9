/*
 * Builds a Retrofit EmailService over an OkHttp client. Each provider creates both once, on first
 * use, and then reuses them. The static path runs Factory.getService to defaultServiceLazy to
 * createDefaultService. That method takes the one shared provider in Holder and calls its
 * getService, which fires serviceLazy. The resulting createService call pulls that provider's own
 * client and reads baseUrl at that moment.
 */
package app.captcha;

import kotlin.Lazy;
import kotlin.LazyKt;

import retrofit2.Retrofit;

import com.fenvaro.notes.encryption.network.service.EmailService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class EmailServiceProvider {

    public static final Factory factory = new Factory();
    /**
     * The captcha mail server's base URL; a run on this machine points it at a local server
     * before the first call.
     */
    public static String baseUrl = "https://captcha.example/";
    /**
     * Set baseUrl before this is first read: the service it yields captures the URL once, and
     * later changes never reach it.
     */
    public static final Lazy defaultServiceLazy = LazyKt.lazy(() -> { return createDefaultService(); });

    public final Lazy httpClientLazy = LazyKt.lazy(() -> { return createHttpClient(); });
    public final Lazy serviceLazy = LazyKt.lazy(() -> { return createService(this); });

    public static final Lazy getDefaultServiceLazy() {
        return defaultServiceLazy;
    }

    /**
     * Waits up to five minutes to connect, 100 seconds between reads and 40 seconds between
     * writes.
     */
    public static final OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Retrofit rejects a base URL whose path does not end in '/', so any value put into baseUrl
     * needs the trailing slash.
     */
    public static final EmailService createService(EmailServiceProvider provider) {
        return (EmailService) new Retrofit.Builder()
                .client(provider.getHttpClient())
                .baseUrl(baseUrl)
                .build()
                .create(EmailService.class);
    }

    public static final EmailService createDefaultService() {
        return Holder.instance.getShared().getService();
    }

    public final OkHttpClient getHttpClient() {
        Object value = this.httpClientLazy.getValue();
        return (OkHttpClient) value;
    }

    public final EmailService getService() {
        Object value = this.serviceLazy.getValue();
        return (EmailService) value;
    }

    public static final class Factory {

        public Factory() {
        }

        public final EmailService getService() {
            return (EmailService) EmailServiceProvider.getDefaultServiceLazy().getValue();
        }
    }

    public static final class Holder {

        public static final Holder instance = new Holder();
        public static final EmailServiceProvider shared = new EmailServiceProvider();

        public final EmailServiceProvider getShared() {
            return shared;
        }
    }
}
