package com.prirero.android.notification.inapp.data

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** One inflated in-app notification and the bottom-sheet behaviour that shows and hides it. */
class InAppNotificationView(val bottomSheetLayout: ViewGroup, val bottomSheetBehavior: BottomSheetBehavior<View>)
