/*
 * Shows a fragment that only inflates the blank layout.
 */
package com.prirero.android.fragments

import androidx.fragment.app.Fragment

import com.roche.mytrialconnect.R

class BlankFragment : Fragment(R.layout.fragment_blank)
