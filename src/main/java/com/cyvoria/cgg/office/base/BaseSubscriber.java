/*
 * Subscriber base for network calls that checks each retrofit Response before the subclass sees
 * it. An HTTP 401, or a body whose status is fail with message noSuchEmployment, closes the tip
 * dialog and shows a prompt whose button logs the user out and opens the login screen. Only
 * Responses that pass both checks reach onResult, and values that are not a Response are dropped.
 * Subclasses supply onResult and, because Subscriber leaves it abstract, onError.
 */
package com.cyvoria.cgg.office.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.cyvoria.cgg.office.activity.login.LoginActivity;
import com.cyvoria.cgg.office.base.activity.ActivityStack;
import com.cyvoria.cgg.office.util.DialogUtils;
import com.cyvoria.cgg.office.util.JsonUtils;
import com.cyvoria.cgg.office.util.PreferenceUtils;
import com.cyvoria.cgg.share.free.R;

import rx.Subscriber;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public abstract class BaseSubscriber<T> extends Subscriber<T> implements ResultCallback<T> {

    /**
     * Needed for the dialogs, the string lookups and starting the login screen.
     */
    private Context context;
    public BaseSubscriber(Context context) {
        this.context = context;
    }
    /**
     * Clears both login flags before finishing every activity held by ActivityStack, then starts
     * LoginActivity from the given context.
     */
    private void logoutAndOpenLogin(Context context) {
        clearLoginStatus(context);
        ActivityStack.getInstance().finishAll();
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
    private void clearLoginStatus(Context context) {
        PreferenceUtils.setPreference(context, "companyLoginStatus", false);
        PreferenceUtils.setPreference(context, "employeeLoginStatus", false);
    }
    /**
     * True only for a JSONObject, or a Response whose body reads as one, with status "fail" and
     * message "noSuchEmployment". A missing key is logged and gives false.
     */
    private boolean isNoSuchEmployment(Object object) {
        if (object instanceof Response) {
            try {
                // The body is turned into JSON text by JsonUtils and parsed again, so its status
                // and message fields can be read as a JSONObject.
                object = new JSONObject(JsonUtils.toJson(((Response) object).body()));
            } catch (JSONException e) {
                return false;
            }
        }
        if (object instanceof JSONObject) {
            JSONObject responseBody = (JSONObject) object;
            try {
                String status = responseBody.getString("status");
                String message = responseBody.getString("message");
                if ("fail".equals(status) && "noSuchEmployment".equals(message)) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onCompleted() {

    }
    @Override
    public void onNext(T tResponse) {
        if (tResponse instanceof Response) {
            Response response = (Response) tResponse;
            // The 401 check comes first, so for that code the body is never inspected.
            if (response.code() == 401) {
                // Any open tip dialog is closed before the prompt appears, and every button of the
                // prompt leads to logout.
                DialogUtils.dismissTipDialog();
                DialogUtils.showDialogWithCallback(context,
                        context.getString(R.string.note),
                        context.getString(R.string.please_re_login),
                        context.getString(R.string.yes),
                        new DialogUtils.ButtonCallback() {
                            @Override
                            public void onButtonClick(Dialog dialog, DialogUtils.ButtonType buttonType) {
                                logoutAndOpenLogin(context);
                            }
                        });
                return;
            } else if (isNoSuchEmployment(response)) {
                DialogUtils.dismissTipDialog();
                DialogUtils.showDialogWithCallback(context,
                        context.getString(R.string.note),
                        context.getString(R.string.no_such_employment),
                        context.getString(R.string.yes),
                        new DialogUtils.ButtonCallback() {
                            @Override
                            public void onButtonClick(Dialog dialog, DialogUtils.ButtonType buttonType) {
                                logoutAndOpenLogin(context);
                            }
                        });
                return;
            }
            // Reached only for a Response that is neither a 401 nor a noSuchEmployment failure.
            onResult(tResponse);
        }
    }
}
