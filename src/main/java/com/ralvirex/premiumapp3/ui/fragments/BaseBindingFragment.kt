package com.ralvirex.premiumapp3.ui.fragments

import androidx.viewbinding.ViewBinding

/**
 * A screen whose views come from a ViewBinding: the subclass inflates it into [_binding] in
 * onCreateView; it is cleared when the view goes.
 */
abstract class BaseBindingFragment<T : ViewBinding> : BaseFragment() {

    var _binding: T? = null

    /** The views; only between onCreateView and onDestroyView. */
    val binding: T get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
