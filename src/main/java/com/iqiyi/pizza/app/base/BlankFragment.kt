/*
 * Fragment that inflates one fixed layout and empties its view cache each time its view is
 * destroyed, so views kept for one view lifecycle are dropped before the next.
 */
package com.iqiyi.pizza.app.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import java.util.HashMap

class BlankFragment : Fragment() {

    companion object Factory {
        fun newInstance(): BlankFragment {
            return BlankFragment()
        }
    }

    /**
     * Stays null until something assigns it, so clearing it is skipped until then.
     */
    private var viewCache: HashMap<Int, View>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_blank, container, false)
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
