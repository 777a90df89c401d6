/*
 * Abstract broadcast receiver that redeclares onReceive as abstract, so every concrete subclass
 * must supply its own handling.
 */
package ats.in.dolphinrfidhierarchy.andy.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class UsbActionReciver extends BroadcastReceiver {


    @Override
    public abstract void onReceive(Context context, Intent intent) ;


}
