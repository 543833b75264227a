package com.prirero.android.adapters.decoration

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/** A line between the rows of an agenda day. */
class AgendaDividerDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)
