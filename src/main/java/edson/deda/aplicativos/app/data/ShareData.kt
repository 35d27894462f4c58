/*
 * Caption and URL of a shared item; only the caption may be null.
 */
package edson.deda.aplicativos.app.data

data class ShareData(val caption: String?, val url: String)
