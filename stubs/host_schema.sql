-- Stand-in for the host platform's own tables that the license library reads: users (bos_user),
-- top administrators, the tenant's accounts, and the sequence behind DB.genGlobalLongId.
CREATE TABLE IF NOT EXISTS t_bos_user (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fusername VARCHAR(100), fname VARCHAR(255), femail VARCHAR(255), fphone VARCHAR(50), fenable BOOLEAN, fisforbidden BOOLEAN);
CREATE TABLE IF NOT EXISTS t_perm_topadmin (fuserid BIGINT, fadmintype VARCHAR(50));
CREATE TABLE IF NOT EXISTS t_dc_account (faccountid VARCHAR(50) PRIMARY KEY, ftenantid VARCHAR(100));
CREATE SEQUENCE IF NOT EXISTS t_global_id START WITH 100000;
