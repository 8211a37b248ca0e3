/*
 * Shows the license registration screen and sends register, unregister, unregister-all and server
 * connectivity requests through LicenseApiManager, with this fragment as the listener for every
 * result. Each request opens progressDialog, and each of the seven callbacks dismisses it, sets it
 * to null and then redraws the screen or shows a message. ReaderSettings.licenseEmail and
 * licenseKey hold the registered state: refreshView shows the register form when the key is empty
 * and the registered view otherwise, and it swaps the register button's click listener to match.
 * Each resume redraws the screen and starts a connectivity check; onSuccess2 enables the inputs,
 * while onFailure2 and onNetworkUnavailable disable them.
 */
package com.quaralin.android.digitalDynamicReader;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralin.android.dalailAlKhairaat.R;
import com.quaralin.android.digitalDynamicReader.playback.LicenseApiManager;
import com.quaralin.android.digitalDynamicReader.playback.LicenseCheckListener;
import com.quaralin.android.digitalDynamicReader.playback.LicenseRegistrationListener;
import com.quaralin.android.digitalDynamicReader.util.AppUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * This is the license key management Fragment. This shows the license key
 * validity, allows user to enter a license key and validate it etc.
 */
public class LicenseKeyManagementFragment extends Fragment implements LicenseCheckListener, LicenseRegistrationListener {

    private EditText emailInput;
    private EditText keyInput;
    private Button registerButton;
    private Button purchaseButton;
    private Button sharePurchaseButton;
    private Button unregisterAllButton;
    private TextView titleView;
    private TextView subTitleView;
    private TextView keyHintView;
    /**
     * Public so that ProgressCancelListener can dismiss it; it is null whenever no dialog is open,
     * because every callback clears it after dismissing.
     */
    public ProgressDialog progressDialog;

    /**
     * Shows the stored email and key read-only and rewires the same register button to unregister,
     * so the next click calls unregisterKey with the values shown.
     */
    public void showRegisteredState() {
        emailInput.setText(ReaderSettings.licenseEmail);
        keyInput.setText(ReaderSettings.licenseKey);
        emailInput.setEnabled(false);
        keyInput.setEnabled(false);
        registerButton.setText(R.string.unregister);
        subTitleView.setText(R.string.thankyou_for_your_purchase_purchase_another);
        titleView.setText(R.string.this_device_is_registered);
        keyHintView.setText(R.string.your_registration_key_and_email_is_listed_below);
        registerButton.setOnClickListener(new UnregisterClickListener(this));
    }

    /**
     * refreshView runs first because showRegisterForm re-enables the email and key fields; calling
     * it after the lines below would undo the disabling.
     */
    public void disableInputs() {
        refreshView();
        emailInput.setEnabled(false);
        keyInput.setEnabled(false);
        registerButton.setEnabled(false);
        purchaseButton.setEnabled(false);
        unregisterAllButton.setEnabled(false);
        registerButton.setTextColor(Color.GRAY);
        purchaseButton.setTextColor(Color.GRAY);
        unregisterAllButton.setTextColor(Color.GRAY);
    }

    /**
     * refreshView runs last so that, in the registered state, showRegisteredState disables the
     * email and key fields again after they are enabled here.
     */
    public void enableInputs() {
        emailInput.setEnabled(true);
        keyInput.setEnabled(true);
        registerButton.setEnabled(true);
        purchaseButton.setEnabled(true);
        unregisterAllButton.setEnabled(true);
        registerButton.setTextColor(Color.WHITE);
        purchaseButton.setTextColor(Color.WHITE);
        unregisterAllButton.setTextColor(Color.WHITE);
        refreshView();
    }

    public void checkConnectivity() {
        progressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Checking connectivity to our servers ...", true);
        // This dialog can be cancelled, unlike the request dialogs, and cancelling it runs
        // ProgressCancelListener, which finishes the activity.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        LicenseApiManager.getInstance(getActivity()).checkApiAvailable(this);
    }

