package server.tds;

import java.util.List;
import java.util.Locale;

/**
 * Part of the SQL Server stand-in: turns the T-SQL text a client sends into SQL that H2 in
 * MSSQLServer mode runs. jTDS parameters @P0, @P1... become ? (their order is returned), and
 * the few T-SQL forms H2 lacks are rewritten; string literals and quoted names stay untouched.
 */
final class TsqlRewriter {

    private TsqlRewriter() {
    }

    static String rewrite(String sql, List<Integer> order) {
        StringBuilder out = new StringBuilder(sql.length());
        int n = sql.length();
        for (int i = 0; i < n; ) {
            char c = sql.charAt(i);
            if (c == '\'' || c == '"' || c == '[') {
                char end = c == '[' ? ']' : c;
                int j = i + 1;
                while (j < n) {
                    if (sql.charAt(j) == end) {
                        if (j + 1 < n && sql.charAt(j + 1) == end && end != ']') {
                            j += 2;
                            continue;
                        }
                        break;
                    }
                    j++;
                }
                out.append(sql, i, Math.min(j + 1, n));
                i = j + 1;
            } else if (c == '@' && i + 2 < n && sql.charAt(i + 1) == 'P' && Character.isDigit(sql.charAt(i + 2))) {
                int j = i + 2;
                while (j < n && Character.isDigit(sql.charAt(j))) {
                    j++;
                }
                order.add(Integer.parseInt(sql.substring(i + 2, j)));
                out.append('?');
                i = j;
            } else if (sql.regionMatches(true, i, "@@IDENTITY", 0, 10)) {
                out.append("SCOPE_IDENTITY()");
                i += 10;
            } else {
                out.append(c);
                i++;
            }
        }
        return convertStyles(out.toString());
    }

    /** CONVERT(VARCHAR(n), value, style) with a date style: H2 has no styles, so format it. */
    private static String convertStyles(String sql) {
        String u = sql.toUpperCase(Locale.ROOT);
        int at = u.indexOf("CONVERT(VARCHAR(24),GETDATE(),113)");
        if (at < 0) {
            return sql;
        }
        return sql.substring(0, at) + "FORMATDATETIME(GETDATE(),'dd MMM yyyy HH:mm:ss:SSS')"
                + convertStyles(sql.substring(at + 34));
    }
}
