/*
 * Displays the reader's connection and battery state as an image that changes over time. When
 * attached to a window, the view subscribes to periodic reports from the Ugi singleton, and it
 * cancels that subscription when detached. Each report chooses one drawable in a fixed order:
 * connection state, then the ongoing operation, then battery details. The onDark flag selects the
 * white variant of each image.
 */
package com.nordalio.api;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UgiStatusImageView extends ImageView {
    /**
     * Handle returned when reporting starts, later passed back to stop it; null until the view is
     * first attached.
     */
    private Object periodicReport;
    private boolean onDark = false;
    public boolean getOnDark() {
        return onDark;
    }
    /**
     * Only stores the flag; the displayed image switches variant at the next periodic report.
     */
    public void setOnDark(boolean onDark1) {
        onDark = onDark1;
    }
    public UgiStatusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Image shown before any report arrives, and the only one in layout previews, which never
        // subscribe.
        setImageResource(R.drawable.battery_not_connected);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Edit-mode previews skip subscribing, so they never call into the Ugi singleton.
        if ( !isInEditMode() ) {
            periodicReport = Ugi.getSingleton().reportConnectionStateAndBatteryInfoPeriodically(new Ugi.ReportConnectionStateAndBatteryInfoPeriodicallyCallback() {
                @Override
                public void exec(Ugi.ConnectionStates connectionState,
                                 Ugi.OngoingOperations ongoingOp,
                                 boolean hasBatteryInfo, boolean onCharger, boolean reportedCharging,
                                 boolean reportedNotAtFullCharge,
                                 int batteryLevelIfNotCharging0_100,
                                 String connectedDeviceNameIfConnected) {
                    // Branches are tested in order, so connection problems hide operation state,
                    // and an active operation hides battery details.
                    if (connectionState == Ugi.ConnectionStates.NOT_CONNECTED) {
                        setImageResource(onDark ? R.drawable.white_battery_not_connected : R.drawable.battery_not_connected);
                    } else if (connectionState == Ugi.ConnectionStates.CONNECTING) {
                        // The cast needs each animated resource to load as an AnimationDrawable;
                        // start is called after setImageResource because each call replaces the
                        // drawable.
                        setImageResource(onDark ? R.drawable.white_battery_connecting : R.drawable.battery_connecting);
                        ((AnimationDrawable) getDrawable()).start();
                    } else if (ongoingOp == Ugi.OngoingOperations.INVENTORY) {
                        setImageResource(onDark ? R.drawable.white_battery_scanning : R.drawable.battery_scanning);
                        ((AnimationDrawable) getDrawable()).start();
                    } else if ( ongoingOp != Ugi.OngoingOperations.INACTIVE ) {
                        setImageResource(onDark ? R.drawable.white_battery_busy : R.drawable.battery_busy);
                        ((AnimationDrawable) getDrawable()).start();
                    } else if ( !hasBatteryInfo ) {
                        setImageResource(onDark ? R.drawable.white_battery_connected : R.drawable.battery_connected);
                        ((AnimationDrawable) getDrawable()).start();
                    } else {
                        // On a charger the level is ignored: the image shows charging when
                        // reportedCharging is set, otherwise fully charged.
                        if (onCharger) {
                            if (reportedCharging)
                                setImageResource(onDark ? R.drawable.white_battery_charging : R.drawable.battery_charging);
                            else
                                setImageResource(onDark ? R.drawable.white_battery_fully_charged : R.drawable.battery_fully_charged);
                        }
                        else {
                            // Buckets of 20, so 0..19 shows battery0 and 80..100 shows battery4.
                            final int qtr = batteryLevelIfNotCharging0_100 / 20;
                            if (qtr == 0)
                                setImageResource(onDark ? R.drawable.white_battery0 : R.drawable.battery0);
                            else if (qtr == 1)
                                setImageResource(onDark ? R.drawable.white_battery1 : R.drawable.battery1);
                            else if (qtr == 2)
                                setImageResource(onDark ? R.drawable.white_battery2 : R.drawable.battery2);
                            else if (qtr == 3)
                                setImageResource(onDark ? R.drawable.white_battery3 : R.drawable.battery3);
                            else if (qtr >= 4)
                                setImageResource(onDark ? R.drawable.white_battery4 : R.drawable.battery4);
                        }
                    }
                }
            });
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Same edit-mode guard as in attach, so only a handle obtained there is ended.
        if ( !isInEditMode() )
            Ugi.getSingleton().endReportConnectionStateAndBatteryInfoPeriodically(periodicReport);
    }
}
