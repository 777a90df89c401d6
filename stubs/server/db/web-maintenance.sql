-- Tables of the web stand-in's maintenance family (server.web.Maintenance): maintenance records with their
-- parts and checklists, maintenance tasks of the devices, push registrations, service charges, invoices
-- and part replacements; with a small sample. Run by server.db.ServerDb after the other scripts.
-- MAINTENANCE_MASTER / MAINTENANCE_SLAVE are the Lite server's (schema.sql): KEYID 1 physical condition,
-- 2 working condition, 3 maintenance remarks, 4 problem remarks, 5 part requirement (VALUE1 part, VALUE2
-- cost), 6 status, 7 checklist (VALUE1 item, VALUE2 1 = mandatory, VALUE3 1 = on the list, VALUE4 type:
-- 0 standard, 1 daily, 2 weekly, 3 fortnightly, 4 monthly, 5 quarterly, 6 half-yearly, 7 yearly).

-- a maintenance done on an asset (AssetInfoServlet setMaintenaceInfo); STATUS_ACTION 1 completed, 2 need repair
CREATE TABLE IF NOT EXISTS ASSET_MAINTENANCE (
  ID BIGINT IDENTITY(1,1) PRIMARY KEY,
  ASSETID BIGINT,
  CLIENT VARCHAR(200),
  WARRANTSTDATE VARCHAR(50),
  WARRANTEDDATE VARCHAR(50),
  PREVIOUS_MAINTENANCE_DATE VARCHAR(50),
  PHYSICAL_CONDITION_ID VARCHAR(20),
  PHYSICAL_CONDITION_VALUE VARCHAR(200),
  WORKING_CONDITION_ID VARCHAR(20),
  WORKING_CONDITION_VALUE VARCHAR(200),
  MAINTENANCE_REMARKS_ID VARCHAR(20),
  MAINTENANCE_REMARKS_VALUE VARCHAR(200),
  MAINTENANCE_COMMENTS VARCHAR(500),
  PROBLEM_REMARKS_ID VARCHAR(20),
  PROBLEM_REMARKS_VALUE VARCHAR(200),
  PROBLEM_COMMENTS VARCHAR(500),
  PART_REQUIREMENT_ID VARCHAR(20),
  APPROX_COST VARCHAR(50),
  STATUS_ID VARCHAR(20),
  STATUS_VALUE VARCHAR(200),
  STATUS_COMMENTS VARCHAR(500),
  CURENT_DATE VARCHAR(50),
  NEXT_MAINTENANACE_DATE VARCHAR(50),
  MAINTAIN_BY VARCHAR(100),
  AUTHORITY_NAME VARCHAR(200),
  CONTACT_NO VARCHAR(50),
  LATITUDE VARCHAR(50),
  LONGITUDE VARCHAR(50),
  PHOTO VARCHAR(200),
  SIGNATURE VARCHAR(200),
  GCM_RECEIVED_DATE_TIME VARCHAR(50),
  MAINTENANCE_TYPE VARCHAR(50),
  STATUS_ACTION VARCHAR(10),
  IMEI VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS ASSET_MAINTENANCE_PART (
  ASSET_MAINTENANCE_ID BIGINT NOT NULL,
  PART_NAME VARCHAR(200),
  PART_COST VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS ASSET_MAINTENANCE_CHECKLIST (
  ASSET_MAINTENANCE_ID BIGINT NOT NULL,
  CHECKLIST_COMMENT VARCHAR(400),
  CHECKLIST_ISMANDATORY VARCHAR(2),
  CHECKLIST_STATUS VARCHAR(2),
  CHECKLIST_TYPE VARCHAR(10)
);

-- a maintenance task given to a device (READERID of reader_settings); STATUS '0' pending, '1' completed,
-- '2' done, needs a revisit; ACK 1 once the device acknowledged it (updateAck)
CREATE TABLE IF NOT EXISTS MAINTENANCE_TASK (
  ID BIGINT IDENTITY(1,1) PRIMARY KEY,
  TASK_CODE VARCHAR(50),
  READERID INT,
  ASSETID BIGINT,
  CHECKLIST_TYPE VARCHAR(10),
  MAINTENANCE_TYPE VARCHAR(50),
  ASSIGNED_BY VARCHAR(100),
  TASK_DATE DATETIME,
  STATUS VARCHAR(2) DEFAULT '0',
  ACK INT DEFAULT 0,
  ASSET_MAINTENANCE_ID BIGINT
);

-- push (GCM) registration ids of devices (CloudAuthenticationServlet saveDeviceRegistrationID)
CREATE TABLE IF NOT EXISTS DEVICE_PUSH_REGISTRATION (
  IMEI VARCHAR(100) PRIMARY KEY,
  REGISTRATION_ID VARCHAR(500),
  USERID VARCHAR(100),
  MODDATE DATETIME
);

-- service charges offered on a maintenance invoice (AssetReplacementInfo getMobileServiceTax); TAX_PERCENTAGE
-- is the charge's amount
CREATE TABLE IF NOT EXISTS MOBILE_SERVICE_TAX (
  TAXID INT PRIMARY KEY,
  TAX_NAME VARCHAR(200),
  TAX_PERCENTAGE DECIMAL(18,2)
);

-- invoices of part replacements (setInvoiceDetails) and their lines (KIND PART or CHARGE)
CREATE TABLE IF NOT EXISTS MAINTENANCE_INVOICE (
  INVOICE_ID BIGINT IDENTITY(1,1) PRIMARY KEY,
  PARENT_ASSET_ID BIGINT,
  IS_SERVICE_TAX_ADDED INT,
  TOTAL DECIMAL(18,2),
  CRDATE DATETIME,
  IMEI VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS MAINTENANCE_INVOICE_LINE (
  INVOICE_ID BIGINT NOT NULL,
  KIND VARCHAR(10),
  ITEMID VARCHAR(50),
  ITEMNM VARCHAR(200),
  AMOUNT DECIMAL(18,2)
);

-- a part of an asset family (the assets whose GROUP_MASTER is the parent) replaced by another asset
CREATE TABLE IF NOT EXISTS ASSET_REPLACEMENT (
  GROUP_ID BIGINT,
  OLD_ASSET_ID BIGINT,
  NEW_ASSET_ID BIGINT,
  REPLACED_BY VARCHAR(100),
  CRDATE DATETIME
);

-- sample: the maintenance headings and the choices for laptops (category 129)
INSERT INTO MAINTENANCE_MASTER (KEYID, KEY_NAME, CATEGORY) VALUES
  (1, 'Physical Condition', 0), (2, 'Working Condition', 0), (3, 'Maintenance Remarks', 0),
  (4, 'Problem Remarks', 0), (5, 'Part Requirement', 0), (6, 'Status', 0), (7, 'Checklist', 0);
INSERT INTO MAINTENANCE_SLAVE (SLAVEID, KEYID, CATEGORYID, VALUE1, VALUE2, VALUE3, VALUE4) VALUES
  (1, 1, 129, 'Good', '', '', ''), (2, 1, 129, 'Damaged', '', '', ''),
  (3, 2, 129, 'Working', '', '', ''), (4, 2, 129, 'Not working', '', '', ''),
  (5, 3, 129, 'Cleaned', '', '', ''), (6, 4, 129, 'Battery weak', '', '', ''),
  (7, 5, 129, 'Battery', '45', '', ''), (8, 5, 129, 'Keyboard', '20', '', ''),
  (9, 6, 129, 'Done', '', '', ''), (10, 6, 129, 'Pending', '', '', ''),
  (11, 7, 129, 'Screen clean', '1', '1', '0'), (12, 7, 129, 'Fan checked', '0', '1', '0'),
  (13, 7, 129, 'Battery test', '1', '1', '4');

INSERT INTO MOBILE_SERVICE_TAX (TAXID, TAX_NAME, TAX_PERCENTAGE) VALUES
  (1, 'Labour', 250.00), (2, 'Visit', 100.00);
