/*
 * Container fragment that picks the first screen of the login flow and hosts the flow's screens in
 * its child fragment manager. onCreate chooses the child from the "TAG" argument, onCreateView
 * inflates the container layout, and goBack pops the child back stack.
 */
package com.mc.sdk.user.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mc.sdk.xutils.tools.utils.ResUtil;

public class StackFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment newFragment = null;
        // With no arguments, HomeFgt is the default. A TAG naming SelectLoginFgt or HomeFgt picks
        // that class, and any other TAG leaves newFragment null, so no child is added.
        if (getArguments() == null) {
            newFragment = new HomeFgt();
        } else {
            String key = getArguments().getString("TAG");
            if (SelectLoginFgt.class.getSimpleName().equals(key)) {
                newFragment = new SelectLoginFgt();
            } else if (HomeFgt.class.getSimpleName().equals(key)) {
                newFragment = new HomeFgt();
            }

        }
        // A restored stack already holds its restored child, so a new one is added only on a
        // first create.
        if (newFragment != null && savedInstanceState == null) {
            // The child gets this fragment's own arguments, TAG included.
            newFragment.setArguments(getArguments());
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // The child goes into the mc_child_fragment container under the tag "Login".
            ft.add(ResUtil.view(getActivity(), "mc_child_fragment"), newFragment, "Login").commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(ResUtil.layout(getActivity(), "mc_fragment_stack"), container, false);
    }

    public void goBack() {
        // Pops the latest child back-stack entry; with an empty back stack this does nothing.
        getChildFragmentManager().popBackStack();
    }

}
