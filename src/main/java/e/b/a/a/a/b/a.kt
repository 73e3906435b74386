/*
 * Builds a fade-in: one 300 ms linear ObjectAnimator that moves the view's alpha from the
 * constructor value, 0 by default, to 1. The animator is returned unstarted.
 */
package e.b.a.a.a.b

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class a(val a: Float = 0f): b_2 {

  override fun a(view: View): Array<Animator> {
    val alpha = ObjectAnimator.ofFloat(view, "alpha", a, 1f)
    return arrayOf(alpha.apply {
      setDuration(300)
      interpolator = LinearInterpolator()
    })
  }

}
