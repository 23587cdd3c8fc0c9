package auth.signin

import android.accounts.Account
import android.os.Looper
import com.faceunity.camera6.AppTestRunner
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.internal.ClientSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The sign-in API the program registers builds its client on the sign-in stand-in and hands back its answer. */
@RunWith(AppTestRunner::class)
class SignInApiTest {

    private val settings = ClientSettings(Account("user@example.com", "com.google"), setOf(SignInApi.emailScope, SignInApi.profileScope))

    @Test
    fun signInThroughTheRegisteredApiAnswersThatNoSignInServiceIsThere() {
        var failure: ConnectionResult? = null
        val client = SignInApi.signInApiClient.clientBuilder.buildClient(
            RuntimeEnvironment.getApplication(), Looper.getMainLooper(), settings, SignInOptions.DEFAULT, null,
            GoogleApiClient.OnConnectionFailedListener { failure = it },
        ) as SignInClient

        var answer: ConnectionResult? = null
        client.setClient { answer = it }
        ShadowLooper.idleMainLooper()

        assertEquals(ConnectionResult.SERVICE_MISSING, answer!!.errorCode)
        assertSame(answer, failure)
    }

    @Test
    fun internalApiBuildsNoClientAndOtherOptionsAreRefused() {
        val context = RuntimeEnvironment.getApplication()
        assertThrows(NullPointerException::class.java) {
            SignInApi.signInInternalApiClient.clientBuilder.buildClient(context, Looper.getMainLooper(), settings, null, null, null)
        }
        assertThrows(ClassCastException::class.java) {
            SignInApi.signInClientBuilder.buildClient(context, Looper.getMainLooper(), settings, "options", null, null)
        }
    }
}
