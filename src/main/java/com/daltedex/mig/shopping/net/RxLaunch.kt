package com.daltedex.mig.shopping.net

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Callbacks of one [rxLaunch] call. They can be assigned (`onRequest = {..}`) or set through the
 * setOnXxx functions (`setOnRequest {..}`); the functions carry their own JVM names so they do not
 * clash with the property setters.
 */
class RxLaunchDsl<T> {
    var onRequest: (suspend () -> T?)? = null
    var onSuccess: ((T?) -> Unit)? = null
    var onError: ((Throwable) -> Unit)? = null

    @JvmName("requestBlock")
    fun setOnRequest(block: suspend () -> T?) {
        onRequest = block
    }

    @JvmName("successBlock")
    fun setOnSuccess(block: (T?) -> Unit) {
        onSuccess = block
    }

    @JvmName("errorBlock")
    fun setOnError(block: (Throwable) -> Unit) {
        onError = block
    }
}

/** Runs onRequest off the main thread in [scope], then onSuccess or onError on the main thread. */
@JvmName("rxLaunchIn")
fun <T> rxLaunch(scope: CoroutineScope, block: RxLaunchDsl<T>.() -> Unit): Job = scope.rxLaunch(block)

fun <T> CoroutineScope.rxLaunch(block: RxLaunchDsl<T>.() -> Unit): Job {
    val dsl = RxLaunchDsl<T>().apply(block)
    return launch(Dispatchers.Main) {
        val result: T?
        try {
            result = withContext(Dispatchers.IO) { dsl.onRequest?.invoke() }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            dsl.onError?.invoke(t)
            return@launch
        }
        dsl.onSuccess?.invoke(result)
    }
}
