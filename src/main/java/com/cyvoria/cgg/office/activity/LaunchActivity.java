/*
 * Splash screen that decides where the app goes at start-up. After a 500 ms delay, a logged-in
 * company goes straight to the main navigation screen; otherwise the user sees a privacy agreement
 * dialog once and then the login screen. initData may close a duplicate launcher start, and
 * initListeners starts country detection and schedules navigateNext. Stored preferences carry the
 * login flag, the current company id and the privacy agreement between runs.
 */
package com.cyvoria.cgg.office.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvoria.cgg.office.activity.login.LoginActivity;
import com.cyvoria.cgg.office.activity.navigation.NavigationActivity;
import com.cyvoria.cgg.office.base.activity.BaseActivity;
import com.cyvoria.cgg.office.util.NetworkChecker;
import com.cyvoria.cgg.office.util.PreferenceUtils;
import com.cyvoria.cgg.office.util.PrivacyPrefs;
import com.cyvoria.cgg.office.db.OfficeDB;
import com.cyvoria.cgg.office.model.Company;
import com.cyvoria.cgg.office.punchcard.PunchCardUploader;
import com.cyvoria.cgg.share.free.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class LaunchActivity extends BaseActivity {

    @BindView(R.id.ivImage) ImageView ivImage;

    private void initAppSettings()
    {
        NetworkChecker.detectCountry( this );
    }

    /**
     * Uploads punch-card records on a plain background thread so the splash is not blocked.
     * Nothing starts without a network, and no result is reported back.
     */
    private void startBackgroundTask()
    {
        if ( NetworkChecker.isNetworkAvailable( this ) ) {
            new Thread( new Runnable() {
                @Override
                public void run()
                {
                    PunchCardUploader.uploadAll();
                }
            } ).start();
        }
    }

    /**
     * Builds the agreement text as one string with two tappable, colored links and shows it in a
     * dialog. The dialog closes only through its buttons: agree goes to login, reject finishes the
     * activity.
     */
    private void showPrivacyDialog()
    {
        ForegroundColorSpan textColor = new ForegroundColorSpan(
                getResources().getColor( R.color.colorPrimary ) );

        ClickableSpan termsClick = new ClickableSpan() {
            @Override
            public void onClick( View textView )
            {
                Intent intent = new Intent( LaunchActivity.this, TermsActivity.class );
                startActivity( intent );
            }
        };

        ClickableSpan serviceClick = new ClickableSpan() {
            @Override
            public void onClick( View textView )
            {
                Intent intent = new Intent(
                        LaunchActivity.this,
                        TermsActivity.class );

                startActivity( intent );
            }
        };

        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append( getString( R.string.message_read_term ) );
        builder.append( " " );

        // Offsets are read from the builder length before and after each append, so each span
        // covers exactly the link text. For example, a 20-character message plus the space puts
        // the first link at offset 21.
        int spanStart = builder.length();
        builder.append( getString( R.string.privacy ) );
        int spanEnd = builder.length();

        builder.setSpan( termsClick, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        // Setting the same span object twice would only move it, so wrap gives each link its own
        // copy of the color.
        builder.setSpan( CharacterStyle.wrap( textColor ), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

        // The exclusive-exclusive flags keep text appended after a link, like this comma, out of
        // that link's span.
        builder.append( ", " );
        builder.append( getString( R.string.message_agree_term ) );
        builder.append( " " );

        spanStart = builder.length();
        builder.append( getString( R.string.service_term ) );
        spanEnd = builder.length();

        builder.setSpan( serviceClick, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        builder.setSpan( CharacterStyle.wrap( textColor ), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        builder.append( "." );

        MaterialDialog.Builder dlgBuilder = new MaterialDialog.Builder( this );

        dlgBuilder.title(
                String.format( getString( R.string.welcome_to_cgg ), getString( R.string.app_name ) ) );
        dlgBuilder.content( builder );
        dlgBuilder.positiveText( R.string.btn_agree_term );
        dlgBuilder.onPositive( new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick( MaterialDialog dialog, DialogAction which )
            {
                goToLogin();
            }
        } );
        dlgBuilder.negativeText( R.string.reject_and_quit );
        dlgBuilder.onNegative( new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick( MaterialDialog dialog, DialogAction which )
            {
                finish();
            }
        } );
        // With both cancel routes off, back presses and outside taps do nothing, so the user must
        // agree or quit.
        dlgBuilder.cancelable( false );
        dlgBuilder.canceledOnTouchOutside( false );

        MaterialDialog dialog = dlgBuilder.build();
        dialog.show();
    }

    private void navigateNext()
    {
        // The stored value comes back as an object and is cast directly, so the default must be a
        // boolean; the company id default is cast to long for the same reason.
        boolean isLoggedIn = (boolean) PreferenceUtils.getPreference( this, "companyLoginStatus", false );

        if ( isLoggedIn ) {
            // A logged-in user counts as having agreed, so the dialog stays skipped on later
            // starts.
            PrivacyPrefs.setAgreedPrivacy( this, true );

            startBackgroundTask();

            long currentCompanyId = (long) PreferenceUtils.getPreference( this, "currentCompanyId", (long) 0 );
            Company currentCompany = OfficeDB.getCompany( currentCompanyId );

            Intent intent = new Intent( this, NavigationActivity.class );
            Bundle bundle = new Bundle();
            // The company travels as a serializable inside a nested bundle under the key "bundle",
            // so a reader needs both keys.
            bundle.putSerializable( "company", currentCompany );
            intent.putExtra( "bundle", bundle );
            startActivity( intent );
            finish();
        } else {
            if ( !PrivacyPrefs.hasAgreedPrivacy( this ) ) {
                showPrivacyDialog();
            } else {
                goToLogin();
            }
        }
    }

    /**
     * Records agreement before leaving, which also covers the dialog's agree button. It then opens
     * login and finishes the splash so back does not return to it.
     */
    private void goToLogin()
    {
        PrivacyPrefs.setAgreedPrivacy( this, true );

        Intent intent = new Intent( this, LoginActivity.class );

        // Shared-element transitions exist only from Lollipop on. There the image animates into
        // login under the transition name "share"; older devices get a plain start.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation( this, ivImage, "share" );
            startActivity( intent, options.toBundle() );
        } else {
            startActivity( intent );
        }

        finish();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_launch;
    }

    @Override
    protected void initListeners()
    {
        initAppSettings();

        messageHandler.postDelayed( new Runnable() {
            @Override
            public void run()
            {
                navigateNext();
            }
        }, 500 );
    }

    @Override
    protected void initViews()
    {

    }

    @Override
    protected void initData()
    {
        // A launcher start on top of an existing task just closes this duplicate
        if ( !isTaskRoot() ) {
            Intent intent = getIntent();
            if ( intent != null ) {
                String action = intent.getAction();
                if ( intent.hasCategory( Intent.CATEGORY_LAUNCHER ) && Intent.ACTION_MAIN.equals( action ) ) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Checked on every resume. The stored flag is true only when the returned code is SUCCESS.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable( this );

        PreferenceUtils.setPreference( this, "hasGooglePlayServices", code == ConnectionResult.SUCCESS );
    }
}
