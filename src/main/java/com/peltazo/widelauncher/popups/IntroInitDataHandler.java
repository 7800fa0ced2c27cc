/*
 * Handles the result of the intro init-data JsonRequest. On success it reports intro_end_initdata,
 * sets the progress weight to 1.0, parses the body into a GetInitDataResult, hides the loading
 * view and closes the popup through CloseAfterCommandHandler after 1500 ms. On failure it reports
 * events that classify the error by its ErrorType and by the request's EventState, then shows a
 * confirm and retry dialog whose first listener reloads the data and whose second closes the
 * popup. The popup's initDataCommand is cleared before anything else.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.data.GetInitDataResult;

import app.http.ErrorType;
import app.http.EventState;
import app.http.JsonRequest;
import app.dialog.DialogPopupFactory;

public final class IntroInitDataHandler implements OnCommandCompletedListener {
    public final InitDataPopup popup;

    public IntroInitDataHandler(InitDataPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // Cleared before the activity check, so the field is null even when the popup has no
        // activity and the rest is skipped.
        popup.initDataCommand = null;
        if (popup.getBaseActivity() == null)
            return;

        JsonRequest request = (JsonRequest)command;
        if (request.isSucceeded()) {
            InitDataPopup.reportIntroEvent("intro_end_initdata");
            popup.setProgressWeight(1.0f);

            // Stored before the delayed close is scheduled, so the parsed result is on the popup
            // by the time CloseAfterCommandHandler closes it.
            popup.result = new GetInitDataResult(request.getBody());
            popup.loadingBinding.vLoading.getRoot().setVisibility(View.INVISIBLE);
            DelayedCommand dc = new DelayedCommand(1500);
            popup.addManagedCommand(dc);
            dc.setOnCommandResult(new CloseAfterCommandHandler(popup));
            dc.execute();
        }
        else {
            ErrorType errorType = request.getRequestErrorType();
            // A RawDataError reports the end event plus a raw data error and skips both EventState
            // switches below.
            if (errorType == ErrorType.RawDataError)
            {
                InitDataPopup.reportIntroEvent("intro_end_initdata");
                InitDataPopup.reportIntroEvent("intro_rawdata_loading_error");
            }
            else {
                switch (errorType) {
                    case Timeout:
                        // Timeouts are split by how far the request got: an EventState ordered
                        // before ConnectEnd reports a connection timeout, ConnectEnd or later a
                        // read timeout.
                        if (request.getEventState().ordinal() < EventState.ConnectEnd.ordinal())
                            InitDataPopup.reportIntroEvent("intro_connection_timeout");
                        else
                            InitDataPopup.reportIntroEvent("intro_read_timeout");
                        break;
                    case UnknownHost:
                        InitDataPopup.reportIntroEvent("intro_unknown_host");
                        break;
                    case PacketError:
                        InitDataPopup.reportIntroEvent("intro_initdata_packet_error");
                        break;
                    // For Etc the event name comes from the request's EventState; states not
                    // listed report intro_unknown_error.
                    case Etc:
                        switch (request.getEventState()) {
                            case DNSStart:
                                InitDataPopup.reportIntroEvent("intro_dns_error");
                                break;
                            case DNSEnd:
                                InitDataPopup.reportIntroEvent("intro_dns_end_error");
                                break;
                            case ConnectStart:
                                InitDataPopup.reportIntroEvent("intro_connect_start_error");
                                break;
                            case ConnectEnd:
                                InitDataPopup.reportIntroEvent("intro_connect_end_error");
                                break;
                            case InternalTimeout:
                                InitDataPopup.reportIntroEvent("intro_timeout");
                                break;
                            case ConnectFailed:
                                InitDataPopup.reportIntroEvent("intro_connection_error");
                                break;
                            default:
                                InitDataPopup.reportIntroEvent("intro_unknown_error");
                                break;
                        }
                        break;
                    // Any other error type reports intro_unknown_error2.
                    default:
                        InitDataPopup.reportIntroEvent("intro_unknown_error2");
                        break;
                }

                // A second event is reported from the EventState alone, so one failure can produce
                // two events; for example, Etc in DNSStart with a connected network reports
                // intro_dns_error once from each switch.
                switch (request.getEventState()) {
                    case DNSStart: {
                        ConnectivityManager connectivityManager = (ConnectivityManager) popup.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        // Without a connectivity service the network is assumed to be connected
                        boolean isConnected = true;
                        if (connectivityManager != null) {
                            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            isConnected = networkInfo != null && networkInfo.isConnected();
                        }
                        // No active network, or one that is not connected, reports
                        // intro_no_connection_error in place of the DNS error.
                        if (!isConnected)
                            InitDataPopup.reportIntroEvent("intro_no_connection_error");
                        else
                            InitDataPopup.reportIntroEvent("intro_dns_error");
                    }
                    break;
                    // Same connectivity test as DNSStart, but a connected network reports
                    // intro_connection_error.
                    case ConnectFailed: {
                        ConnectivityManager connectivityManager = (ConnectivityManager) popup.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        boolean isConnected = true;
                        if (connectivityManager != null) {
                            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            isConnected = networkInfo != null && networkInfo.isConnected();
                        }
                        if (!isConnected)
                            InitDataPopup.reportIntroEvent("intro_no_connection_error");
                        else
                            InitDataPopup.reportIntroEvent("intro_connection_error");
                    }
                    break;
                    case InternalTimeout:
                        InitDataPopup.reportIntroEvent("intro_timeout");
                        break;
                    // Other states add no second event.
                    default:
                        break;
                }
            }

            // Reported on every failure path, after any specific events above.
            InitDataPopup.reportIntroEvent("intro_initdata_loading_error");
            // IntroDialogCancelListener resets progress and reloads, and PopupCloseListener closes
            // the popup, whichever dialog button each is bound to.
            popup.getBaseActivity().showConfirmMessage(null,
                request.getErrorMsg(), new IntroDialogCancelListener(popup),
                new PopupCloseListener(popup), DialogPopupFactory.DT_COMMON_CONFIRM_RETRY_DIALOG);
        }
    }
}
