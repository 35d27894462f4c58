/*
 * Plain two-state enum, COM_VIDEO and SEM_VIDEO, with no fields or methods.
 */
package edson.deda.aplicativos.app.enums

enum class SplashTelaCheia { COM_VIDEO, SEM_VIDEO }
