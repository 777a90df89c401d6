package server.tds;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the SQL Server stand-in: turns the T-SQL text a client sends into SQL that H2 in
 * MSSQLServer mode runs. jTDS parameters @P0, @P1... become ? (their order is returned), and
 * the few T-SQL forms H2 lacks are rewritten; quoted names stay untouched, and a string literal
 * changes only where it is a date in a form SQL Server reads and H2 does not.
 */
final class TsqlRewriter {

    /** DISTINCT TOP n, DISTINCT TOP (n): H2 takes the TOP before the DISTINCT. */
    private static final Pattern DISTINCT_TOP = Pattern.compile("(?i)DISTINCT\\s+TOP\\s*(\\(\\s*\\d+\\s*\\)|\\d+)");
    /** expr COLLATE name: H2 has no collation of an expression, so the clause goes. */
    private static final Pattern COLLATE = Pattern.compile("(?i)\\s+COLLATE\\s+\\w+");
    /** 'dd-MMM-yyyy[ HH:mm[:ss[.fff]]]', a date with the month's English short name. */
    private static final Pattern DATE = Pattern.compile(
            "'(\\d{1,2})-([A-Za-z]{3})-(\\d{4})(?: (\\d{1,2}):(\\d{2})(?::(\\d{2})(?:\\.(\\d{1,3}))?)?)?'");
    private static final String MONTHS = "JANFEBMARAPRMAYJUNJULAUGSEPOCTNOVDEC";
    private static final Pattern INSERT = Pattern.compile("(?is)\\A\\s*INSERT\\s+INTO\\s+\\[?(\\w+)\\]?\\s*\\(([^)]*)\\)\\s*VALUES\\s*\\(");

    private TsqlRewriter() {
    }

    /** dateColumns gives the upper-case names of a table's DATETIME columns (for '' in an INSERT). */
    static String rewrite(String sql, List<Integer> order, Function<String, Set<String>> dateColumns) {
        StringBuilder out = new StringBuilder(sql.length());
        int n = sql.length();
        Matcher top = DISTINCT_TOP.matcher(sql), collate = COLLATE.matcher(sql);
        for (int i = 0; i < n; ) {
            char c = sql.charAt(i);
            boolean wordStart = i == 0 || !Character.isLetterOrDigit(sql.charAt(i - 1)) && sql.charAt(i - 1) != '_';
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
                String quoted = sql.substring(i, Math.min(j + 1, n));
                out.append(c == '\'' ? date(quoted) : quoted);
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
            } else if (wordStart && top.region(i, n).lookingAt()) {
                out.append("TOP ").append(top.group(1)).append(" DISTINCT");
                i = top.end();
            } else if (Character.isWhitespace(c) && collate.region(i, n).lookingAt()) {
                i = collate.end();
            } else {
                out.append(c);
                i++;
            }
        }
        return emptyDates(convertStyles(out.toString()), dateColumns);
    }

    /** A date literal in SQL Server's 'dd-MMM-yyyy hh:mm:ss.fff' form, as 'yyyy-MM-dd hh:mm:ss.fff'. */
    private static String date(String literal) {
        Matcher m = DATE.matcher(literal);
        int month = m.matches() ? MONTHS.indexOf(m.group(2).toUpperCase(Locale.ROOT)) : -1;
        if (month < 0 || month % 3 != 0) {
            return literal;
        }
        return String.format(Locale.ROOT, "'%s-%02d-%02d %02d:%s:%s.%s'", m.group(3), month / 3 + 1,
                Integer.parseInt(m.group(1)), m.group(4) == null ? 0 : Integer.parseInt(m.group(4)),
                m.group(5) == null ? "00" : m.group(5), m.group(6) == null ? "00" : m.group(6),
                m.group(7) == null ? "000" : m.group(7));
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

    /**
     * '' given for a DATETIME column of INSERT INTO t (columns) VALUES (...): SQL Server stores the
     * empty string as 1900-01-01 00:00:00, H2 refuses it.
     */
    private static String emptyDates(String sql, Function<String, Set<String>> dateColumns) {
        Matcher m = INSERT.matcher(sql);
        if (!m.find()) {
            return sql;
        }
        Set<String> dates = dateColumns.apply(m.group(1).toUpperCase(Locale.ROOT));
        String[] columns = m.group(2).split(",");
        StringBuilder out = new StringBuilder(sql.substring(0, m.end()));
        int depth = 0, column = 0, start = m.end();
        for (int i = m.end(); i < sql.length() && depth >= 0; i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                i = sql.indexOf('\'', i + 1);
                while (i > 0 && i + 1 < sql.length() && sql.charAt(i + 1) == '\'') {
                    i = sql.indexOf('\'', i + 2);
                }
                if (i < 0) {
                    return sql;
                }
            } else if (c == '(') {
                depth++;
            } else if ((c == ',' && depth == 0) || (c == ')' && depth-- == 0)) {
                String value = sql.substring(start, i);
                boolean date = column < columns.length
                        && dates.contains(columns[column].trim().replaceAll("[\\[\\]]", "").toUpperCase(Locale.ROOT));
                out.append(date && value.trim().equals("''") ? "'1900-01-01 00:00:00'" : value).append(c);
                column++;
                start = i + 1;
            }
        }
        return out.append(sql.substring(start)).toString();
    }
}
