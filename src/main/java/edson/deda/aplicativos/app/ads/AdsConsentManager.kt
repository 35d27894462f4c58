/*
 * Wraps the User Messaging Platform consent information in one lazily created instance.
 * gatherConsent refreshes the consent status and, only if that request succeeds, loads and shows
 * the form when the platform requires one. Either way it reports the outcome to a single listener.
 * canRequestAds and isPrivacyOptionsRequired read whatever status the consent information holds
 * when they are called.
 */
package edson.deda.aplicativos.app.ads

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import edson.deda.aplicativos.Configuracoes

/**
 * One per process, over the consent SDK's consent information.
 */
class AdsConsentManager private constructor(context: Context) {

    private val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    /**
     * Being a fun interface, it lets callers pass a lambda; error is null when the form step ended
     * without error.
     */
    fun interface OnConsentGatheringCompleteListener {
        fun consentGatheringComplete(error: FormError?)
    }

    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    fun isPrivacyOptionsRequired() =
        consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    /**
     * Updates the consent information and shows the consent form where it is required.
     */
    fun gatherConsent(activity: Activity, listener: OnConsentGatheringCompleteListener) {
        val debugSettings = ConsentDebugSettings.Builder(activity).apply {
            // With the test flag on, the device is treated as inside the EEA, so the form can
            // appear outside it too.
            if (Configuracoes.TESTE_FORMULARIO_GDPR)
                setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
        }.build()
        val params = ConsentRequestParameters.Builder().setConsentDebugSettings(debugSettings).build()

        // The form step runs only in the success callback; a failed update skips the form and
        // hands its error straight to the listener.
        consentInformation.requestConsentInfoUpdate(activity, params, {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                listener.consentGatheringComplete(formError)
            }
        }, { requestConsentError -> listener.consentGatheringComplete(requestConsentError) })
    }

    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, listener)
    }

    companion object {
        @Volatile
        private var instance: AdsConsentManager? = null

        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: AdsConsentManager(context).also { instance = it }
            }
    }
}
