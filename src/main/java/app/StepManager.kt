/*
 * Reads step counts from the Google Fit history API and checks or requests the permissions that
 * reading needs. The permission helpers and subscribe prepare a signed-in Google account.
 * readStepCount then asks the history client for one-minute aggregated buckets and sums their
 * values into one count, which it delivers through a callback. getStepCount wraps that callback in
 * a coroutine and returns a map instead. Every read uses the last signed-in account, so sign-in
 * and granted permissions must come first.
 */
package app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import java.util.concurrent.TimeUnit
import androidx.core.app.ActivityCompat as PermissionRequester
import androidx.core.content.ContextCompat as ActivityStarter
import o.App
import o.AppLog as StepLogger
import o.SystemUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object StepManager : StepDataProvider {


    fun checkActivityRecognition() = SystemUtils.isAtLeastQ()

    fun hasActivityRecognitionPermission(activity: Activity): Boolean =
        ActivityStarter.checkSelfPermission(
            activity,
            Manifest.permission.ACTIVITY_RECOGNITION
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * The result comes back to the activity's onRequestPermissionsResult under request code 1004,
     * so that handler must check for this code.
     */
    fun requestActivityRecognitionPermission(activity: Activity) =
        PermissionRequester.requestPermissions(
            activity, arrayOf(
                Manifest.permission.ACTIVITY_RECOGNITION
            ), 1004
        )

    /**
     * Step count deltas are added with default access and distance deltas with read access; pass
     * this same set to hasFitnessPermissions and requestFitnessPermissions so the check and the
     * request agree.
     */
    fun buildFitnessOptions(): FitnessOptions =
        FitnessOptions.builder()
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA)
            .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_READ)
            .build()

    fun hasFitnessPermissions(activity: Activity, fitnessOptions: FitnessOptions): Boolean =
        GoogleSignIn.hasPermissions(
            GoogleSignIn.getLastSignedInAccount(activity),
            fitnessOptions
        )

    fun requestFitnessPermissions(activity: Activity, fitnessOptions: FitnessOptions) {
        // The outcome arrives in the activity's onActivityResult with request code 1003.
        GoogleSignIn.requestPermissions(
            activity,
            1003,
            GoogleSignIn.getLastSignedInAccount(activity),
            fitnessOptions
        )
    }

    fun subscribe(prireRoActivity: Activity, dataType: DataType) {
        // The !! throws a NullPointerException when no account has signed in, so sign-in must
        // happen before subscribing; a failed subscription is only logged and never reported to
        // the caller.
        Fitness.getRecordingClient(
            prireRoActivity,
            GoogleSignIn.getLastSignedInAccount(prireRoActivity)!!
        )
            .subscribe(dataType)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    StepLogger.debug("StepManager - Successfully subscribed to data type: ${dataType.name}")
                } else {
                    val exception = task.exception
                    StepLogger.error("StepManager - There was a problem subscribing to data type ${dataType.name}: $exception")
                }
            }
    }

    fun readStepCount(
        context: Context,
        startTime: Long,
        endTime: Long,
        callback: StepDataProvider.ValueCallback
    ) {
        val account = GoogleSignIn.getLastSignedInAccount(context)
        // Without a signed-in account no request is made, and the callback receives an error
        // instead.
        if (account != null) {
            Fitness.getHistoryClient(
                context,
                account
            )
                .readData(buildStepRequest(startTime, endTime))
                .addOnSuccessListener { response: DataReadResponse ->
                    var steps = 0

                    // Buckets are used when present; the flat dataSets are read only when there
                    // are no buckets, and if both are empty the callback still receives 0. Each
                    // countSteps call carries the running total forward, so buckets that sum to 40
                    // and 25 yield 65.
                    if (response.buckets.size > 0) {
                        for (bucket in response.buckets) {
                            for (dataSet in bucket.dataSets) {
                                steps = countSteps(dataSet.dataPoints, steps)
                            }
                        }
                    } else if (response.dataSets.size > 0) {
                        for (dataSet in response.dataSets) {
                            steps = countSteps(dataSet.dataPoints, steps)
                        }
                    }
                    callback.onValueReady(steps)
                }
                .addOnFailureListener { e ->
                    callback.onValueError(e.message)
                }
        } else {
            callback.onValueError("GoogleSignInAccount is Null")
            StepLogger.error("StepManager - GoogleSignIn is Null, did u call StepManager.init()?")
        }

    }

    /**
     * Suspends until readStepCount answers. Success resumes with a map of "from", "to" and
     * "steps". Failure resumes with an exception whose message falls back to a fixed text when the
     * error message is null. The read always uses App.context, not an activity.
     */
    suspend fun getStepCount(startTime: Long, endTime: Long): Map<String, Any> = suspendCoroutine {
        val callback = object : StepDataProvider.ValueCallback {
            override fun onValueReady(result: Int) {
                it.resume(
                    mapOf(
                        "from" to startTime,
                        "to" to endTime,
                        "steps" to result
                    )
                )
            }

            override fun onValueError(errorMessage: String?) {
                it.resumeWithException(
                    Exception(errorMessage ?: "StepManager - GoogleSignIn is Null, did u call StepManager.init() ?")
                )
            }

        }
        readStepCount(App.context, startTime, endTime, callback)
    }

    /**
     * Aggregates the derived estimated_steps stream from the com.google.android.gms package into
     * one-minute buckets. The range is read in seconds, so startTime 0 and endTime 120 cover two
     * buckets.
     */
    private fun buildStepRequest(
        startTime: Long,
        endTime: Long
    ): DataReadRequest =
        DataReadRequest.Builder()
            .aggregate(
                DataSource.Builder()
                    .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                    .setType(DataSource.TYPE_DERIVED)
                    .setStreamName("estimated_steps")
                    .setAppPackageName("com.google.android.gms")
                    .build(), DataType.AGGREGATE_STEP_COUNT_DELTA
            )
            .bucketByTime(1, TimeUnit.MINUTES)
            .setTimeRange(startTime, endTime, TimeUnit.SECONDS)
            .build()

    /**
     * Adds the int value of every field of each kept data point to the running total passed in;
     * for example, a total of 10 plus points of 5 and 3 gives 18.
     */
    private fun countSteps(
        dataPoints: MutableList<DataPoint>,
        steps: Int
    ): Int {
        var stepCounter = steps

        for (dataPoint in dataPoints) {
            // Steps entered by hand are not counted
            if (dataPoint.originalDataSource.streamName == "user_input")
                continue

            for (field in dataPoint.dataType.fields) {
                val v = dataPoint.getValue(field).asInt()
                stepCounter += v
            }
        }

        return stepCounter
    }


}
