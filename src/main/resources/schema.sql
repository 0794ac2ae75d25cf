CREATE TABLE IF NOT EXISTS `user` (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    username VARCHAR(64) NOT NULL UNIQUE,
    password VARCHAR(128) NOT NULL,
    email VARCHAR(128),
    phone VARCHAR(32),
    bind_uid INT
);

CREATE TABLE IF NOT EXISTS account (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id BIGINT NOT NULL,
    name VARCHAR(64),
    balance DECIMAL(15, 2) DEFAULT 0
);

CREATE TABLE IF NOT EXISTS category (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id BIGINT,
    name VARCHAR(64),
    type INT,
    icon VARCHAR(255),
    color VARCHAR(32),
    is_default INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS record (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id BIGINT NOT NULL,
    category_id BIGINT,
    account_id BIGINT,
    amount DECIMAL(15, 2),
    type INT,
    date DATETIME,
    remark VARCHAR(255),
    location VARCHAR(255),
    image VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS sync_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id BIGINT,
    sync_type INT,
    sync_status INT,
    sync_data TEXT,
    error_msg TEXT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
