/*
 * Open class with one method, a, that takes a position and throws on every call.
 */
package e.b.a.a.a.e

open class c_2 {

    fun a(pos: Int) {
      @Suppress("NULL_FOR_NONNULL_TYPE")
      throw null!!
    }

}
