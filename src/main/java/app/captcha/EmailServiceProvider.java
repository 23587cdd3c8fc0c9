package app.captcha;

import Yh.l_2;
import Yh.m_2;

import bl.y_2;

import com.fenvaro.notes.encryption.network.service.EmailService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class EmailServiceProvider {

    public static final Factory factory = new Factory();
    /**
     * The default service comes from Holder.shared, so every Factory caller goes through one
     * provider and its HTTP client.
     */
    public static final l_2 defaultServiceLazy = m_2.b(() -> { return createDefaultService(); });

    public final l_2 httpClientLazy = m_2.b(() -> { return createHttpClient(); });
    public final l_2 serviceLazy = m_2.b(() -> { return createService(this); });

    public static final l_2 getDefaultServiceLazy() {
        return defaultServiceLazy;
    }

    /**
     * Long timeouts are set here: five minutes, 100 seconds and 40 seconds.
     */
    public static final OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .d(5, TimeUnit.MINUTES)
                .f(100, TimeUnit.SECONDS)
                .g(40, TimeUnit.SECONDS)
                .b();
    }

    /**
     * Each provider builds its service on its own HTTP client.
     */
    public static final EmailService createService(EmailServiceProvider provider) {
        return (EmailService) new y_2.b_2()
                .f(provider.getHttpClient())
                .b("https://captcha.example/")
                .d()
                .b(EmailService.class);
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

    /**
     * The JVM creates Holder's shared provider only when the class is first used.
     */
    public static final class Holder {

        public static final Holder instance = new Holder();
        public static final EmailServiceProvider shared = new EmailServiceProvider();

        public final EmailServiceProvider getShared() {
            return shared;
        }
    }
}
