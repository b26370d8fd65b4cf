-- Tables of the license library: every t_lic_* table its SQL reads or writes, with the columns it names.
CREATE TABLE IF NOT EXISTS t_lic_grayfeaturescheme (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fminversion VARCHAR(50), fname VARCHAR(255), fintroduction VARCHAR(2000), fdetailurl VARCHAR(1000));
CREATE TABLE IF NOT EXISTS t_lic_grayfeature (fid BIGINT PRIMARY KEY, fstatus VARCHAR(10), fgrayenddate TIMESTAMP, fapplicationdate TIMESTAMP, fschemeid BIGINT, fremindersign CHAR(1));

CREATE TABLE IF NOT EXISTS t_lic_module (fid VARCHAR(50) PRIMARY KEY, fnumber VARCHAR(100), fdescription VARCHAR(1000));
CREATE TABLE IF NOT EXISTS t_lic_module_l (fid VARCHAR(50), flocaleid VARCHAR(20), fname VARCHAR(255));
CREATE TABLE IF NOT EXISTS t_lic_module_version (fentryid VARCHAR(50) PRIMARY KEY, fid VARCHAR(50), fversion VARCHAR(20));
CREATE TABLE IF NOT EXISTS t_lic_module_version_l (fentryid VARCHAR(50), flocaleid VARCHAR(20), fnameversion VARCHAR(255));

CREATE TABLE IF NOT EXISTS t_lic_group (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), ftype CHAR(1), fisvprodnumber VARCHAR(100), fgroupdes VARCHAR(1000));
CREATE TABLE IF NOT EXISTS t_lic_group_l (fid BIGINT, flocaleid VARCHAR(20), fname VARCHAR(255));
CREATE TABLE IF NOT EXISTS t_lic_group_version (fentryid BIGINT PRIMARY KEY, fid BIGINT, fversion VARCHAR(20));
CREATE TABLE IF NOT EXISTS t_lic_group_version_l (fentryid BIGINT, flocaleid VARCHAR(20), fnameversion VARCHAR(255), fgroupdesversion VARCHAR(1000));

CREATE TABLE IF NOT EXISTS t_lic_license (fid BIGINT PRIMARY KEY, ftype VARCHAR(20), fprodinstcode VARCHAR(100), fproductid VARCHAR(100), fproductno VARCHAR(100), fsoftwarecode VARCHAR(100), findustry VARCHAR(100), fproductversion VARCHAR(20), fsoftwarename VARCHAR(255), factivedate TIMESTAMP, fexpdate TIMESTAMP, fprodid VARCHAR(50), fname VARCHAR(255), ftid VARCHAR(100));
CREATE TABLE IF NOT EXISTS t_lic_license_trial (fid BIGINT PRIMARY KEY, ftype VARCHAR(20), fprodinstcode VARCHAR(100), fproductid VARCHAR(100), fproductno VARCHAR(100), fsoftwarecode VARCHAR(100), findustry VARCHAR(100), fproductversion VARCHAR(20), fsoftwarename VARCHAR(255), factivedate TIMESTAMP, fexpdate TIMESTAMP, fprodid VARCHAR(50), fname VARCHAR(255));
CREATE TABLE IF NOT EXISTS t_lic_licensedetail (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, fgroupid BIGINT, ftotalcount INT, fassignedcount INT, fremaincount INT, fbegindate TIMESTAMP, fenddate TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_lic_licdetail_trial (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, fgroupid BIGINT, ftotalcount INT, fassignedcount INT, fremaincount INT, fbegindate TIMESTAMP, fenddate TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_lic_licensegroupapps (fdetailid BIGINT PRIMARY KEY, fentryid BIGINT, fseq INT, fbizappid VARCHAR(50));
CREATE TABLE IF NOT EXISTS t_lic_licgroupapps_trial (fdetailid BIGINT PRIMARY KEY, fentryid BIGINT, fseq INT, fbizappid VARCHAR(50));
CREATE TABLE IF NOT EXISTS t_lic_userlicensegroup (fid BIGINT PRIMARY KEY, fuserid BIGINT, fgroupid BIGINT, fsyncstatus CHAR(1), forgid BIGINT, fmainorgname VARCHAR(255), fmainorgfullname VARCHAR(1000), fassigntime TIMESTAMP, flicensesource VARCHAR(20), fstatus CHAR(1), fsynclogid BIGINT);
CREATE TABLE IF NOT EXISTS t_lic_userlicgroup_trial (fid BIGINT PRIMARY KEY, fuserid BIGINT, fgroupid BIGINT, fsyncstatus CHAR(1), forgid BIGINT, fmainorgname VARCHAR(255), fmainorgfullname VARCHAR(1000), fassigntime TIMESTAMP, flicensesource VARCHAR(20), fstatus CHAR(1), fsynclogid BIGINT);

CREATE TABLE IF NOT EXISTS t_lic_isvprod (fid VARCHAR(50) PRIMARY KEY, fprodnumber VARCHAR(100), fprodname VARCHAR(255), fisvnumber VARCHAR(100));
CREATE TABLE IF NOT EXISTS t_lic_isvprod_l (fid VARCHAR(50), flocaleid VARCHAR(20), fname VARCHAR(255));

CREATE TABLE IF NOT EXISTS t_lic_expirenotice (fid BIGINT PRIMARY KEY, fproductid VARCHAR(100), fproductname VARCHAR(255), fexpdate TIMESTAMP, fopennotice BOOLEAN, frecipient BIGINT, fnoticetime TIMESTAMP);
CREATE TABLE IF NOT EXISTS t_lic_userbitmapindex (fid BIGINT PRIMARY KEY, fbitmapindex INT, fciphertext VARCHAR(1000));
CREATE TABLE IF NOT EXISTS t_lic_snapshot (fsnapshottype CHAR(1), fdata CLOB);
