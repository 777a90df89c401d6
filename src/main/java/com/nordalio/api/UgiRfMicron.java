package com.nordalio.api;

import android.util.Log;

import com.nordalio.api.UgiRfidConfiguration.Builder;
import com.nordalio.api.UgiRfidConfiguration.MemoryBank;

/**
 * Configuration and processing for RFMicron Magnus sensor tags.<br>
 *
 * @see MagnusModels<br>
 * @see RssiLimitTypes<br>
 */
public class UgiRfMicron {
    /**
     * Low and high limits for the RSSI of targeted tags<br>
     */
    public enum RssiLimitTypes {
        None,
        LessThanOrEqual,
        GreaterThanOrEqual,
    }
    /**
     * Models with on-chip sensors<br>
     */
    public enum MagnusModels {
        Model401,
        Model402,
        Model403,
    }
    /**
     * Apply configuration settings needed to read Magnus on-chip sensors<br>
     *     You specify the rough limit of the RSSI for the tags you want to read.  Then, the<br>
     *     radio will read the on-chip RSSI and the sensor value.  Used with<br>
     *     {@link #getMagnusSensorCode(com.nordalio.api.UgiInventory.DetailedPerReadData)} and<br>
     *     {@link #getMagnusOnChipRssi(com.nordalio.api.UgiInventory.DetailedPerReadData)} to<br>
     *     get the sensor value and on-chip RSSI.<br>
     *
     * @param config configuration to augment<br>
     * @param model Magnus model number<br>
     * @param limitType less than or equal or greater than or equal to limitDb, or None for no limit<br>
     * @param limitDb threshold value placed in the select mask<br>
     * @return new configuration setup to read the sensor value with detailedPerRead<br>
     *
     * @see UgiRfidConfiguration.Builder#withDetailedPerReadData(boolean)<br>
     * @see #getMagnusSensorCode(com.nordalio.api.UgiInventory.DetailedPerReadData)<br>
     * @see #getMagnusOnChipRssi(com.nordalio.api.UgiInventory.DetailedPerReadData)<br>
     */
    public static UgiRfidConfiguration configToReadMagnusSensorValue(
            UgiRfidConfiguration config, MagnusModels model, RssiLimitTypes limitType, int limitDb) {
        // Each call builds two reads with Tari forced to 25: the sensor word, then the on-chip
        // RSSI word that getMagnusOnChipRssi returns (401 uses User word 9, the others Reserved
        // word 13).
        UgiRfidConfiguration.Builder builder = new Builder(config)
                .withForceTari25(true)
                .withDetailedPerReadData(true)
                .withDetailedPerReadNumReads(2)
                .withDetailedPerReadMemoryBank2((model == MagnusModels.Model401 ? MemoryBank.User : MemoryBank.Reserved))
                .withDetailedPerReadWordOffset2((model == MagnusModels.Model401 ? 9 : 13));
        // Sensor word location per model: 401 is User word 11, 402 is Reserved word 11, 403 is
        // Reserved word 12.
        if ( model == MagnusModels.Model401 )
            builder = builder.withDetailedPerReadMemoryBank1(MemoryBank.User).withDetailedPerReadWordOffset1(11);
        else if ( model == MagnusModels.Model402 )
            builder = builder.withDetailedPerReadMemoryBank1(MemoryBank.Reserved).withDetailedPerReadWordOffset1(11);
        else if ( model == MagnusModels.Model403 )
            builder = builder.withDetailedPerReadMemoryBank1(MemoryBank.Reserved).withDetailedPerReadWordOffset1(12);
        // Select mask byte: bit 5 is the limit direction (0 for LessThanOrEqual, 1 for
        // GreaterThanOrEqual) and the low bits hold limitDb. For example, GreaterThanOrEqual with
        // 10 gives 0x20|0x0A = 0x2A. limitDb must stay in 0..31 to leave bit 5 alone.
        if ( limitType != RssiLimitTypes.None ) // limit by rssi, select uses mask to configure
            builder = builder
                    .withSelectMask(new byte[] { (byte) ((limitType == RssiLimitTypes.LessThanOrEqual ? 0 : 1)<<5 | limitDb) }).withSelectMaskBitLength(8)
                    .withSelectOffset((model == MagnusModels.Model403 ? 208 : 160)).withSelectBank(MemoryBank.User)
            ;
        return builder.build();
    }
    /**
     * Get the sensor code out of the detailed per-read data<br>
     *
     * @param perReadEndpoint detailed per-read data provided to the perRead method
     * @return the raw sensor code
     *
     * @see #configToReadMagnusSensorValue(com.nordalio.api.UgiRfidConfiguration, com.nordalio.api.UgiRfMicron.MagnusModels, com.nordalio.api.UgiRfMicron.RssiLimitTypes, int)<br>
     */
    public static int getMagnusSensorCode(UgiInventory.DetailedPerReadData perReadEndpoint) {
        // Read data 1 comes from the first per-read location chosen by model in
        // configToReadMagnusSensorValue.
        return perReadEndpoint.getReadData1();
    }
    /**
     * Get the on-chip RSSI value out of the detailed per-read data<br>
     *
     * @param perReadEndpoint detailed per-read data provided to the perRead method
     * @return the on-chip RSSI value
     *
     * @see #configToReadMagnusSensorValue(com.nordalio.api.UgiRfidConfiguration, com.nordalio.api.UgiRfMicron.MagnusModels, com.nordalio.api.UgiRfMicron.RssiLimitTypes, int)<br>
     */
    public static int getMagnusOnChipRssi(UgiInventory.DetailedPerReadData perReadEndpoint) {
        // Read data 2 comes from the second per-read location set in
        // configToReadMagnusSensorValue.
        return perReadEndpoint.getReadData2();
    }

