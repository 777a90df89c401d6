/*
 * Pushes asset-issue records kept in the local database to the remote server database over Wi-Fi.
 * uploadData runs only when lite server details are stored, and uploadOverWiFI also requires a
 * connected Wi-Fi network. It looks up the dock door for this reader on the server, then reads the
 * local issue rows joined with their tag ids. For each row it inserts a remote issue record, sets
 * the asset's STATUS to 6 and the tag's ISS_REC to 1, and commits all three together. It then
 * deletes the local row, so rows that fail stay local for the next run.
 */
package ats.in.dolphinrfidhierarchy.andy.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ats.in.dolphinrfidhierarchy.andy.customexceptions.DeviceNotRegisteredException;
import ats.in.dolphinrfidhierarchy.andy.db.DBHelper;
import ats.in.dolphinrfidhierarchy.andy.db.PreferenceConnector;
import ats.in.dolphinrfidhierarchy.andy.util.Util;
import ats.in.dolphinrfidhierarchy.andy.util.UtilityMethods;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class UploadIssueDataToServer {

	Context context;

	public UploadIssueDataToServer(Context mContext) {
		this.context = mContext;
	}

	public void uploadData() {
		System.out.println("inside UploadIssueDataToServer uploadData");
		if (UtilityMethods.isHavingLiteServerDetails(context)) {
			// upload over WiFI
			uploadOverWiFI();
		}
	}

	private void uploadOVerGPRS() {
	}

	private void uploadOverWiFI() {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (mWifi.isAvailable() && mWifi.isConnected()) {

			if (UtilityMethods.isHavingLiteServerDetails(context)) {
				String selectQuery = "";
				Connection conn = null;
				try {
					conn = UtilityMethods.establishConnection(context);
					if (conn != null) {
						System.out.println("conn::" + conn);
						Statement stmt = conn.createStatement();
						DBHelper dbh = new DBHelper(context);
						// Falls back to 1 when the server has no dock door row for this reader.
						int dockDoorId = 0;
						// check if dockdoor details are there ?
						selectQuery = "SELECT DOCKDOORID FROM DOCKDOORDETAILS WHERE READERID="
								+ PreferenceConnector.readInteger(context,
										"READER_ID", 1);
						System.out
								.println("get DOCKDOORID selectQuery=="
										+ selectQuery);
						// Only the first row is used. When READER_ID is not stored, the query uses
						// reader 1.
						ResultSet resultSet = stmt.executeQuery(selectQuery);
						if (resultSet.next()) {
							dockDoorId = resultSet.getInt("DOCKDOORID");
						} else {
							dockDoorId = 1;
						}

						// get the local issue records joined with their tag ids
						selectQuery = "SELECT AT.USERID , AT.ASSETID , AT.CATEGORY , AT.ISS_DTTIME , AT.ISS_BY , AT.ISS_RFDTTIME , AT.ISS_DOCKDOORID , AT.ISS_STATUS , AT.REC_DTTIME , AT.REC_BY , AT.REC_RFDTTIME , AT.REC_DOCKDOOR , AT.REC_STATUS , AT.RETURN_DATE , AT.COMPANYID , AT.RETDATE_ST ,A.TAGID FROM ASSETS_TO_USER_ISSUE AT INNER JOIN ASSET A ON A.ASSETID=AT.ASSETID";
						// These names are the keys read from each row's JSON object below. Each
						// value is cast to String and parsed, so a missing or non-numeric value
						// throws NumberFormatException. None of the catches handle it, so it
						// leaves uploadData, stops the remaining rows and still reaches the
						// finally that closes the connection.
						String[] colNames = { "USERID", "ASSETID",
								"CATEGORY", "ISS_DTTIME", "ISS_BY",
								"ISS_RFDTTIME", "ISS_DOCKDOORID",
								"ISS_STATUS", "REC_DTTIME", "REC_BY",
								"REC_RFDTTIME", "REC_DOCKDOOR", "REC_STATUS",
								"RETURN_DATE", "COMPANYID", "RETDATE_ST",
								"TAGID" };
						JSONArray userCatObject = new JSONArray();
						userCatObject = dbh.getTableJsonArrayObject(
								selectQuery, colNames);

						// With auto-commit off, the insert and both updates for a row become
						// visible together at the commit, or are undone by the rollback.
						conn.setAutoCommit(false);
						for (int counter = 0; counter < userCatObject.size(); counter++) {

							JSONObject obj = (JSONObject) userCatObject
									.get(counter);
							System.out.println("obj::" + obj.toString());

							PreparedStatement insertStmt = null;
							try {

								// The remote row takes the dock door from the lookup above rather
								// than the local ISS_DOCKDOORID. REC_DTTIME, REC_BY and REC_STATUS
								// are selected but not sent.
								String insertQuery = "INSERT INTO ASSETS_TO_USER_ISSUE (USERID,ASSETID,CATEGORY,ISS_DTTIME,ISS_BY,ISS_RFDTTIME,ISS_DOCKDOORID,ISS_STATUS,REC_RFDTTIME,REC_DOCKDOOR,RETURN_DATE,COMPANYID,RETDATE_ST) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)";

								int userId = Integer
										.parseInt((String) obj
												.get("USERID"));
								int assetId = Integer
										.parseInt((String) obj
												.get("ASSETID"));
								int category = Integer
										.parseInt((String) obj
												.get("CATEGORY"));
								// A ParseException here happens before anything is written, so
								// that row is skipped with nothing to roll back and stays local.
								String issDtTime = String.valueOf(Util
										.getFormatedDateForIssueReceive((String) obj
												.get("ISS_DTTIME")));
								String issBy = (String) obj.get("ISS_BY");
								String issRfDtTime = String.valueOf(Util
										.getFormatedDateForIssueReceive((String) obj
												.get("ISS_RFDTTIME")));
								int issStatus = Integer
										.parseInt((String) obj
												.get("ISS_STATUS"));
								String recRfDtTime = String.valueOf(Util
										.getFormatedDateForIssueReceive((String) obj
												.get("REC_RFDTTIME")));
								int recDockDoor = Integer
										.parseInt((String) obj
												.get("REC_DOCKDOOR"));
								String returnDate = String.valueOf(Util
										.getFormatedDateForIssueReceive((String) obj
												.get("RETURN_DATE")));
								int companyId = Integer
										.parseInt((String) obj
												.get("COMPANYID"));
								int retDateSt = Integer
										.parseInt((String) obj
												.get("RETDATE_ST"));

								System.out.println("inser query=="
										+ insertQuery);
								insertStmt = conn
										.prepareStatement(insertQuery);
								insertStmt.setInt(1, userId);
								insertStmt.setInt(2, assetId);
								insertStmt.setInt(3, category);
								insertStmt.setString(4, issDtTime);
								insertStmt.setString(5, issBy);
								insertStmt.setString(6, issRfDtTime);
								insertStmt.setInt(7, dockDoorId);
								insertStmt.setInt(8, issStatus);
								insertStmt.setString(9, recRfDtTime);
								insertStmt.setInt(10, recDockDoor);
								insertStmt.setString(11, returnDate);
								insertStmt.setInt(12, companyId);
								insertStmt.setInt(13, retDateSt);
								int result = insertStmt.executeUpdate();
								// Closed here and again in finally; closing an already closed JDBC
								// statement has no effect.
								insertStmt.close();
								System.out
										.println("insert ASSETS_TO_USER_ISSUE result::"
												+ result);
								// The asset and tag updates run only when exactly one issue row
								// was inserted.
								if (result == 1) {
									// The asset id is parsed to an int before concatenation, so
									// only digits reach this SQL.
									stmt.executeUpdate("UPDATE ASSET SET STATUS=6 WHERE ASSETID ="
											+ Integer
													.parseInt((String) obj
															.get("ASSETID")));
									System.out
											.println("UPDATE ASSET result-=="
													+ result);
									PreparedStatement tagStmt = conn
											.prepareStatement("UPDATE TAG SET ISS_REC=1 WHERE TAGID =?");
									tagStmt.setString(1, (String) obj.get("TAGID"));
									tagStmt.executeUpdate();
									tagStmt.close();
									// The commit comes before the local delete, so the local row
									// is removed only after the server has kept the insert and
									// both updates.
									conn.commit();
									System.out
											.println("UPDATE TAG result-=="
													+ result);

									// The local delete matches on both user and asset, with the
									// values quoted as text.
									int deleteCount = dbh
											.deleteValuesFromTable(
													"ASSETS_TO_USER_ISSUE",
													"USERID='"
															+ (String) obj
																	.get("USERID")
															+ "' AND ASSETID='"
															+ (String) obj
																	.get("ASSETID")
															+ "'");
									System.out.println("deleteCount=="
											+ deleteCount);

								} else {
									System.out.println("asset update Fail.");
								}

							} catch (SQLException e) {
								e.printStackTrace();
								// Undoes whatever this row had written on the server; the loop
								// then moves on to the next row.
								try {
									conn.rollback();
								} catch (SQLException e1) {
									e1.printStackTrace();
								}
							} catch (ParseException e) {
								e.printStackTrace();
							} finally {
								if (insertStmt != null) {
									try {
										insertStmt.close();
									} catch (SQLException e) {
										e.printStackTrace();
									}
								}
							}
						}

						// Both are closed on the success path; finally closes the connection
						// again, which has no effect on a closed connection.
						stmt.close();
						conn.close();

					} else {
						System.out.println("conn is null");
					}
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (DeviceNotRegisteredException e) {
					e.printStackTrace();
				} finally {
					// Runs on every path, including the unchecked exceptions from parsing, so the
					// server connection is not left open.
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}

			}
		}

	}
}