    /**
     * Checks the email first, then the key; the key is trimmed only for the check, so "   " trims
     * to "" and is rejected, while " ab " passes and is sent with its spaces.
     */
    public void registerKey() {
        if (!AppUtils.isValidEmail(emailInput.getText())) {
            AppUtils.showMessage("Invalid Email Address", "Please make sure you have entered a correct email addess.", getActivity());
        } else if (String.valueOf(keyInput.getText()).trim().equals("")) {
            AppUtils.showMessage("Invalid Key", "Please make sure you have entered a valid key.", getActivity());
        } else {
            progressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Registering your key ...", true);
            // The user cannot cancel this dialog, so it stays open until one of the result
            // callbacks dismisses it.
            progressDialog.setCancelable(false);
            AppUtils.hideKeyboard(getActivity());
            LicenseApiManager.getInstance(getActivity()).registerDevice(
                    String.valueOf(emailInput.getText()),
                    String.valueOf(keyInput.getText()),
                    this
            );
        }
    }

    /**
     * Uses the same validation, dialog and keyboard handling as registerKey; only the manager call
     * differs.
     */
    public void unregisterKey() {
        if (!AppUtils.isValidEmail(emailInput.getText())) {
            AppUtils.showMessage("Invalid Email Address", "Please make sure you have entered a correct email addess.", getActivity());
        } else if (String.valueOf(keyInput.getText()).trim().equals("")) {
            AppUtils.showMessage("Invalid Key", "Please make sure you have entered a valid key.", getActivity());
        } else {
            progressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Unregistering your key ...", true);
            progressDialog.setCancelable(false);
            AppUtils.hideKeyboard(getActivity());
            LicenseApiManager.getInstance(getActivity()).unregisterDevice(
                    String.valueOf(emailInput.getText()),
                    String.valueOf(keyInput.getText()),
                    this
            );
        }
    }

    /**
     * Uses the same checks as registerKey; it is reached from the unregister-all button in both
     * the form and the registered view.
     */
    public void unregisterAllDevices() {
        if (!AppUtils.isValidEmail(emailInput.getText())) {
            AppUtils.showMessage("Invalid Email Address", "Please make sure you have entered a correct email addess.", getActivity());
        } else if (String.valueOf(keyInput.getText()).trim().equals("")) {
            AppUtils.showMessage("Invalid Key", "Please make sure you have entered a valid key.", getActivity());
        } else {
            progressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Unregistering all devices ...", true);
            progressDialog.setCancelable(false);
            AppUtils.hideKeyboard(getActivity());
            LicenseApiManager.getInstance(getActivity()).unregisterAllDevices(
                    String.valueOf(emailInput.getText()),
                    String.valueOf(keyInput.getText()),
                    this
            );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_license_key_management, parent, false);
        emailInput = (EditText) rootView.findViewById(R.id.email_address_editText);
        keyInput = (EditText) rootView.findViewById(R.id.key_editText);
        registerButton = (Button) rootView.findViewById(R.id.register_button);
        sharePurchaseButton = (Button) rootView.findViewById(R.id.share_purchase_link_button);
        titleView = (TextView) rootView.findViewById(R.id.title_textView2);
        subTitleView = (TextView) rootView.findViewById(R.id.sub_title_TextView1);
        keyHintView = (TextView) rootView.findViewById(R.id.sub_title_TextView2);
        purchaseButton = (Button) rootView.findViewById(R.id.purchase_button);
        unregisterAllButton = (Button) rootView.findViewById(R.id.unregister_all_devices_button);

        // Prefilled from the stored license, so a registered user's details are in place before
        // refreshView runs in onResume.
        emailInput.setText(ReaderSettings.licenseEmail);
        keyInput.setText(ReaderSettings.licenseKey);

        // The register button gets its listener later, from showRegisterForm or
        // showRegisteredState by way of refreshView.
        purchaseButton.setOnClickListener(new PurchaseLinkClickListener(this));
        sharePurchaseButton.setOnClickListener(new SharePurchaseLinkListener(this));
        unregisterAllButton.setOnClickListener(new UnregisterAllClickListener(this));

        return rootView;
    }

