package com.iqiyi.pizza.ext

import android.support.v4.app.Fragment

import com.iqiyi.pizza.R

/**
 * 页面右进右出 动画，在 "transaction.commit()" 与 "activity.startActivity()" 之后调用加(不用 activity.finish()) <br></br>
 * 执行事务方式1：
 * <pre>
 * FragmentTransaction transaction = manager.beginTransaction();
 * TransactionFragment fragment = TransactionFragment.newInstance();
 * transaction.hide(this).add(R.id.container, fragment, "fragment").addToBackStack(null).commit();
 * getActivity().rightInTransition();
</pre> *
 *
 *
 * 执行事务方式2：
 * <pre class="prettyprint">
 * android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
 * OtherFragment fragment = OtherFragment.newInstance();
 * transaction.hide(TransactionSampleFragment.this).add(R.id.container,
 * fragment, "fragment").addToBackStack(null).commit();
 * getActivity().rightInTransition();
</pre> *
 */
fun Fragment.rightInTransition() {
    // Does nothing when the fragment is detached and `activity` is null. Call it after commit() or
    // startActivity(), as described above.
    activity?.overridePendingTransition(R.anim.anim_act_right_in, R.anim.anim_act_transition_still)
}
