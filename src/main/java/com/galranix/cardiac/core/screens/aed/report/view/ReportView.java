/*
 * A fragment that shows a problem report form for an AED, with type, comment and email fields, and
 * submits it. onCreateView builds the form from a ReportFormBuilder that is given the fragment
 * arguments. The send menu item is registered as the form's submit item. On a valid submit, the
 * form values are merged into arguments, the email is saved, and the report is sent to the AED
 * service using the merged arguments; a failed validation shows an error instead.
 */
package com.galranix.cardiac.core.screens.aed.report.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.FormContract;
import unnamed.FormSubmitListener;
import unnamed.NavEvent;
import unnamed.ProgressDialogHelper;
import unnamed.ProgressView;
import unnamed.ReportFormBuilder;
import unnamed.UiUtils;

public class ReportView extends BaseFragment implements FormContract, ProgressView {

    public FormView mFormView;

    public ReportFormBuilder reportFormBuilder;
    public FormContract sendListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navEvent = new NavEvent(1, null);
        layoutId = R.layout.frag_report;
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is not called, so the send item
        // would never be set up.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        UiUtils.inflateMenuFromInflater(menu, inflater, R.menu.menu_send);
        // The cast to ProgressView further down works only because this class implements
        // ProgressView.
        sendListener = this;

        MenuItem item = menu.findItem(R.id.action_send);

        mFormView.setSubmitItem(item, new FormSubmitListener() {
            @Override
            public void onSubmit(Bundle bundle) {

                Log.d("TEST_REPORT", "reportType " + bundle.getInt("AED_REPORT_TYPE"));
                // Form values overwrite equal keys in arguments, while AED_REPORT_ID and
                // AED_REPORT_UDID are read from arguments, so they must already be there or come
                // from the form.
                ReportView.this.arguments.putAll(bundle);
                Log.d("TEST_REPORT", "mBundle: " + ReportView.this.arguments);

                ReportFormBuilder.saveEmail(ReportView.this.activity, bundle.getString("AED_REPORT_EMAIL"));

                // The type is sent as the string form of an int, so type 2 becomes "2", and a
                // missing type reads as 0. With no response within 3 seconds, timeout signals a
                // TimeoutException down the error path.
                ReportView.this.host.getAppSettings().getAedService().report(
                        ReportView.this.arguments.getString("AED_REPORT_ID") ,
                        String.valueOf(ReportView.this.arguments.getInt("AED_REPORT_TYPE")) ,
                        ReportView.this.arguments.getString("AED_REPORT_COMMENT") ,
                        ReportView.this.arguments.getString("AED_REPORT_EMAIL") ,
                        ReportView.this.arguments.getString("AED_REPORT_UDID") )
                        .compose(ProgressDialogHelper.applyIoSchedulers())
                        .compose(ProgressDialogHelper.onSubscribeNotify((ProgressView) ReportView.this.sendListener))
                        .timeout(3L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .doOnSubscribe(subscription -> {
                            Log.d("TEST_REPORT", "Trying to send informations ... subscribed!");
                            ProgressDialogHelper.showProgressDialog(ReportView.this.activity, com.folioreader.R.string.loading);
                            Log.d("TEST_REPORT", "showProgressDialog");
                        })
                        .doOnComplete(() -> {
                            ProgressDialogHelper.dismissProgressDialog();
                            Log.d("TEST_REPORT", "dismissProgressDialog");
                        })
                        .doOnError(throwable -> {
                            // This runs before the subscriber's error handler, so every failure,
                            // including a timeout, shows the reconnect message and then gets
                            // logged below.
                            ProgressDialogHelper.dismissProgressDialog();
                            showInfo(getString(R.string.connection_issue_reconnect_and_retry));
                        })
                        .subscribe(response -> {
                                    ProgressDialogHelper.dismissProgressDialog();
                                    showInfo(getString(R.string.correctly_reported));
                                    Log.d("TEST_REPORT", "Trying to send informations ... subscribed called");
                                    // The send item is hidden before navigating back, so this menu
                                    // cannot send the report a second time.
                                    item.setVisible(false);
                                    ReportView.this.navigator.handleBack();
                                    Log.d("TEST_REPORT", "add data response ID : " + response.getId());
                                },
                                throwable -> {
                                    Log.d("TEST_REPORT", "Error occurred: " + throwable.toString());
                                    ProgressDialogHelper.dismissProgressDialog();
                                });

                }

            @Override
            public void onError() {
                // Called instead of onSubmit when the form fails validation.
                showError(getString(R.string.aed_add_validation_error));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        navEvent.title = getString(R.string.report_problem_title);

        reportFormBuilder = new ReportFormBuilder(host, getActivity());
        // The builder receives the same arguments Bundle that onSubmit later merges into and reads
        // the report values from.
        reportFormBuilder.setExtras(arguments);

        mFormView.add(reportFormBuilder.createTypeField())
                .add(reportFormBuilder.createCommentField())
                .add(reportFormBuilder.createEmailField())
                .withDivider(R.drawable.divider_vertical_2dp)
                .build();
        return rootView;
    }

}
