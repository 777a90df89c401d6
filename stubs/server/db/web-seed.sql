-- Sample data of the tables only the web stand-in (server.web) needs (web-schema.sql); the users,
-- assets, tags and masters are those of seed.sql.

-- the seeded admin (EMPID 1) may use every menu the Live login maps (op0013.70)
INSERT INTO WEB_USER_PERMISSION (USERID, MAPPINGID) VALUES
  ('1', 24), ('1', 27), ('1', 28), ('1', 29), ('1', 74), ('1', 77), ('1', 78), ('1', 79), ('1', 80),
  ('1', 81), ('1', 82), ('1', 83), ('1', 84);

INSERT INTO ISSUE_RECEIVE_COMPANY (CUSTOMERID, CUSTOMERNM, ADDRESS, COUNTRY, CITY, PHONE_NO, MOBILE_NO, CONTACT_PERSON,
  EMAIL_ID, REMARK, CRDATE, MODATE, COMPANYID, DEPARTMENT) VALUES
  (1, 'Customer One', 'Harbour Road 5', 'India', 'Pune', '0200000000', '9000000000', 'R. Rao', 'one@example.com', '',
   '2024-01-01 00:00:00', '2024-01-01 00:00:00', 1, 'Stores');

-- the blank checklist an issue fills in
INSERT INTO MOBILE_ISSUE_CHECKLIST (ISSUE_ID, KIND, CHECKLIST_COMMENT, CHECKLIST_ISMANDATORY, CHECKLIST_STATUS) VALUES
  (0, 'TEMPLATE', 'Body undamaged', '1', '0'),
  (0, 'TEMPLATE', 'Charger included', '0', '0');
