/*
 * MainActivity's back press asks this first; true from voltarNoWebView consumes the press.
 */
package edson.deda.aplicativos.app.interfaces

interface ControleWebView {
    fun webViewPodeVoltar(): Boolean
    fun voltarNoWebView(): Boolean
}