    /**
     * Sets a minimum and maximum of 24 user bytes because getMagnusTemperature indexes user bytes
     * up to 23. The select uses an empty mask at offset 224 in User, with a delay after select,
     * and the sensor reads from Reserved word 14.
     */
    public static UgiRfidConfiguration configToReadMagnusTemperature(UgiRfidConfiguration config) {
        return new Builder(config)
                .withForceTari25(true)
                .withDelayAfterSelect(true)
                .withMinUserBytes(24).withMaxUserBytes(24)
                .withSelectMask(new byte[0]).withSelectMaskBitLength(0).withSelectOffset(224)
                .withSelectBank(MemoryBank.User)
                .withDetailedPerReadData(true)
                .withDetailedPerReadNumReads(1)
                .withDetailedPerReadMemoryBank1(MemoryBank.Reserved)
                .withDetailedPerReadWordOffset1(14)
                .build();
    }
    /**
     * Figure out the temperature from the sensor with help from the tag's user bytes<br>
     *
     * @param tag tag matching the epc provided to perRead
     * @param dprd detailed per read data from perRead
     * @return temperature rounded to tenths, or -999 if the raw sensor value is 0 or the
     *         calibration codes are equal
     */
    public static double getMagnusTemperature(UgiTag tag, UgiInventory.DetailedPerReadData dprd) {
        // A raw value of 0 is reported as -999, and the user bytes are never touched.
        if ( dprd.getReadData1() == 0 ) {
            Log.i("", "UgiRfMicron.getMagnusTemperature: raw data is 0, invalid");
            return -999;
        }
        // Needs at least 24 user bytes, which configToReadMagnusTemperature requests.
        byte[] ub = tag.getUserBytes();
        // calibration values packed into user bytes 18..23
        final int v0 = ((ub[18] & 0xff)<<8) | (ub[19] & 0xff);
        final int v1 = ((ub[20] & 0xff)<<8) | (ub[21] & 0xff);
        final int v2 = ((ub[22] & 0xff)<<8) | (ub[23] & 0xff);
        // v0 top 12 bits.
        final int t30c = (v0>>4);
        // v0 low 4 bits followed by v1 top 7 bits.
        final int t80c = ((v0 & 0x0f)<<7) | (v1>>9);
        // v1 low 9 bits followed by v2 top 3 bits.
        final int rawAt50c = (v1 & 0x000001ff)<<3 | (v2>>13);
        // v2 bits 2..12, as 11 bits.
        final int rawAtRt = (v2 & 0x00001ffc)>>2;
        // Equal calibration codes (such as blank user memory) give no slope: reported as invalid.
        if ( rawAt50c == t30c ) return -999;
        // Floating-point math, so the division does not truncate. Result is in tenths.
        // For example, t80c=1100, rawAtRt=1300,
        // t30c=1000, rawAt50c=1200, read=1100: 200*100/200+1100-800 = 400.
        final double temp = (double) (rawAtRt - t80c)*(dprd.getReadData1() - t30c)/(rawAt50c - t30c) + t80c - 800;
        // Rounds to whole tenths, then scales tenths to units: 400 becomes 40.0.
        return Math.round(temp)/10.0;
    }
}
