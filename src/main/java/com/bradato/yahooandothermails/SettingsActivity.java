/*
 * Settings screen that shows a banner ad, a version label and five tappable rows: consent, rate,
 * share, contact and privacy. onCreate wires each row to its action. The consent row stays dimmed
 * and inert until the consent check reports true. The static showRateDialog builds a five-star
 * dialog that any Context can open; it tracks the chosen stars in the static rating field, which
 * it resets on every call. Leaving by back or by the home arrow asks AdManager to show an
 * interstitial for the activity held in the static currentActivity.
 */
package com.bradato.yahooandothermails;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class SettingsActivity extends AppCompatActivity {

    LinearLayout rateLayout, shareLayout, privacyLayout, contactLayout, consentLayout;
    TextView versionText;
    /**
     * Set to this instance in onCreate and passed to AdManager.showInterstitial when the screen is
     * left; because it is static, it points at the most recently created settings screen.
     */
    public static Activity currentActivity;
       /**
        * Banner container found in onCreate and handed to AdManager; static, so it is reachable
        * without an instance.
        */
       public static LinearLayout adContainer;

    ConsentForm consentForm;


    /**
     * Star count picked in the rate dialog, with 0 meaning none yet; every dialog shares it
     * because it is static, and showRateDialog resets it to 0 each time it runs.
     */
    public static int rating ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The up arrow shown here reports its taps to onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        setTitle("Settings");

        currentActivity = this;
        // Built before any listener uses it; the initial check and the consent row's click handler
        // both work on this one instance.
        consentForm = new ConsentForm.ConsentFormBuilder(SettingsActivity.this).withPrivacyUrl(AdConfig.privacyPolicyUrl).withPublisherId(AdConfig.publisherId).build();
        adContainer = findViewById(R.id.adUnit);
        AdManager.showSmartBanner(this, adContainer);


        consentLayout = findViewById(R.id.consent);
        rateLayout = findViewById(R.id.rate);
        shareLayout = findViewById(R.id.share);
        contactLayout = findViewById(R.id.contact);
        privacyLayout = findViewById(R.id.privacy);

        versionText = findViewById(R.id.version_name);
        // Start at 35% opacity with no click listener, so the row looks and acts disabled until
        // checkConsent answers.
        consentLayout.setAlpha(0.35f);
        consentForm.checkConsent(new ConsentForm.ConsentFormListener() {
            @Override
            public void onResult(boolean result) {
                // Only a true result enables the row: it gets full opacity and a listener that
                // reopens the consent form, whose own result is ignored here.
                if (result) {
                    consentLayout.setAlpha(1f);
                    consentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            consentForm.showForm(new ConsentForm.ConsentFormListener() {
                                @Override
                                public void onResult(boolean result) {

                                }
                            });
                        }
                    });
                } else {
                    // A false result leaves the row dimmed and without a click listener, so taps
                    // on it do nothing.
                    consentLayout.setAlpha(0.35f);

                }

            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRateDialog(SettingsActivity.this, false);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plain-text send intent carrying the app name and a store link built from the
                // package name; for this package the link ends in
                // details?id=com.bradato.yahooandothermails. createChooser makes the user pick the
                // target app each time.
                Intent sharePlay = new Intent(Intent.ACTION_SEND);
                sharePlay.setType("text/plain");
                String shareBody = "Hey my friend check out this Amazing app '" + getResources().getString(R.string.app_name) + "'\n https://play.google.com/store/apps/details?id=" + getPackageName() + " \n";
                sharePlay.putExtra(Intent.EXTRA_SUBJECT, "Get " + getResources().getString(R.string.app_name) + " app");
                sharePlay.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharePlay, "Share via:"));

            }
        });

        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Send intent addressed to the configured contact email, with the package name as
                // its subject.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{AdConfig.contactEmail});
                email.putExtra(Intent.EXTRA_SUBJECT, getPackageName());
                email.setType("text/plain");

//Create intent resolver
                PackageManager pm = getPackageManager();
                // Lists every activity that can handle this intent, so that one can be targeted
                // directly instead of through a chooser.
                List<ResolveInfo> resInfo = pm.queryIntentActivities(email, 0);

