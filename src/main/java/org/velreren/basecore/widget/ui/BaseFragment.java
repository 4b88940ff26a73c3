/*
 * Fragment base class that writes a DebugLog.a trace line for each lifecycle callback it overrides
 * and otherwise defers to the support Fragment behaviour.
 */
package org.velreren.basecore.widget.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.android.corejar.debug.DebugLog;

public class BaseFragment extends Fragment
{

    /**
     * Always BaseFragment's own class name, not the runtime subclass, so traces from every
     * subclass share this one tag.
     */
    private final String className = BaseFragment.class.getName();

    public void onAttach(Context context)
    {
        // Setup callbacks (attach, create, start, resume) log after calling super, so the trace
        // marks a step that has completed.
        super.onAttach(context);
        DebugLog.a(className, "onAttach");
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        DebugLog.a(className, "onCreate");
    }

    public android.view.View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        DebugLog.a(className, "onCreateView");
        // The support Fragment default returns null, so a subclass that needs a view must override
        // this.
        return super.onCreateView(layoutinflater, viewgroup, bundle);
    }

    public void onDestroy()
    {
        // Teardown callbacks (destroy, detach, pause, stop) log before calling super, so the line
        // is written before the framework tears anything down.
        DebugLog.a(className, "onDestroy");
        super.onDestroy();
    }

    public void onDetach()
    {
        DebugLog.a(className, "onDetach");
        super.onDetach();
    }

    public void onHiddenChanged(boolean hidden)
    {
        // The new flag is appended, e.g. "onHiddenChanged=true" when the fragment is being hidden.
        DebugLog.a(className, (new StringBuilder()).append("onHiddenChanged=").append(hidden).toString());
        super.onHiddenChanged(hidden);
    }

    public void onPause()
    {
        DebugLog.a(className, "onPause");
        super.onPause();
    }

    public void onResume()
    {
        super.onResume();
        DebugLog.a(className, "onResume");
    }

    public void onStart()
    {
        super.onStart();
        DebugLog.a(className, "onStart");
    }

    public void onStop()
    {
        DebugLog.a(className, "onStop");
        super.onStop();
    }

    public void onViewCreated(android.view.View view, Bundle bundle)
    {
        DebugLog.a(className, "onViewCreated");
        super.onViewCreated(view, bundle);
    }
}
