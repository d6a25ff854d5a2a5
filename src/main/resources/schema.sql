CREATE TABLE IF NOT EXISTS ibps_file_attachment (
	id VARCHAR(64) PRIMARY KEY,
	file_name VARCHAR(255),
	total_bytes BIGINT,
	file_path VARCHAR(255),
	file_md5 VARCHAR(64),
	store_type VARCHAR(64),
	type_id VARCHAR(64)
);
