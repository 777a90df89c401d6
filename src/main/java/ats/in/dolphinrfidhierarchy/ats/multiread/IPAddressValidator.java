package ats.in.dolphinrfidhierarchy.ats.multiread;

import java.util.regex.Pattern;

/**
 * Checks that a string is a dotted IPv4 address: four numbers 0-255, for example 192.168.1.10.
 */
public class IPAddressValidator {

    private static final String OCTET = "(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])";
    private static final Pattern IPADDRESS_PATTERN =
            Pattern.compile("^" + OCTET + "\\." + OCTET + "\\." + OCTET + "\\." + OCTET + "$");

    public boolean validate(final String ip) {
        return ip != null && IPADDRESS_PATTERN.matcher(ip.trim()).matches();
    }
}