    /**
     * An empty stored key means unregistered; licenseKey must be non-null by now, because equals
     * is called on it.
     */
    public void refreshView() {
        if (ReaderSettings.licenseKey.equals("")) {
            showRegisterForm();
        } else {
            showRegisteredState();
        }
    }

    /**
     * Logs the response as a ping failure, tells the user the server is down and locks the inputs;
     * UTF-8 is a charset every Java platform must support, so the catch branch is not expected to
     * run.
     */
    @Override
    public void onFailure2(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Dismissing and clearing the dialog first means the next request starts with no dialog
        // left open.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        try {
            Log.d(LicenseKeyManagementFragment.class.getSimpleName(), "on ping failure: " + statusCode + " " + new String(responseBody, "UTF-8"));
            AppUtils.showMessage("Server not available", "Our server is currently down. Please try again later.", getActivity());
            disableInputs();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the typed email and key in ReaderSettings before showRegisteredState, which reads
     * them back; swapping the two steps would show the old values.
     */
    @Override
    public void onSuccess(String responseBody) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;

        ReaderSettings.licenseEmail = String.valueOf(emailInput.getText());
        ReaderSettings.licenseKey = String.valueOf(keyInput.getText());
        Log.d(LicenseKeyManagementFragment.class.getSimpleName(), "on registration success success: " + responseBody);
        showRegisteredState();
        AppUtils.showMessage("Thank you", "Your registration was successful.", getActivity());
    }


    /**
     * The inputs are locked after a no-network report, but the share button is never disabled, so
     * it stays usable.
     */
    @Override
    public void onNetworkUnavailable() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        AppUtils.showMessage("Internet not available", "Please make sure that you are connected to the internet and try again", getActivity());
        disableInputs();
    }

    /**
     * Only a 417 status shows the server's body text to the user; any other status, such as 500,
     * gets the fixed message.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        try {
            String response = new String(responseBody, "UTF-8");
            Log.d(LicenseKeyManagementFragment.class.getSimpleName(), "on registeration failure: " + statusCode + " " + response);
            if (statusCode == 417) {
                AppUtils.showMessage("Error", response, getActivity());
            } else {
                AppUtils.showMessage("Error", "An unknown error has occurred while Unregistering. Please try again later.", getActivity());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            // A failure leaves ReaderSettings unchanged, so this redraw returns the screen to its
            // state before the request.
            refreshView();
        }
    }

    /**
     * Logs the response and unlocks the inputs; enableInputs then redraws the screen for the
     * current registration state.
     */
    @Override
    public void onSuccess2(String responseBody) {
        Log.d(LicenseKeyManagementFragment.class.getSimpleName(), "on ping success: " + responseBody);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        enableInputs();
    }

    /**
     * Redraws first so the fields show the stored state, then opens the cancellable connectivity
     * dialog, whose callback decides whether the inputs stay usable.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshView();
        checkConnectivity();
    }

    /**
     * Clears the stored license to "" rather than null, so the equals check in refreshView keeps
     * working and the register form is shown.
     */
    @Override
    public void onUnregistered(String response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        ReaderSettings.licenseEmail = "";
        ReaderSettings.licenseKey = "";
        AppUtils.showMessage("Unregistered", "Successfully unregistered this device.", getActivity());
        showRegisterForm();
    }

    /**
     * Handled the same way as onUnregistered, but the message reports all devices unregistered;
     * the cleared fields leave the form editable for a new key.
     */
    @Override
    public void onAlreadyRegistered(String response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        ReaderSettings.licenseEmail = "";
        ReaderSettings.licenseKey = "";
        AppUtils.showMessage("Unregistered", "Successfully unregistered all devices.", getActivity());
        showRegisterForm();
    }

    /**
     * Enables the email and key fields and points the register button at registerKey.
     */
    public void showRegisterForm() {
        emailInput.setEnabled(true);
        keyInput.setEnabled(true);
        registerButton.setText(R.string.register);
        subTitleView.setText(R.string.purchase_full_version_to_unlock_all_features);
        titleView.setText(R.string.already_purchased);
        keyHintView.setText(R.string.enter_your_key_and_email_below);
        registerButton.setOnClickListener(new RegisterClickListener(this));
    }
}
