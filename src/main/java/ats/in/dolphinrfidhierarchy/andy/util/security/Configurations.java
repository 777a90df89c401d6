package ats.in.dolphinrfidhierarchy.andy.util.security;

/**
 * Holder for the configuration counts of a licence key (admins, operators, readers, users,
 * vehicles, assets, tags, SCUs, reader types and the extra site counts sc2..sc10). Values are
 * kept as the digit strings the key carries.
 */
public class Configurations {
    public String
            numAdmin = null,
            numOpers = null,
            ACSReadesString = null,
            UserString = null,
            VehicleString = null,
            AssetString = null,
            TagString = null,
            numSCUs = null,
            IntelleflexString = null,
            XtennaString = null,
            AtidString = null,
            AstraString = null,
            MercuryString = null,
            AtidMaxAssetsString = null;
    public String
            sc2String = null,
            sc3String = null,
            sc4String = null,
            sc5String = null,
            sc6String = null,
            sc7String = null,
            sc8String = null,
            sc9String = null,
            sc10String = null;

    public int showData() {
        return 0;
    }
}
