/*
 * Builds one transaction on the activity's support fragment manager in this order: animations,
 * then replace or add into container, then an optional back-stack entry named by the fragment's
 * class, then commit.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import com.zalnetor.R

/** Shows [fragment] in the activity's `container` frame, over or instead of what is there. */
fun AppCompatActivity.addFragment(fragment: Fragment, addToBackStack: Boolean, isReplace: Boolean, animType: AnimationType) {
    val transaction = supportFragmentManager.beginTransaction()
    when (animType) {
        AnimationType.fadeInfadeOut -> transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out,
                android.R.animator.fade_in, android.R.animator.fade_out)
    }
    if (isReplace) transaction.replace(R.id.container, fragment) else transaction.add(R.id.container, fragment)
    if (addToBackStack) transaction.addToBackStack(fragment.javaClass.simpleName)
    // commit() schedules the change instead of running it at once, and it throws once the
    // activity's state has been saved.
    transaction.commit()
}