//Iterate thought the list to find Gmail packagename
                ResolveInfo best = null;
                // Keeps the last match whose package ends in ".gm" or whose class name contains
                // "gmail" in any case; with no match, best stays null.
                for (ResolveInfo info : resInfo)
                    if (info.activityInfo.packageName
                            .endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                        best = info;
                // When a match exists, the intent is pinned to that exact component; otherwise it
                // is sent unpinned and the system resolves the handler.
                if (best != null) {

//And set only Gmail to intent package
                    email.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                }
                startActivity(email);

            }
        });
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy URL in whatever app handles ACTION_VIEW; if no app
                // does, the exception is swallowed and the tap has no effect.
                try {
                    Intent callPrivacy = new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.privacyPolicyUrl));
                    startActivity(callPrivacy);
                }catch (ActivityNotFoundException e){}
            }
        });

        try {
            // The label reads "Version " plus the manifest versionName, for example "Version 1.2";
            // if the lookup fails, the stack trace is printed and the label keeps its layout text.
            versionText.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen and then asks AdManager to show an interstitial on
        // currentActivity.
        super.onBackPressed();
        finish();    AdManager.showInterstitial(currentActivity,true);

       }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow acts like back and also requests an interstitial. Any other item shows
            // an error toast and then falls through to the default handling.
            case android.R.id.home:
                super.onBackPressed();
                AdManager.showInterstitial(currentActivity,true);

                return true;
            default:
                Toast.makeText(SettingsActivity.this, "Sorry some Error block app", Toast.LENGTH_LONG).show();
        }
        return super.onOptionsItemSelected(item);

    }

    // Star rating dialog; a rating of 3 or more opens the store listing.
    public static void showRateDialog(final Context context, boolean exitDialog) {
       // Resetting here makes every dialog open with no stars chosen, even if an earlier dialog
       // left a rating behind.
       rating = 0;
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflaterAndroid.inflate(R.layout.rate_dailog, null);

        final ImageView star1= dialogView.findViewById(R.id.star1);
        final ImageView star2= dialogView.findViewById(R.id.star2);
        final ImageView star3= dialogView.findViewById(R.id.star3);
        final ImageView star4= dialogView.findViewById(R.id.star4);
        final ImageView star5= dialogView.findViewById(R.id.star5);

         AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(dialogView);
        // The rate-only dialog cannot be dismissed by back or by outside taps; the exit variant
        // keeps the default cancelable behaviour.
        if (!exitDialog)
            alertDialogBuilder.setCancelable(false);

        // Later just closes the dialog and leaves rating unchanged.
        alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.str_later),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        // Only the exit variant gets a neutral button, and that button ends the whole process with
        // System.exit(1).
        if (exitDialog)
            alertDialogBuilder.setNeutralButton(context.getResources().getString(R.string.str_exit),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            System.exit(1);
                        }
                    });
        alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.str_rate_now),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // A rating of 3, 4 or 5 thanks the user and opens the store; a rating of 1
                        // or 2 only shows a thank-you toast. The market: URI needs a store app; if
                        // none handles it, the https listing is opened instead.
                        if (rating>=3) {
                            Toast.makeText(context, R.string.str_thanks, Toast.LENGTH_LONG).show();
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                            } catch (ActivityNotFoundException anfe) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                            }
                        }else {
                            Toast.makeText(context, context.getResources().getString(R.string.str_thanks_for_rate), Toast.LENGTH_SHORT).show();


                        }
                    }
                });



        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        // getButton returns the button only after show(), so the disabling has to follow it.
        // rating is always 0 here, so Rate now starts disabled until a star is tapped.
        if (rating==0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
        // Each star listener sets rating to its own position, enables Rate now, fills stars 1 up
        // to that position and empties the rest; for example, star3 fills 1–3 and empties 4–5.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rating = 1;
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);

                star1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star));
                star2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
                star3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
                star4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
                star5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rating = 2;
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);

                star1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star));
                star2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star));
                star3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
                star4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
                star5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rating = 3;
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);

                star1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star));
                star2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star));
                star3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star));
                star4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
                star5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rating = 4;
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);

                star1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star));
                star2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star));
                star3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star));
                star4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star));
                star5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_empty));

            }
        });
        // The top star fills all five and leaves none empty.
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rating = 5;

                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);

                star1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star));
                star2.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star));
                star3.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star));
                star4.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star));
                star5.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star));

            }
        });

  }


}
