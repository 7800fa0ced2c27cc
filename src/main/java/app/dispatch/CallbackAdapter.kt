/*
 * Adapts one wrapped object to many callback interfaces, so a single class can be passed to
 * Android, Play services task, Firebase, jsoup and Facebook login APIs. Each interface method
 * casts target to the type it expects and forwards the call. For test, execute, the Task-taking
 * then and handle, tag picks which cast and call run. Every other method ignores tag. Tag and
 * target must match when the adapter is built, because a mismatch shows up only as a
 * ClassCastException when the callback fires.
 */
package app.dispatch

import android.app.SharedElementCallback
import android.content.ClipData
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.callback.DispatchCallback
import app.common.FileDownloadCallback
import app.content.ContentPayloadBuilder
import app.content.ViewContentHelper
import app.html.NodeHeadVisitor
import app.inputconnection.CommitContentListener
import app.inputconnection.ContentInfoWrapper
import app.ml.Entry
import app.ml.Logger
import app.net.CallListener
import app.net.CallListenerFactory
import app.net.HttpCall
import app.util.ValuePredicate
import com.facebook.login.LoginClient
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.inject.Deferred
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import kotlinx.coroutines.CompletableDeferred
import org.jsoup.nodes.Comment
import org.jsoup.nodes.DataNode
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.function.Predicate

/**
 * tag never changes after construction, so one instance serves only one of the tag-dependent
 * roles.
 */
