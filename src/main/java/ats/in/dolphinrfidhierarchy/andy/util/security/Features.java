package ats.in.dolphinrfidhierarchy.andy.util.security;

/**
 * Holder for the feature flags of a licence key (TNA, SMS, scheduler, ground rules, the
 * scheduler count and the spare flags sf1..sf12). Values are kept as strings.
 */
public class Features {
    public String
            tNAString = null,
            sMSString = null,
            schedularString = null,
            groundRulesString = null,
            numSchedulCount = null;
    public String
            sf1String = null,
            sf2String = null,
            sf3String = null,
            sf4String = null,
            sf5String = null,
            sf6String = null,
            sf7String = null,
            sf8String = null,
            sf9String = null,
            sf10String = null,
            sf11String = null,
            sf12String = null;

    public int showData() {
        return 0;
    }
}
