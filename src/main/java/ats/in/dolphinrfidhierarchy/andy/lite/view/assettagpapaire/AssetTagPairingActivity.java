/*
 * Hosts the asset–tag pairing screens as six tabs, built only after a master-data sync reports
 * success. onCreate calls UtilityMethods.SyncMasters with the handler; when a message with RESULT
 * 1 arrives, the handler builds each tab from a text-view indicator and an Intent for its activity
 * and adds them in the order Asset, Tag, Upload, Asset Sync, Tag Sync, Sync. The constructor
 * stores each new instance in a static field so tab activities such as AssetTab can reach the tab
 * host through getInstance. The options menu opens ReaderSelectionActiity for its reader item.
 */
package ats.in.dolphinrfidhierarchy.andy.lite.view.assettagpapaire;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import ats.in.dolphinrfidhierarchy.andy.R;
import ats.in.dolphinrfidhierarchy.andy.live.view.ReaderSelectionActiity;
import ats.in.dolphinrfidhierarchy.andy.util.LabelProperties;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

public class AssetTagPairingActivity extends TabActivity {

    /**
     * Returns the most recently constructed instance, or null before any has been constructed.
     */
    public static AssetTagPairingActivity getInstance() {
        return theInstance;
    }

    private static AssetTagPairingActivity theInstance;

    /**
     * Assigning in the constructor makes each newly created activity replace the earlier one as
     * the shared instance.
     */
    public AssetTagPairingActivity() {
        theInstance = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lite_settings_xml);
        // No tabs exist yet at this point; the handler adds them once the sync reports back.
        UtilityMethods.SyncMasters(this, handler);
    }

    Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Any result other than 1 leaves the tab host without tabs.
            int result=Integer.valueOf(msg.getData().getInt("RESULT"));
            if(result==1)
            {
                TabHost tabHost = getTabHost();

                // Tab for Asset
                TextView SpotspotAsset = new TextView(AssetTagPairingActivity.this);
                SpotspotAsset.setText(LabelProperties.getName("ASSET"));
                SpotspotAsset.setTextColor(Color.BLACK);
                SpotspotAsset.setPadding(8, 9, 8, 9);
                SpotspotAsset.setTextSize(14);
                SpotspotAsset.setGravity(Gravity.CENTER);
                // The Asset tab's tag and the Asset Sync tab's name both come from the same
                // LabelProperties entry, matching their indicator text.
                TabSpec spotAssetSpec = tabHost.newTabSpec(LabelProperties.getName("ASSET"));
                spotAssetSpec.setIndicator(SpotspotAsset);
                Intent spotAssetIntent = new Intent(AssetTagPairingActivity.this, AssetTab.class);
                spotAssetSpec.setContent(spotAssetIntent);

                // Tab for Tag
                TextView SpotspotTag = new TextView(AssetTagPairingActivity.this);
                SpotspotTag.setText("Tag");
                SpotspotTag.setTextColor(Color.BLACK);
                SpotspotTag.setPadding(8, 9, 8, 9);
                SpotspotTag.setTextSize(14);
                SpotspotTag.setGravity(Gravity.CENTER);
                TabSpec spotTagSpec = tabHost.newTabSpec("Tag");
                spotTagSpec.setIndicator(SpotspotTag);
                Intent spotTagIntent = new Intent(AssetTagPairingActivity.this, TagTab.class);
                spotTagSpec.setContent(spotTagIntent);

                // Tab for Upload
                TextView UploadTab = new TextView(AssetTagPairingActivity.this);
                UploadTab.setText("Upload");
                UploadTab.setTextColor(Color.BLACK);
                UploadTab.setPadding(8, 9, 8, 9);
                UploadTab.setTextSize(14);
                UploadTab.setGravity(Gravity.CENTER);
                TabSpec UploadSpec = tabHost.newTabSpec("Upload");
                UploadSpec.setIndicator(UploadTab);
                Intent UploadIntent = new Intent(AssetTagPairingActivity.this, UploadTab.class);
                UploadSpec.setContent(UploadIntent);

                // Tab for ASYNC
                TextView ASYNCTab = new TextView(AssetTagPairingActivity.this);
                ASYNCTab.setText(LabelProperties.getName("ASSET") + " Sync");
                ASYNCTab.setTextColor(Color.BLACK);
                ASYNCTab.setPadding(8, 9, 8, 9);
                ASYNCTab.setTextSize(14);
                ASYNCTab.setGravity(Gravity.CENTER);
                TabSpec ASYNCSpec = tabHost.newTabSpec(LabelProperties.getName("ASSET") + " Sync");
                ASYNCSpec.setIndicator(ASYNCTab);
                Intent ASYNCIntent = new Intent(AssetTagPairingActivity.this, ASyncTab.class);
                ASYNCSpec.setContent(ASYNCIntent);

                // Tab for TAGSYNC
                TextView TAGSYNCTab = new TextView(AssetTagPairingActivity.this);
                TAGSYNCTab.setText("Tag Sync");
                TAGSYNCTab.setTextColor(Color.BLACK);
                TAGSYNCTab.setPadding(8, 9, 8, 9);
                TAGSYNCTab.setTextSize(14);
                TAGSYNCTab.setGravity(Gravity.CENTER);
                TabSpec TAGSYNCSpec = tabHost.newTabSpec("Tag Sync");
                TAGSYNCSpec.setIndicator(TAGSYNCTab);
                Intent TAGSYNCIntent = new Intent(AssetTagPairingActivity.this, TagSyncTab.class);
                TAGSYNCSpec.setContent(TAGSYNCIntent);

                // Tab for BOTHSYNC
                TextView BOTHSYNCTab = new TextView(AssetTagPairingActivity.this);
                BOTHSYNCTab.setText("Sync");
                BOTHSYNCTab.setTextColor(Color.BLACK);
                BOTHSYNCTab.setPadding(8, 9, 8, 9);
                BOTHSYNCTab.setTextSize(14);
                BOTHSYNCTab.setGravity(Gravity.CENTER);
                TabSpec BOTHSYNCSpec = tabHost.newTabSpec("Sync");
                BOTHSYNCSpec.setIndicator(BOTHSYNCTab);
                Intent BOTHSYNCIntent = new Intent(AssetTagPairingActivity.this, AssetTagSyncTab.class);
                BOTHSYNCSpec.setContent(BOTHSYNCIntent);

                // Adding all TabSpec to TabHost
                tabHost.addTab(spotAssetSpec); // Adding SpotAsset tab
                tabHost.addTab(spotTagSpec); // Adding Tag tab
                tabHost.addTab(UploadSpec); // Adding Upload tab
                tabHost.addTab(ASYNCSpec); // Adding ASYNC tab
                tabHost.addTab(TAGSYNCSpec); // Adding TAGSYNC tab
                tabHost.addTab(BOTHSYNCSpec); // Adding BOTHSYNC tab

            }
        }
    };

    /**
     * Inflates menu_detail_inventory_activity; returning true makes the menu show.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.menu_detail_inventory_activity, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        // Handle item selection

        if (item.getItemId() == R.id.item_select_reader)
        {
            startActivity(new Intent(AssetTagPairingActivity.this, ReaderSelectionActiity.class));
        }
        return super.onMenuItemSelected(featureId, item);
    }
}
