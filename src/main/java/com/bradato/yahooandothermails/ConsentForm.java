/*
 * Wraps the consent SDK behind an object made by ConsentFormBuilder: set the context, privacy link
 * and publisher id, call build, then checkConsent. checkConsent asks ConsentInformation to update
 * for the one publisher id. From that callback it either answers the listener at once or opens the
 * dialog from showForm. showForm can also be called on its own to let the user change the choice.
 * Both dialog buttons store the choice with setConsentStatus before reporting true, which is how
 * AdBuilder sees it later. The only state is the three fields copied from the builder and the
 * status kept by ConsentInformation.
 */
package com.bradato.yahooandothermails;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Asks the consent service about the publisher id and, where consent applies, lets the user choose
 * between personalized and non-personalized ads. AdBuilder reads the saved choice.
 */
public class ConsentForm {

    private final Context context;
    private final String privacyUrl;
    private final String publisherId;

    /**
     * Copies the builder's fields without checking them. A missing publisher id therefore only
     * shows up later, as a failed update.
     */
    private ConsentForm(ConsentFormBuilder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        publisherId = builder.publisherId;
    }

    /**
     * Reports false when the check fails or consent does not apply, and true once the user has
     * chosen; a user who has not chosen yet is shown the form first.
     */
    public void checkConsent(final ConsentFormListener listener) {
        final ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        // The id goes in as a one-element array. The answer comes back through the callback, so
        // checkConsent returns before the listener is called.
        consentInformation.requestConsentInfoUpdate(new String[]{publisherId}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // When the location is outside the area where consent applies, the result is false
                // and no form is shown.
                if (!consentInformation.isRequestLocationInEeaOrUnknown()) {
                    listener.onResult(false);
                } else if (consentStatus == ConsentStatus.UNKNOWN) {
                    // UNKNOWN means no choice has been saved yet, so the user is asked before any
                    // result is reported.
                    showForm(listener);
                } else {
                    // A saved PERSONALIZED or NON_PERSONALIZED choice reports true without a
                    // dialog.
                    listener.onResult(true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
                // A failed update reports false, the same as consent not applying. The listener
                // cannot tell the two cases apart.
                listener.onResult(false);
            }
        });
    }

    /**
     * Shows the choice dialog and saves whichever button is pressed. checkConsent reaches it only
     * for UNKNOWN, but it can be called directly to change an earlier choice.
     */
    public void showForm(final ConsentFormListener listener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(R.string.str_consent_title);
        // The privacy URL fills the format argument of str_consent_message.
        alertDialogBuilder.setMessage(context.getString(R.string.str_consent_message, privacyUrl));
        // The dialog cannot be cancelled, so the listener is always answered by one of the two
        // buttons and never left waiting by a Back press.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.str_consent_personalized, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Saving happens before onResult, so a request built inside the callback already
                // carries the new choice.
                ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                listener.onResult(true);
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.str_consent_non_personalized, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                listener.onResult(true);
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Gets true when a choice exists or was just made, and false when consent does not apply or
     * the update failed.
     */
    public interface ConsentFormListener {
        void onResult(boolean result);
    }

    /**
     * Collects the settings for the private ConsentForm constructor. Setters return the builder so
     * that calls can be chained, and unset values stay null.
     */
    public static class ConsentFormBuilder {

        private final Context context;
        private String privacyUrl;
        private String publisherId;

        public ConsentFormBuilder(Context context) {
            this.context = context;
        }

        public ConsentFormBuilder withPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
            return this;
        }

        public ConsentFormBuilder withPublisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
