package cn.tortaren.www.frame.api

import cn.tortaren.www.frame.ui.BaseApplication
import com.trello.rxlifecycle4.LifecycleProvider
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException
import java.io.IOException

/**
 * HTTP status with which the server says that the login has expired.
 */
const val LOGIN_EXPIRATION_CODE = 402

/**
 * Sends the requests on an IO thread and delivers on the main thread, bound to the lifecycle of
 * [context] when it is an activity or fragment of RxLifecycle. Each parsed entity goes to
 * [onNext]; a failure goes to [onError], with "No network" in its message when the server could
 * not be reached; [onComplete] runs after the last entity and after an error alike. A login the
 * server reports expired sets [BaseApplication.loginExpiration] and posts "loginExpiration402".
 * The screens show their own loading dialogs, whatever [isShowLoadingDialog] says.
 */
fun <T : Any> sendRequest(
    context: T,
    isShowLoadingDialog: Boolean,
    onNext: (Any) -> Unit,
    onError: (Throwable) -> Unit,
    onComplete: () -> Unit,
    vararg observable: Observable<*>
) {
    sendRequest(context, isShowLoadingDialog, onNext, onError, onComplete, {}, *observable)
}

/**
 * As above, handing the subscription to [onSubscribe] so that the caller can cancel it.
 */
fun <T : Any> sendRequest(
    context: T,
    isShowLoadingDialog: Boolean,
    onNext: (Any) -> Unit,
    onError: (Throwable) -> Unit,
    onComplete: () -> Unit,
    onSubscribe: (Disposable) -> Unit,
    vararg observable: Observable<*>
) {
    var request: Observable<Any> = Observable.merge(observable.map { it.cast(Any::class.java) })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
    if (context is LifecycleProvider<*>) {
        request = request.compose(context.bindToLifecycle())
    }
    request.doOnSubscribe(onSubscribe).subscribe(onNext, {
        val error = when {
            it is IOException -> IOException("No network: ${it.message}", it)
            it is HttpException && it.code() == LOGIN_EXPIRATION_CODE -> {
                BaseApplication.loginExpiration = true
                EventBus.getDefault().post("loginExpiration402")
                it
            }
            else -> it
        }
        onError(error)
        onComplete()
    }, onComplete)
}

/**
 * [sendRequest] bound to this activity.
 */
fun RxAppCompatActivity.sendRequest(
    isShowLoadingDialog: Boolean,
    onNext: (Any) -> Unit,
    onError: (Throwable) -> Unit,
    onComplete: () -> Unit,
    vararg observable: Observable<*>
) {
    sendRequest(this, isShowLoadingDialog, onNext, onError, onComplete, {}, *observable)
}

/**
 * [sendRequest] bound to this activity, handing the subscription to [onSubscribe].
 */
fun RxAppCompatActivity.sendRequest(
    isShowLoadingDialog: Boolean,
    onNext: (Any) -> Unit,
    onError: (Throwable) -> Unit,
    onComplete: () -> Unit,
    onSubscribe: (Disposable) -> Unit,
    vararg observable: Observable<*>
) {
    sendRequest(this, isShowLoadingDialog, onNext, onError, onComplete, onSubscribe, *observable)
}
