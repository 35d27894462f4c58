/*
 * Sends debug, verbose and warning messages through Timber under one shared tag, each formatted by
 * the same helper.
 */
package edson.deda.aplicativos.telas

import timber.log.Timber

object MyLog {

    fun myLog(who: Any?, msg: Any?, args: Any? = null) {
        Timber.tag("@!!!").d(formatMessage(who, msg, args))
    }

    fun myLogV(who: Any?, msg: Any?, args: Any? = null) {
        Timber.tag("@!!!").v(formatMessage(who, msg, args))
    }

    fun myLogW(who: Any?, msg: Any?, args: Any? = null) {
        Timber.tag("@!!!").w(formatMessage(who, msg, args))
    }



    /**
     * A null who prints as "null" because that is not blank. The Extra line appears only for
     * non-null extra, so ("a", "b") gives "Who:    a\nMsg:    b".
     */
    private fun formatMessage(who: Any?, message: Any?, extra: Any? = null): String {

        return StringBuilder().apply {

            if (who.toString().isNotBlank()) {
                append("Who:    $who")
                append("\n")
            }

            append("Msg:    $message")

            if (extra != null) {
                append("\n")
                append("Extra:  $extra")
            }

        }.toString().trim()
    }
}
