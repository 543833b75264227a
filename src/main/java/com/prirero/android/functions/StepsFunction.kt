/*
 * Reads step counts for one or more time ranges and hands the results to an app script. It first
 * requests activity-recognition or fitness permissions when they are missing, then reads the
 * parameters. A "list" of from/to ranges takes precedence; it is queried concurrently on the
 * injected scope and dispatcher, and all successful counts go out in one batch call. Otherwise, a
 * single from/to/callback request reads the count through a callback and reports it together with
 * its range. Results reach scripts only through the app-script executor from the service locator.
 */
package com.prirero.android.functions

import android.content.Context
import androidx.fragment.app.Fragment
import com.prirero.android.models.AppScriptInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import o.App
import o.DispatcherProvider
import o.ServiceLocator
import app.StepDataProvider.ValueCallback as StepsCallback
import app.StepManager as FitnessSteps
import common.Logger

class StepsFunction(
    private val scope: CoroutineScope = ServiceLocator.applicationScope,
    private val dispatcher: CoroutineDispatcher = DispatcherProvider.defaultDispatcher()
) : PrireRoFunction() {

    override fun execute(fragment: Fragment) {
        // Before anything else, check if the user has granted us
        // permission to read step count data.
        fragment.activity?.let { activity ->
            if (FitnessSteps.checkActivityRecognition() && !FitnessSteps.hasActivityRecognitionPermission(activity)) {
                FitnessSteps.requestActivityRecognitionPermission(activity)
            } else {
                val fitnessOptions = FitnessSteps.buildFitnessOptions()
                if (!FitnessSteps.hasFitnessPermissions(activity, fitnessOptions)) {
                    FitnessSteps.requestFitnessPermissions(activity, fitnessOptions)
                }
            }
        }

        // Missing parameters end the call after the permission step.
        val params = parameters ?: return
        // The cast yields null unless the values arrive as Int; a Long or Double gives null. The
        // values are widened to Long only when they are used.
        val from = params[FROM_PARAM] as? Int
        val to = params[TO_PARAM] as? Int
        val callback = params[CALLBACK_PARAM] as? String
        val list = params[LIST_PARAM] as? List<Map<String, Any?>>

        if (list != null) {
            // Batch API - launch concurrent coroutines with Deferred style
            scope.launch(dispatcher) {
                // supervisorScope stops one failing async from cancelling its siblings, so each
                // failure shows up only at its own await.
                supervisorScope {
                // Items that lack an Int from or to are dropped, so the results can be shorter
                // than the list and no longer line up with it by index.
                val deferredResults = list.mapNotNull { item ->
                    val itemFrom = item[FROM_PARAM] as? Int
                    val itemTo = item[TO_PARAM] as? Int
                    if (itemFrom != null && itemTo != null) {
                        async {
                            FitnessSteps.getStepCount(itemFrom.toLong(), itemTo.toLong())
                        }
                    } else null
                }

                // Collect all results
                val results = mutableListOf<Map<String, Any>>()
                for (deferred in deferredResults) {
                    try {
                        // Results are awaited in list order; a failed item is logged and left out
                        // of the batch.
                        val result = deferred.await()
                        results.add(result)
                    } catch (ex: Exception) {
                        Logger.logError(ex)
                    }
                }

                // Send batch result
                val scriptPath = list.firstOrNull()?.get(CALLBACK_PARAM) as? String ?: ""
                // The script path for the whole batch comes only from the first list item's
                // callback, falling back to an empty string.
                reportStepsBatch(scriptPath, results)
                }
            }
        } else if (from != null && to != null && callback != null) {
            // Single request API
            collectNumberOfSteps(from.toLong(), to.toLong(), callback)
        }
    }

    /**
     * The read uses the application context, not the fragment's, and reports through the callback
     * whenever the value is ready.
     */
    private fun collectNumberOfSteps(startTime: Long, endTime: Long, appScriptPath: String) {
        val context: Context = App.context
        FitnessSteps.readStepCount(context, startTime, endTime, object : StepsCallback {
            override fun onValueReady(result: Int) {
                reportSteps(result, startTime, endTime, appScriptPath)
            }

            // On error, no script is notified, and a null message is not logged at all.
            override fun onValueError(errorMessage: String?) {
                if (errorMessage != null) {
                    Logger.logError(errorMessage)
                }
            }
        })
    }

    private fun reportSteps(numOfSteps: Int, startTime: Long, endTime: Long, appScriptPath: String) {
        // For example, 500 steps read for from 1000 and to 2000 become steps 500, from 1000L and
        // to 2000L.
        val params = mapOf(
            STEPS_PARAM to numOfSteps,
            FROM_PARAM to startTime,
            TO_PARAM to endTime
        )

        val appScriptInfo = AppScriptInfo(appScriptPath, params)
        ServiceLocator.appScriptsExecutor().executeAppScript(appScriptInfo)
    }

    private fun reportStepsBatch(appScriptPath: String, results: List<Map<String, Any>>) {
        // The batch is passed as list parameters rather than a single map; errors from the
        // executor reach the trailing lambda and are logged.
        val appScriptInfo = AppScriptInfo(appScriptPath, listParams = results)
        ServiceLocator.appScriptsExecutor().executeAppScript(appScriptInfo) {
            Logger.logError(it)
        }
    }

    /**
     * These keys are shared by the incoming parameters, the batch items and the reported
     * parameters.
     */
    companion object {
        const val FROM_PARAM = "from"
        const val TO_PARAM = "to"
        const val STEPS_PARAM = "steps"
        const val CALLBACK_PARAM = "callback"
        const val LIST_PARAM = "list"
    }
}
