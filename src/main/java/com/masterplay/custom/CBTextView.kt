/*
 * A plain AppCompatTextView subclass. @JvmOverloads lets layouts inflate it with attributes.
 */
package com.masterplay.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CBTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
