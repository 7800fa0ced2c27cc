/*
 * Packs many deferred actions into one Runnable. run casts target to the type its tag needs and
 * performs that single action. The flush, user data, shake and view scan branches share a guard:
 * they skip their work while CrashShield flags the owning class as crashing, and they hand any
 * throwable to CrashShield so it does not escape run. Most other branches just forward to a method
 * of target. Any tag other than 0 to 18 goes to the device auth dialog branch.
 */
package app.dispatch

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import app.appevents.ErrorCallback
import app.appevents.EventQueue
import app.appevents.FlushReason
import app.appevents.UserDataStore
import app.common.ViewTreeWalker
import app.consent.CapiEventBuffer
import app.consent.ConversionsApiEventHolder
import app.consent.ConversionsApiResultListener
import app.error.CrashShield
import app.shake.ShakeDetector
import app.social.DebugFlag
import app.ui.ActivityViewScanner
import app.ui.ClickListenerAttacher
import app.ui.ViewHierarchy
import app.usecase.JsonHelper
import app.usecase.PendingWork
import app.usecase.RequestCompletionCallback
import app.usecase.SessionLogger
import privacy.check.SensitiveFieldDetector
import com.facebook.GraphRequest
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.firebase.installations.FirebaseInstallations
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.min

class DispatchRunnable(val target: Any, val tag: Int) : Runnable {

