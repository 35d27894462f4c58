package edson.deda.aplicativos

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Robolectric answers Firebase Sessions' bindService with a null binder, so its background
 * thread fails. Crashlytics passes uncaught errors on to the default handler, and ends the JVM
 * when there is none: this listener (surefire's "listener" property) sets one that reports them.
 */
class ErrosDeFundo : RunListener() {
    override fun testRunStarted(description: Description?) {
        // Prints instead of rethrowing, so a background failure neither ends the run nor fails a
        // test. It is set once, before the first test.
        Thread.setDefaultUncaughtExceptionHandler { thread, erro -> System.err.println("Uncaught in ${thread.name}: $erro") }
    }
}
