/*
 * Wraps a Kotlin lambda as a Java Runnable, calling it in run().
 */
package app.action

/**
 * @ClassName: InvokeRunnable
 */
class InvokeRunnable(@JvmField val action: () -> Unit) : Runnable {
    override fun run() {
        this.action.invoke()
    }
}