    override fun run() {
        when (tag) {
            0 -> {
                val activity = target as Activity
                // An activity that is already finishing is not recreated.
                if (activity.isFinishing) return
                val mainHandler = AcknowledgeCallback.mainHandler
                val m = AcknowledgeCallback.relaunchMethod
                val sdk = Build.VERSION.SDK_INT

                // Relaunches the activity through framework reflection; false means plain recreate() is needed
                fun legacyRecreate(): Boolean {
                    // On API 26 and 27 the reflected relaunch method is required; without it the
                    // caller falls back to recreate().
                    if (sdk == 26 || sdk == 27) {
                        m ?: return false
                    }
                    
                    // At least one of the two stop methods must have been found.
                    if (AcknowledgeCallback.performStopMethod == null && AcknowledgeCallback.performStopCompatMethod == null) {
                        return false
                    }
                    
                    try {
                        // A null token or activity thread also gives false. Any reflective failure
                        // reaches the outer catch with the same result.
                        val token = AcknowledgeCallback.tokenField.get(activity) ?: return false
                        val activityThread = AcknowledgeCallback.activityThreadField.get(activity) ?: return false
                        
                        val application = activity.application
                        // The lifecycle callbacks are registered and TouchState is posted with the
                        // token before the relaunch call.
                        val callbacks = ResourceCache(activity)
                        application.registerActivityLifecycleCallbacks(callbacks)
                        mainHandler.post(TouchState(callbacks, token))
                        
                        val isOreo = sdk == 26 || sdk == 27
                        if (isOreo) {
                            try {
                                // Positional arguments for the reflected method must match its
                                // signature exactly. Otherwise invoke throws and the fallback
                                // recreate() runs.
                                m!!.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                            } catch (e: Throwable) {
                                // AcknowledgeResultCallback is posted before rethrowing, as it is
                                // after success, so it is queued after every relaunch attempt that
                                // follows registration.
                                mainHandler.post(AcknowledgeResultCallback(application, callbacks))
                                throw e
                            }
                        } else {
                            try {
                                activity.recreate()
                            } catch (e2: Throwable) {
                                mainHandler.post(AcknowledgeResultCallback(application, callbacks))
                                throw e2
                            }
                        }
                        mainHandler.post(AcknowledgeResultCallback(application, callbacks))
                        return true
                    } catch (t: Throwable) {
                        // Any rethrown failure ends here as false, and the caller then calls
                        // recreate() itself.
                        return false
                    }
                }

                // API 28 and above use recreate() directly. Below that the reflective path is
                // tried first: on API 27 with all members found, m does the relaunch and
                // recreate() is not called here.
                if (sdk >= 28) {
                    activity.recreate()
                } else if (!legacyRecreate()) {
                    activity.recreate()
                }
            }
            1 -> (target as com.facebook.c_2).a()
            2 -> {
                val reason = target as FlushReason
                // The flush runs only while EventQueue is not flagged, and any throwable goes to
                // CrashShield.
                if (!CrashShield.isObjectCrashing(EventQueue::class.java)) {
                    try {
                        EventQueue.flushAndWait(reason)
                    } catch (t: Throwable) {
                        CrashShield.handleThrowable(t, EventQueue::class.java)
                    }
                }
            }
            3 -> {
                val bundle = target as Bundle
                if (!CrashShield.isObjectCrashing(UserDataStore::class.java)) {
                    try {
                        // A missing initStore call is logged and made here, so the store is
                        // initialized before updateUserData.
                        if (!UserDataStore.initialized.get()) {
                            Log.w(
                                "E",
                                "initStore should have been called before calling setUserData"
                            )
                            UserDataStore.initStore()
                        }
                        UserDataStore.updateUserData(bundle)
                        // After the update, both maps are cached as JSON strings under separate
                        // keys, user data first and internal data second.
                        UserDataStore.writeToCache(
                            "com.facebook.appevents.UserDataStore.userData",
                            JsonHelper.mapToJsonStr(
                                UserDataStore.userData
                            )
                        )
                        UserDataStore.writeToCache(
                            "com.facebook.appevents.UserDataStore.internalUserData",
                            JsonHelper.mapToJsonStr(
                                UserDataStore.internalUserData
                            )
                        )
                    } catch (t: Throwable) {
                        CrashShield.handleThrowable(
                            t,
                            UserDataStore::class.java
                        )
                    }
                }
            }
            4 -> {
                val request = target as GraphRequest
                // The path must split into exactly two parts. "123/activities" passes, while
                // "activities", a three-part path or a null path (size is then null) is logged and
                // dropped.
                val pathComponents = request.graphPath?.split("/")
                if (pathComponents?.size != 2) {
                    SessionLogger.log(
                        DebugFlag.DEVELOPER_ERRORS,
                        "CAPITransformerWebRequests",
                        "\n GraphPathComponents Error when logging: \n%s",
                        request
                    )
                    return
                }

                // Builds base + "/capi/" + datasetID + "/events": base "b" and dataset "d1" give
                // "b/capi/d1/events". Uninitialized credentials throw
                // UninitializedPropertyAccessException, which is logged, and nothing is sent.
                val url = try {
                    CapiEventBuffer.getCredentials().cloudBridgeURL + "/capi/" +
                        CapiEventBuffer.getCredentials().datasetID + "/events"
                } catch (e: UninitializedPropertyAccessException) {
                    SessionLogger.log(
                        DebugFlag.DEVELOPER_ERRORS,
                        "CAPITransformerWebRequests",
                        "\n Credentials not initialized Error when logging: \n%s",
                        e
                    )
                    return
                }

                var eventsToSend: List<Map<String, Any>>? = null
                val graphObject = request.graphObject
                if (graphObject != null) {
                    // toMutableMap gives a new map, so custom_events from request.tag is added
                    // without touching graphObject.
                    val graphMap = JsonHelper.convertJSONObjectToHashMap(graphObject).toMutableMap()
                    // Get custom events from graph request params
                    graphMap["custom_events"] = request.tag as Any
                    
                    val metaDataBuilder = StringBuilder()
                    for (key in graphMap.keys) {
                        metaDataBuilder.append(key).append(" : ")
                            .append(graphMap[key]).append(System.getProperty("line.separator"))
                    }
                    SessionLogger.log(
                        DebugFlag.APP_EVENTS, "CAPITransformerWebRequests",
                        "\nGraph Request data: \n\n%s \n\n",
                        metaDataBuilder
                    )
                    
                    // A null conversion result leaves eventsToSend null, so nothing is buffered or
                    // sent.
                    eventsToSend = ConversionsApiEventHolder.conversionsAPICompatibleEvent(graphMap)
                }

                if (eventsToSend != null) {
                    // Get batch
                    CapiEventBuffer.appendEvents(eventsToSend)
                    // At most 10 events go out per request. With 23 buffered, the first 10 are
                    // sent and 13 stay in the buffer.
                    val batchSize = min(CapiEventBuffer.getTransformedEvents().size, 10)
                    // slice copies the batch before subList(...).clear() removes those events from
                    // the buffer, so the batch survives the removal.
                    val batch = CapiEventBuffer.getTransformedEvents().slice(0 until batchSize)
                    CapiEventBuffer.getTransformedEvents().subList(0, batchSize).clear()

                    // Prepare json payload
                    val jsonArray = JSONArray(batch)
                    // The payload pairs the batch with the access key. The timeout passed below is
                    // 60 * 1000 = 60000 ms, and the result listener gets the same batch.
                    val payload = JSONObject(mapOf(
                        "data" to jsonArray,
                        "accessKey" to CapiEventBuffer.getCredentials().accessKey
                    ))

                    SessionLogger.log(
                        DebugFlag.APP_EVENTS, "CAPITransformerWebRequests",
                        "\nTransformed_CAPI_JSON:\n" +
                            "URL: %s\nFROM=========\n%s\n>>>>>>TO>>>>>>\n%s\n=============\n",
                        url, request, payload.toString(2)
                    )

                    // Send request
                    CapiEventBuffer.makeHttpRequest(
                        url, "POST", payload.toString(),
                        mapOf("Content-Type" to "application/json"), 60 * 1000,
                        ConversionsApiResultListener(batch)
                    )
                }
            }
            5 -> {
                val detector = target as ShakeDetector
                if (!CrashShield.isObjectCrashing(ShakeDetector::class.java)) {
                    try {
                        detector.runPending()
                    } catch (t: Throwable) {
                        CrashShield.handleThrowable(
                            t,
                            ShakeDetector::class.java
                        )
                    }
                }
            }
            6 -> {
                val target_ = target as View
                // Gets the InputMethodManager by its "input_method" service name and asks it to
                // show the keyboard for this view with no flags.
                val imm = target_.context.getSystemService("input_method") as InputMethodManager
                imm.showSoftInput(target_, 0)
            }
            7 -> (target as () -> Unit).invoke()
            8 -> (target as ComponentActivity).invalidateMenu()
            9 -> {
                val n = target as androidx.activity.m_2
                val runnable: Runnable? = n.b
                // The stored runnable runs at most once because the field is cleared right after,
                // so a repeat of this task does nothing.
                if (runnable != null) {
                    runnable.run()
                    n.b = null
                }
            }
            10 -> androidx.activity.n_2.a(target as androidx.activity.n_2)
            11 -> {
                val o = target as androidx.activity.o_2
                // The flag is cleared and the check runs under the lock on o.c, so they are not
                // interleaved with other code holding that lock.
                synchronized(o.c) {
                    o.e = false
                    if (o.d == 0 && !o.f) {
                        o.b.invoke()
                        o.fullyDrawnReported()
                    }
                }
            }
            12 -> {
                // Pause is dispatched before stop, which keeps the lifecycle events in order.
                val s = target as androidx.lifecycle.S_2
                s.`dispatchPauseIfNeeded$lifecycle_process_release`()
                s.`dispatchStopIfNeeded$lifecycle_process_release`()
            }
            13 -> WorkInitializer.b(target as WorkInitializer)
            14 -> FirebaseInstallations.d(target as FirebaseInstallations)
            15 -> {
                val runnable = target as ActivityViewScanner
                if (!CrashShield.isObjectCrashing(ActivityViewScanner::class.java)) {
                    try {
                        // Work goes ahead only when both the root view and the activity are
                        // present.
                        val rootView = ViewTreeWalker.getRootView(runnable.activityReference.get() as Activity?)
                        val activity = runnable.activityReference.get() as Activity?
                        if (rootView != null && activity != null) {
                            val clickableViews = ViewHierarchy.getAllClickableViews(rootView)
                            for (view in clickableViews) {
                                // Views flagged as sensitive user data are skipped. A listener is
                                // attached only when the text has 1 to 300 characters, so empty
                                // text or 301 characters gets none.
                                if (SensitiveFieldDetector.isSensitiveUserData(view)) {
                                    continue
                                }
                                val text = ViewHierarchy.getTextOfViewRecursively(view)
                                if (text.length in 1..300) {
                                    ClickListenerAttacher.attachListener(view, rootView, activity.localClassName)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // continue
                    } catch (t: Throwable) {
                        // Only throwables that are not Exceptions, such as Errors, reach
                        // CrashShield; Exceptions are swallowed by the catch above.
                        CrashShield.handleThrowable(t, ActivityViewScanner::class.java)
                    }
                }
            }
            // Tags 16 to 18 forward to the target's own execute, completion or error method.
            16 -> PendingWork.execute(target as PendingWork)
            17 -> (target as RequestCompletionCallback).onCompleted()
            18 -> (target as ErrorCallback).onError()
            else -> (target as com.facebook.login.DeviceAuthDialog).l()
        }
    }
}
