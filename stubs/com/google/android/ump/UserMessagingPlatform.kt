// Stand-in for Google's consent SDK (not served by any registry here): a plain local replacement.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager

class FormError(val errorCode: Int, val message: String)

class ConsentDebugSettings private constructor(val debugGeography: Int) {
    object DebugGeography {
        const val DEBUG_GEOGRAPHY_DISABLED = 0
        const val DEBUG_GEOGRAPHY_EEA = 1
        const val DEBUG_GEOGRAPHY_NOT_EEA = 2
    }

    class Builder(context: Context) {
        private var debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED
        fun setDebugGeography(debugGeography: Int) = apply { this.debugGeography = debugGeography }
        fun build() = ConsentDebugSettings(debugGeography)
    }
}

class ConsentRequestParameters private constructor(val consentDebugSettings: ConsentDebugSettings?) {
    class Builder {
        private var consentDebugSettings: ConsentDebugSettings? = null
        fun setConsentDebugSettings(settings: ConsentDebugSettings?) = apply { consentDebugSettings = settings }
        fun build() = ConsentRequestParameters(consentDebugSettings)
    }
}

interface ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }
}

/**
 * Consent state of this process. After an update, consent and privacy options are required when
 * the request's debug geography is the EEA, and not required otherwise. Without a network the
 * update fails and leaves the state unknown, so ads can't be requested.
 */
class ConsentInformation internal constructor() {
    enum class PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }

    internal var consentimentoObtido = false
    var privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.UNKNOWN
        private set

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    ) {
        val rede = activity.getSystemService(ConnectivityManager::class.java)?.activeNetwork
        if (rede == null) {
            privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.UNKNOWN
            consentimentoObtido = false
            onFailure.onConsentInfoUpdateFailure(FormError(1, "No network"))
            return
        }
        // Decided from the debug geography alone in this stub, unlike UMP, which asks its server.
        val eea = params.consentDebugSettings?.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA
        privacyOptionsRequirementStatus =
            if (eea) PrivacyOptionsRequirementStatus.REQUIRED else PrivacyOptionsRequirementStatus.NOT_REQUIRED
        if (!eea) consentimentoObtido = false
        onSuccess.onConsentInfoUpdateSuccess()
    }

    fun canRequestAds() = privacyOptionsRequirementStatus == PrivacyOptionsRequirementStatus.NOT_REQUIRED || consentimentoObtido
}

object UserMessagingPlatform {
    private val consentInformation = ConsentInformation()

    @JvmStatic
    fun getConsentInformation(context: Context) = consentInformation

    /** Shows the consent form where consent is required and not yet given; the form closes at once, consent given. */
    @JvmStatic
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        if (consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
            // Consent is given at once with no form shown, unlike UMP, which waits for the user.
            consentInformation.consentimentoObtido = true
        listener.onConsentFormDismissed(null)
    }

    /** The privacy options form closes at once; where it is not required it reports an error instead. */
    @JvmStatic
    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        if (consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
            listener.onConsentFormDismissed(null)
        else
            listener.onConsentFormDismissed(FormError(2, "Privacy options form is not required"))
    }
}
