/*
 * Base for fragments. It sets up the context and preferences on attach, runs a subclass's setup on
 * the first view creation only, and keeps one loading dialog reference that subclasses show and
 * dismiss.
 */
package com.galbetor.app.base

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.galbetor.app.R
import com.galbetor.app.utils.Preferences

@Suppress("DEPRECATION")
abstract class BaseFragment : Fragment() {

    var rootView: View? = null
    /**
     * Set in onAttach, as preferences is. Reading either before the fragment is attached throws.
     */
    lateinit var ctx: Context
    lateinit var preferences: Preferences
    private var initialized = false
    private var progressDialog: ProgressDialog? = null

    abstract fun initializeComponent(rootView: View)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
        preferences = Preferences(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Once: the rootView that is kept survives a return from the back stack.
        if (!initialized) {
            initialized = true
            initializeComponent(view)
        }
    }

    fun showProgressDialog(context: Context) {
        progressDialog = ProgressDialog.show(context, null, getString(R.string.loading))
    }

    fun dismissProgressDialog() {
        // Does nothing when no dialog has been shown yet.
        progressDialog?.dismiss()
    }
}
