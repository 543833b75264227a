/*
 * Handles a tap on a script button. If the button has an action with a non-empty path and non-null
 * params, it blocks further taps, runs the action on the application scope and reports the outcome
 * through OnResult. Otherwise it runs the plain AppScriptInfo, if there is one. During the action
 * run the view's click listener is removed, then set back to this same instance: after 500 ms when
 * a result arrives, or on the next posted frame when nothing comes back. A list result becomes new
 * buttons, while a map result may only relabel the button.
 */
package com.prirero.android.models

import android.text.TextUtils
import android.view.View
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockCreator.BlockViewHolder
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.utils.ObjectMapperFactory
import o.ServiceLocator
import common.ErrorReporter
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class AppScriptButtonClickListener(
    private val appScriptInfo: AppScriptInfo? = null,
    private val blockInfo: BlockInfo<*, *>? = null,
    private val appScriptButton: AppScriptButton? = null,
    private val viewHolder: BlockViewHolder? = null,
    private val listener: OnResult? = null
) : View.OnClickListener {

    override fun onClick(v: View) {
        try {
            // Both a path and params are required; if either is missing, the tap falls through to
            // appScriptInfo, and if that is null too, nothing happens.
            val isActionExist = !TextUtils.isEmpty(appScriptButton?.action?.path) && appScriptButton?.action?.params != null
            if (isActionExist) {
                // Ignore further clicks until the script has answered
                v.setOnClickListener(null)
                ServiceLocator.applicationScope.launch {
                    val executor = ServiceLocator.appScriptsExecutor()
                    val result = appScriptButton!!.action!!.let { action ->
                        executor.executeAppScriptFlow<Any>(action)
                            .flowOn(executor.dispatcher)
                            .catch {
                                v.setOnClickListener(this@AppScriptButtonClickListener)
                                if (listener != null && blockInfo != null) {
                                    // onError runs only when both listener and blockInfo are set.
                                    // Either way the flow then ends empty, so firstOrNull yields
                                    // null.
                                    listener.onError(it, viewHolder, blockInfo)
                                }
                            }
                            .firstOrNull()
                    }

                    // A null result (error caught or empty flow) skips this branch, so the else
                    // below re-arms clicks in that case.
                    if (result != null) {
                        val mapper = ObjectMapperFactory.getMapper()
                        (result as? List<Any?>)?.also {
                            // Each list element is converted into an AppScriptButton, and
                            // onSuccess receives them as the new actions.
                            val params = mapper.convertValue(result, object : TypeReference<List<AppScriptButton>>() {})
                            listener?.onSuccess(viewHolder, appScriptButton, blockInfo, params)
                        } ?: (result as? Map<*, *>)?.also {
                            // Only a String "label" entry is applied; other keys are ignored, and
                            // onSuccess gets an empty list.
                            mapper.convertValue(result, object : TypeReference<Map<String, Any>>() {})["label"]?.also {
                                (it as? String)?.also {
                                    appScriptButton?.label = it
                                }
                            }
                            listener?.onSuccess(viewHolder, appScriptButton, blockInfo, emptyList())
                        }
                        v.postDelayed({
                            v.setOnClickListener(this@AppScriptButtonClickListener)
                        }, 500)
                    } else {
                        v.post {
                            v.setOnClickListener(this@AppScriptButtonClickListener)
                        }
                    }
                }
            } else appScriptInfo?.also {
                ServiceLocator.appScriptsExecutor().executeAppScript(it)
            }
        } catch (exc: Exception) {
            // Catches exceptions thrown synchronously, such as from executeAppScript; failures
            // inside the launched coroutine do not reach this block.
            ErrorReporter.report(exc)
        }
    }

    /**
     * Used only on the action path; the appScriptInfo path never calls it.
     */
    interface OnResult {
        fun onSuccess(viewHolder: BlockViewHolder?, action: AppScriptButton?, blockInfo: BlockInfo<*, *>?, actions: List<AppScriptButton>?)
        fun onError(error: Throwable?, viewHolder: BlockViewHolder?, blockInfo: BlockInfo<*, *>?)
    }
}
