// Stands for the class that view binding generates from fragment_dashboard.xml, which this build cannot.
package com.galbetor.app.databinding

import android.view.View

class FragmentDashboardBinding private constructor(val root: View) {

    companion object {
        fun bind(view: View) = FragmentDashboardBinding(view)
    }
}
