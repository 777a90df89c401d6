// Stand-in for the vWand Bluetooth NFC reader's command layer, which is not in the repo.
// It connects to no vWand: it returns RESULT_CANCELED at once.
package ats.in.dolphinrfidhierarchy.andy.reader.active.blutooth.vwand;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class ConnectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "Unable to connect to vWand", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
