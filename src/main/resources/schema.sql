CREATE TABLE IF NOT EXISTS ibps_file_attachment (
	id VARCHAR PRIMARY KEY,
	fileName VARCHAR,
	totalBytes BIGINT,
	filePath VARCHAR,
	fileMd5 VARCHAR,
	storeType VARCHAR,
	typeId VARCHAR
);