class CallbackAdapter(val target: Any, val tag: Int) : 
    SharedElementsReadyListener, ValuePredicate, FileDownloadCallback, CommitContentListener,
    SynchronizationGuard.CriticalSection<Any?>, Deferred.DeferredHandler<Any>, Continuation<Any, Any?>,
    SuccessContinuation<Any?, Any?>, Transformer<Any?, Any?>, OnCompleteListener<Any>, CallListenerFactory,
    NodeHeadVisitor, com.facebook.login.g_2, ActivityResultCallback<Any?> {

    /**
     * Tag 1 uses equals, and since target is non-null, a null t never matches. Tag 2 inverts the
     * wrapped predicate: if it accepts "a", this returns false. Any other tag requires t to be a
     * ClipData.Item.
     */
    override fun test(t: Any?): Boolean {
        return when (tag) {
            1 -> target == t
            2 -> !(target as ValuePredicate).test(t)
            else -> (target as Predicate<ClipData.Item>).test(t as ClipData.Item)
        }
    }

    override fun onCompleted(result: LoginClient.Result) {
        val fragment = target as com.facebook.login.k_2
        fragment.b = null
        // A CANCEL code gives 0 (RESULT_CANCELED) and every other code gives -1 (RESULT_OK). The
        // result is sent and the activity finished only while the fragment is added and has an
        // activity; otherwise it is dropped, although field b is cleared either way.
        val resultCode = if (result.code == com.facebook.login.i_2.CANCEL) 0 else -1
        val bundle = Bundle()
        bundle.putParcelable("com.facebook.LoginFragment:Result", result)
        val intent = Intent()
        intent.putExtras(bundle)
        val activity = fragment.activity
        if (fragment.isAdded && activity != null) {
            activity.setResult(resultCode, intent)
            activity.finish()
        }
    }

    override fun onSharedElementsReady() {
        (target as SharedElementCallback.OnSharedElementsReadyListener).onSharedElementsReady()
    }

    override fun execute(): Any? {
        // Tags 6 to 8 pick a store or uploader call. Every other tag falls through to
        // WorkInitializer, so an unknown tag fails only on the cast.
        return when (tag) {
            6 -> (target as EventStore).cleanUp()
            7 -> (target as ClientHealthMetricsStore).loadClientMetrics()
            8 -> Uploader.c(target as Uploader)
            else -> WorkInitializer.a(target as WorkInitializer)
        }
    }

    override fun then(task: Task<Any>?): Any? {
        // Tags 12 to 15 pass the task and target to a static helper. Any other tag treats target
        // as a Task for FirebaseRemoteConfig.
        return when (tag) {
            12 -> SessionReportingCoordinator.b(target as SessionReportingCoordinator, task)
            13 -> Utils.a(target as CountDownLatch, task)
            14 -> CrashlyticsWorker.d(target as Runnable, task)
            15 -> CrashlyticsWorker.e(target as SuccessContinuation<Any?, Any?>, task)
            else -> FirebaseRemoteConfig.e(target as Task<Any>, task)
        }
    }

    override fun then(configContainer: Any?): Task<Any?> {
        return ConfigFetchHandler.b(target as ConfigFetchHandler.FetchResponse, configContainer as ConfigContainer) as Task<Any?>
    }

    override fun apply(originalEvent: Any?): Any? {
        return EventGDTLogger.a(target as EventGDTLogger, originalEvent as SessionEvent)
    }

    /**
     * The call is ignored, so every call made through this factory shares one listener.
     */
    override fun create(call: HttpCall): CallListener {
        return target as CallListener
    }

    override fun onComplete(task: Task<Any>) {
        val deferredAppLogic = target as CompletableDeferred<Any?>
        // The exception is checked before cancellation and result, so task.result, which throws
        // for a failed task, is read only after success.
        val ex = task.exception
        if (ex == null) {
            if (task.isCanceled) {
                deferredAppLogic.cancel()
            } else {
                deferredAppLogic.complete(task.result)
            }
        } else {
            deferredAppLogic.completeExceptionally(ex)
        }
    }

    override fun handle(deferred: com.google.firebase.inject.Provider<Any>?) {
        when (tag) {
            10 -> return CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy, deferred)
            else -> return RemoteConfigDeferredProxy.a(target as CrashlyticsRemoteConfigListener, deferred)
        }
    }

    /**
     * Nothing is downloaded when Logger.build gives no model. Otherwise each entry starts a rule
     * download keyed by use case and version: useCase "MTML" with versionId 2 gives "MTML_2_rule".
     */
    override fun onComplete(file: File) {
        val entries = target as List<Entry>
        val model = Logger.build(file)
        if (model != null) {
            for (et in entries) {
                val settingKey = et.useCase + "_" + et.versionId + "_rule"
                Entry.download(et.ruleUri, settingKey, DispatchCallback(2, et, model))
            }
        }
    }

    /**
     * Appends the raw text of data, comment and text nodes to the shared builder in visit order.
     * Elements add nothing, so tags never appear.
     */
    override fun head(node: Node, depth: Int) {
        val textValue_ = target as StringBuilder
        when (node) {
            is DataNode -> textValue_.append(node.wholeData)
            is Comment -> textValue_.append(node.data)
            is TextNode -> textValue_.append(node.wholeText)
        }
    }

    override fun onCommitContent(inputContentInfo: ContentInfoWrapper, flags: Int, opts: Bundle?): Boolean {
        val target = target as View
        var opts = opts
        // Permission is requested only on API 25 and above with the lowest flag bit set, and a
        // failure refuses the content. The options are copied rather than changed, so the caller's
        // bundle is left alone.
        if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val inputContentInfoParcelable = inputContentInfo.unwrap() as Parcelable
            opts = if (opts == null) Bundle() else Bundle(opts)
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfoParcelable)
        }
        // Wraps the content URI as a one-item clip carrying the IME's description. The method
        // returns true only when performReceiveContent returns null.
        val clip = ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri))
        val payload = ContentPayloadBuilder(clip, 2)
            .setLinkUri(inputContentInfo.linkUri)
            .setExtras(opts)
            .build()
        return ViewContentHelper.performReceiveContent(target, payload) == null
    }

    override fun onActivityResult(result: Any?) {
        return (target as (ActivityResult) -> Unit).invoke(result as ActivityResult)
    }

}
