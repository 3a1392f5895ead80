/*
 * Gives fragments a fixed creation sequence: onCreateView inflates fragmentLayout, binds
 * ButterKnife views to it, then calls the three hooks in order, and onDestroyView releases the
 * binding.
 */
package com.example.ali.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltaria.cutils.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments. Subclasses set fragmentLayout before super.onCreateView; then
 * instance(View), findViewAndSetListener(View) and showView() run in that order.
 */
public class BaseFragment extends Fragment {

    /**
     * The layout resource inflated in onCreateView; the subclass must set it first, since 0 is not
     * a valid layout.
     */
    protected int fragmentLayout;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(fragmentLayout, container, false);
        // Binding comes right after inflation so @BindView fields are filled before any hook reads
        // them.
        unbinder = ButterKnife.bind(this, fragmentView);
        instance(fragmentView);
        findViewAndSetListener(fragmentView);
        showView();
        return fragmentView;
    }

    protected void instance(View fragmentView) {
    }

    protected void findViewAndSetListener(View fragmentView) {
    }

    protected void showView() {
    }

    public void toast(String msg) {
        // getActivity() is null once the fragment is detached, for example when a late network
        // answer arrives, and the toast is then skipped.
        if (getActivity() != null) {
            Toast.msg(getActivity(), msg);
        }
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields so the destroyed view is not held; the null
        // assignment makes a second call harmless.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
