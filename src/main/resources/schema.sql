CREATE DATABASE IF NOT EXISTS farm DEFAULT CHARACTER SET utf8mb4;
USE farm;
CREATE TABLE IF NOT EXISTS vehicle_region_statistics (
    id            BIGINT AUTO_INCREMENT PRIMARY KEY,
    stat_date     DATETIME NOT NULL,
    did           VARCHAR(64),
    vin           VARCHAR(64),
    org_id_path   VARCHAR(255),
    lon           DOUBLE,
    lat           DOUBLE,
    work_time     INT,
    province_name VARCHAR(64),
    province_code VARCHAR(8),
    city_name     VARCHAR(64),
    city_code     VARCHAR(8),
    district_name VARCHAR(64),
    district_code VARCHAR(8),
    address       VARCHAR(255)
);
