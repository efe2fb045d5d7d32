/*
 * Base for the app's screens: inflation wrapped in a toolbar, lookup of a callback host up the
 * parent chain, and nested back handling. handleBack recurses depth-first. The deepest visible
 * child gets the first chance, then this fragment's shouldInterceptBack, then its own child back
 * stack.
 */
package com.gl.internal.presentation.ui.base;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.ui.TransitionDirection;
import com.gl.internal.presentation.ui.views.transition.slide.SlideTransition;

import java.util.List;

public class BaseFragment extends Fragment {

    public static View inflateWithToolbar(LayoutInflater inflater, ViewGroup container, int contentLayout) {
        // Not attached here; the caller returns this view from onCreateView and the framework
        // attaches it.
        View view = inflater.inflate(R.layout.f_base_toolbar, container, false);
        inflater.inflate(contentLayout, (ViewGroup) view.findViewById(R.id.base_content), true);

        return view;
    }

    /**
     * The nearest matching parent fragment wins. If none matches, the activity is cast, which
     * throws ClassCastException when the activity is not of that type.
     */
    public <T> T findHost(Class<T> hostType) {
        Fragment parent = getParentFragment();
        while (parent != null) {
            if (hostType.isInstance(parent)) {
                return hostType.cast(parent);
            }

            parent = parent.getParentFragment();
        }

        return hostType.cast(getActivity());
    }

    public boolean shouldInterceptBack() {
        return false;
    }

    public final void replaceWithTransition(BaseFragment screen, TransitionDirection direction) {
        if (direction != TransitionDirection.None) {
            new SlideTransition(direction).start(getContext());
        }
        // No back-stack entry is added, so back does not return to the replaced screen.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.content, screen)
                .commit();
    }

    public final boolean handleBack() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f instanceof BaseFragment && f.getView() != null && ((BaseFragment) f).handleBack()) {
                    return true;
                }
            }
        }

        // A true from shouldInterceptBack consumes the press before this fragment's own back stack
        // is popped.
        if (shouldInterceptBack()) {
            return true;
        } else if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStackImmediate();
            return true;
        }
        return false;
    }
}
