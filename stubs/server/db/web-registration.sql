-- Sample data of the asset registration endpoints of the web stand-in (server.web.Registration): a
-- second user to pick and assign, and the seeded admin assigned to the first laptop (asset 4). The
-- assignments are rows of USERS_TO_ASSET_RELATIONS (USERID = USERS.USERID), as the Lite jobs keep them.

INSERT INTO USERS (USERNM, EMPID, COMPANYID, DIVISIONID, SECTORID, LOCATIONID, DEPARTMENTID, CATEGORYID, USERTYPE,
  USERTAGID, USERPHOTO, GENDER, MOBILENO, EMAILID, ACTDATE, DEACTDATE, CRDATE, MODATE)
  VALUES ('Store Keeper', '2', 1, 1, 1, 1, 1, 3, 'USER', 'E2000000000000000000U002', '', 'F', '9000000002',
  'stores@example.com', '2024-01-01 00:00:00', '2099-12-31 00:00:00', '2024-01-01 00:00:00', '2024-01-01 00:00:00');

INSERT INTO USERS_TO_ASSET_RELATIONS (USERID, ASSETID, COMPANYID, ISS_DTTIME)
  SELECT CAST(USERID AS VARCHAR), 4, 1, '2024-01-01 00:00:00' FROM USERS WHERE EMPID='1';
