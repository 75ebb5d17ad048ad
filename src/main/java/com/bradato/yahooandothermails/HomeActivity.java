/*
 * Home screen that lists mail services from two string arrays. Tapping one opens WebViewActivity
 * with that service's title and login link, and the tap then counts as an item call toward an
 * AdManager interstitial. A medium-rectangle banner fills the adUnit container. The options menu
 * leads to SettingsActivity, and Back opens the rate dialog instead of leaving.
 */
package com.bradato.yahooandothermails;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

public class HomeActivity extends AppCompatActivity {

    ListView mailList;
    LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Names and login links stand in the same order in their two arrays.
        final String[] mailNames = getResources().getStringArray(R.array.mail_names);
        final String[] mailLinks = getResources().getStringArray(R.array.mail_links);

        mailList = findViewById(R.id.mailList);
        // The list shows mailNames in array order, so a row's position is also its index into
        // mailLinks.
        mailList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mailNames));
        mailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent webViewActivity = new Intent(getApplicationContext(), WebViewActivity.class);
                // The same position indexes both arrays. If the arrays differed in length, a click
                // on a row past the end of mailLinks would throw.
                webViewActivity.putExtra("title", mailNames[position]);
                webViewActivity.putExtra("link", mailLinks[position]);
                startActivity(webViewActivity);
                // The true argument makes this an item call. HomeActivityTest sees the counter go
                // from 0 to 1 after one tap.
                AdManager.showInterstitial(HomeActivity.this, true);
            }
        });

        adContainer = findViewById(R.id.adUnit);
        AdManager.showMediumRectangleBanner(this, adContainer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
            return true;
        }
        // Items other than settings, such as Up, are left to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back does not finish this screen by itself.
        // Leaving goes through the rate dialog, whose neutral button reads Exit in
        // HomeActivityTest.
        SettingsActivity.showRateDialog(this, true);
    }
}
