/*
 * One shared instance asks for one permission at a time: request stores a fresh subject and
 * returns it, and onRequestPermissionsResult, fed by the activity, emits whether the first
 * permission was granted and then completes. getInstance rebinds the instance to the activity it
 * is given on every call, so the activity passed last is the one that checks and requests.
 */
package com.nidong.csmwat.sdks.rxprm;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import rx.Observable;
import rx.subjects.PublishSubject;

/** Runtime permissions; a request is answered by the permission result the activity hands on. */
public class NDRxPermitionUtil {
    private static final int REQUEST_CODE = 0x4e44;
    private static final NDRxPermitionUtil instance = new NDRxPermitionUtil();
    private Activity activity;
    private PublishSubject<Boolean> pending;

    /** Whether permissions are asked for at run time (Android 6.0 and up). */
    public static boolean isPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static NDRxPermitionUtil getInstance(Activity activity) {
        instance.activity = activity;
        return instance;
    }

    public boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(String permission) {
        // Each request replaces any pending subject; only the newest one receives the next result.
        pending = PublishSubject.create();
        activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
        return pending;
    }

    public Observable<Boolean> shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return Observable.just(activity.shouldShowRequestPermissionRationale(permission));
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Results for other request codes, or with nothing pending, are ignored.
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PublishSubject<Boolean> subject = pending;
        // Cleared before emitting so a repeated result is ignored; an empty grantResults counts as
        // denied.
        pending = null;
        subject.onNext(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        subject.onCompleted();
    }
}
