/*
 * Splash calls carregarAdMobAppOpen for APP_OPEN and carregarAdMob for INTERSTICIAL.
 */
package edson.deda.aplicativos.app.enums

enum class SplashTipoAnuncio { APP_OPEN, INTERSTICIAL }
