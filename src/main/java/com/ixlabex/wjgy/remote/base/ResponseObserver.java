/*
 * RxJava Observer base for API calls: subclasses implement onSuccess and may override onBefore and
 * onFailure. Subscribing adds the Disposable to an optional CompositeDisposable, and each item,
 * error or completion then removes it again. Errors are converted to ApiException by
 * ExceptionEngine before they reach onFailure, which by default runs ApiExceptionHandler and
 * ignores its return value.
 */
package com.ixlabex.wjgy.remote.base;

import com.android.base.net.exception.ApiException;
import com.android.base.net.exception.ExceptionEngine;

import java.io.PrintWriter;
import java.io.StringWriter;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.EndConsumerHelper;

/**
 * 返回结果订阅者，
 * 统一处理onSubscribe
 *
 * @param <VM>
 */
public abstract class ResponseObserver<VM> implements Observer<VM> {
    CompositeDisposable compositeDisposable;
    private Disposable disposable;

    public ResponseObserver(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    public void onFailure(ApiException e) {
        ApiExceptionHandler.handle(e);
        uploadErrorMessage(e);

    }


    public Disposable getDisposable() {
        return disposable;
    }


    @Override
    public final void onNext(VM vm) {
        onSuccess(vm);
        // finish runs after every item; after the first one compositeDisposable is null, so later
        // calls do nothing and the subscription is no longer tracked.
        finish();
    }

    @Override
    public final void onError(Throwable e) {
        // The Throwable is converted into an ApiException before onFailure, and the raw stack
        // trace is printed afterwards.
        onFailure(ExceptionEngine.handleException(e));
        e.printStackTrace();
        finish();
    }

    @Override
    public final void onComplete() {
        finish();
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // disposable 只允许设置一次
        if (!EndConsumerHelper.validate(this.disposable, d, getClass())) {
            return;
        }
        if (compositeDisposable != null) {
            compositeDisposable.add(d);
        }
        disposable = d;
        // onBefore runs after the subscription is registered and before any item or error arrives.
        onBefore();
    }

    public void onBefore() {
    }

    public abstract void onSuccess(VM vm);

    private void finish() {
        if (compositeDisposable != null) {
            // CompositeDisposable.remove also disposes the removed subscription; clearing the
            // fields afterwards makes any later finish call do nothing.
            compositeDisposable.remove(disposable);
            compositeDisposable = null;
            disposable = null;
        }
    }

    protected void uploadErrorMessage(ApiException e) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();
            pw.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
