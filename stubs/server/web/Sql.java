/*
 * A stand-in's helper: plain JDBC on the shared database of server.db.ServerDb for the web stand-in
 * (server.web.WebServer). Every value goes in as a parameter.
 */
package server.web;

import server.db.ServerDb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Sql {

	private Sql() {
	}

	/** Rows as maps keyed by upper-case column label. */
	static List<Map<String, Object>> rows(String sql, Object... params) throws SQLException {
		try (Connection conn = ServerDb.open(); PreparedStatement ps = conn.prepareStatement(sql)) {
			bind(ps, params);
			List<Map<String, Object>> rows = new ArrayList<>();
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData meta = rs.getMetaData();
				while (rs.next()) {
					Map<String, Object> row = new LinkedHashMap<>();
					for (int i = 1; i <= meta.getColumnCount(); i++)
						row.put(meta.getColumnLabel(i).toUpperCase(), rs.getObject(i));
					rows.add(row);
				}
			}
			return rows;
		}
	}

	static Map<String, Object> row(String sql, Object... params) throws SQLException {
		List<Map<String, Object>> rows = rows(sql, params);
		return rows.isEmpty() ? null : rows.get(0);
	}

	static int update(String sql, Object... params) throws SQLException {
		try (Connection conn = ServerDb.open(); PreparedStatement ps = conn.prepareStatement(sql)) {
			bind(ps, params);
			return ps.executeUpdate();
		}
	}

	/** Inserts a row and returns its generated key. */
	static long insert(String sql, Object... params) throws SQLException {
		try (Connection conn = ServerDb.open();
				PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			bind(ps, params);
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				return rs.next() ? rs.getLong(1) : -1;
			}
		}
	}

	/** The next free id of a column (the tables of the Lite server number their rows themselves). */
	static long nextId(String table, String column) throws SQLException {
		Map<String, Object> row = row("SELECT COALESCE(MAX(" + column + "),0)+1 AS N FROM " + table);
		return ((Number) row.get("N")).longValue();
	}

	private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i]);
	}
}
