/*
 * Single-method callback receiving one Int; lambdas can implement it.
 */
package app.ui.base

fun interface IntValueListener {
    fun onValue(v: Int)
}
