/*
 * Shows and dismisses BaseDialogFragment subclasses by class. Each class gets one cached instance,
 * keyed by its class name, and that name is also the fragment tag. show reuses the cached instance
 * and does nothing while it is still added; otherwise it sets the callback and arguments and shows
 * it on the chosen FragmentManager. dismiss only reaches instances this center created.
 */
package com.beltador.gamelib.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.LinkedHashMap;

public class DialogFragmentCenter {

    private Context mContext;
    private FragmentManager mFragmentManager;
    /**
     * Insertion-ordered cache of created dialogs. Entries are never removed, so a class maps to
     * the same instance for the whole life of the center.
     */
    private LinkedHashMap<String, BaseDialogFragment> mDialogFragments;

    public DialogFragmentCenter(FragmentActivity mActivity) {
        this(mActivity,mActivity.getSupportFragmentManager());
    }

    public DialogFragmentCenter(Fragment mFragment){
        this(mFragment,false);
    }

    public DialogFragmentCenter(Fragment mFragment,boolean isUseChildFagmentManager){
        // The BaseDialogFragment check runs after delegation because this(...) must come first. A
        // fragment that is not attached yields a null context or manager, which turns show into a
        // no-op.
        this(mFragment.getContext(),isUseChildFagmentManager?mFragment.getChildFragmentManager():mFragment.getFragmentManager());
        if (mFragment instanceof BaseDialogFragment){
            throw new IllegalArgumentException("cannot create DialogFragmentCenter in BaseDialogFragment");
        }
    }

    private DialogFragmentCenter(Context mContext,FragmentManager mFragmentManager){
        this.mContext = mContext;
        this.mFragmentManager = mFragmentManager;
        mDialogFragments = new LinkedHashMap<>();
    }

    private BaseDialogFragment findFragmentByTag(String tag){
        return mDialogFragments.get(tag);
    }

    public void show(Class<? extends BaseDialogFragment> mFragmentClz) {
        show(mFragmentClz, null,null);
    }

    /**
     *
     * @param mFragmentClz 要显示的 Fragment
     * @param callback 状态回调
     * @param params 传递的参数
     */
    public void show(Class<? extends BaseDialogFragment> mFragmentClz, BaseDialogFragment.StateCallback callback, Bundle params){
        if (mFragmentClz == null) {return;}
        if (mContext == null) {return;}
        if (mFragmentManager == null) {return;}
        // Runs queued transactions so that isAdded below reflects a show issued just before.
        mFragmentManager.executePendingTransactions();
        final String tag = mFragmentClz.getName();
        BaseDialogFragment fragment = findFragmentByTag(tag);
        BaseDialogFragment.StateCallback fragmentStateCallback = null;
        if (fragment == null){
            try {
                // Needs a public no-argument constructor; if instantiation fails, the error is
                // logged and show returns.
                fragment =  (BaseDialogFragment)Fragment.instantiate(mContext, tag);
            } catch (Exception e) {
                Log.e("DialogFragmentCenter", "cannot instantiate " + tag, e);
                return;
            }
            if (fragment == null){
                return;
            }
            try{
                mDialogFragments.put(tag,fragment);
            }catch (Exception e){}
        }
        // An instance that is already added keeps its current callback and arguments, so a
        // repeated show call changes nothing.
        if (fragment.isAdded()){
            return;
        }
        fragmentStateCallback = callback;
        fragment.setStateCallback(fragmentStateCallback);
        fragment.setArguments(params);
        fragment.show(mFragmentManager,tag);
    }


    public void dismiss(Class<? extends BaseDialogFragment> fragmentClz){
        // fragmentClz must be non-null; a class never shown through this center is ignored.
        BaseDialogFragment alarmExplorerFragment = findFragmentByTag(fragmentClz.getName());
        if (alarmExplorerFragment!=null){
            alarmExplorerFragment.dismissAllowingStateLoss();
        }
    }
}
