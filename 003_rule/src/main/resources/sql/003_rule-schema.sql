CREATE TABLE IF NOT EXISTS api_rule (
	endpoint_id INT AUTO_INCREMENT PRIMARY KEY,
	endpoint_name VARCHAR(255) NOT NULL,
	channel_type VARCHAR(30) NOT NULL,
	channel VARCHAR(60) NOT NULL,
	rule_method VARCHAR(10),
	rule_uri VARCHAR(1000),
	config_json CLOB NOT NULL
);
CREATE TABLE IF NOT EXISTS api_rule_node (
	id INT AUTO_INCREMENT PRIMARY KEY,
	ip VARCHAR(60) NOT NULL UNIQUE
);
CREATE TABLE IF NOT EXISTS api_rule_update (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	id_node INT NOT NULL,
	is_batch BOOLEAN NOT NULL,
	start_date TIMESTAMP NOT NULL,
	current_revision INT,
	total_rules INT,
	end_date TIMESTAMP,
	final_revision INT,
	success_rules INT,
	error_rules INT
);
CREATE TABLE IF NOT EXISTS api_rule_update_error (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	rule_update_id BIGINT,
	endpoint_id INT,
	endpoint_name VARCHAR(255),
	message VARCHAR(4000)
);
