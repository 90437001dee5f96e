/*
 * Fragment that turns the user-visible hint and its own pause and resume into onVisible and
 * onInvisible calls for subclasses to override.
 */
package com.beltador.gamelib.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class LazyLoadFragment extends Fragment {

    /**
     * Keeps a hint that arrives before onCreate from reporting onInvisible.
     */
    private boolean mHasCreated = false;
    private boolean mVisible = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mHasCreated = true;
        super.onCreate(savedInstanceState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            mVisible = true;
            // A hint that arrives before the view exists only records visibility, and onResume
            // delivers onVisible later.
            if (getView()!=null){
                onVisible();
            }
        } else {
            mVisible = false;
            if (mHasCreated){
                onInvisible();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing while marked visible reports invisible; resuming reports visible again.
        if (mVisible){
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVisible&&getView()!=null){
            onVisible();
        }
    }

    public void  onVisible(){

    }

    public void  onInvisible(){

    }
}
