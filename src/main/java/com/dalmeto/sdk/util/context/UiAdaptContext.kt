/*
 * Wraps a Context so that its resources, assets and inflated layouts come from a Resources object
 * that can be replaced later.
 */
package com.dalmeto.sdk.util.context

import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import android.content.res.Resources
import android.view.LayoutInflater
import com.dalmeto.sdk.util.ui.internal.createBaseUiContext

/**
 * 使用由初始化器生成的资源的Context包装
 */
open class UiAdaptContext(
    base: Context,
    initializer: Context.() -> Context = {this}
) : ContextWrapper(base) {
    // Built once: the initializer runs on the derived base UI context and may return another
    // Context, whose resources are kept; by default it returns its receiver.
    private var mResources = base.createBaseUiContext().initializer().resources

    @Synchronized internal fun updateResources(resources: Resources) {
        mResources = resources
    }

    override fun getResources(): Resources = mResources
    // Assets follow the current Resources, so an update changes them too.
    override fun getAssets(): AssetManager = mResources.assets
    override fun getSystemService(name: String) = super.getSystemService(name).let {
        if (it is LayoutInflater) it.cloneInContext(this) // 如果要用Context的layoutInflater，应该得到一个克隆的对象
        else it
    }
}
