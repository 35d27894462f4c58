/*
 * Splash loads AdMob unless PANGLE, and Pangle unless ADMOB, so ADMOB_E_PANGLE loads both.
 */
package edson.deda.aplicativos.app.enums

enum class SplashRedeAtiva { ADMOB, PANGLE, ADMOB_E_PANGLE }
