#!/usr/bin/env bash
# Starts the stand-ins in this folder (TDengine REST on 6041, geo address service on 6050) unless
# their ports already answer, and loads the MySQL schema into MariaDB.
set -e
cd "$(dirname "$0")/.."
answers() { (echo > "/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
for stub in "taos_rest.py 6041" "geo_service.py 6050"; do
    set -- $stub
    if ! answers "$2"; then
        nohup python3 "stubs/$1" "$2" > "/tmp/${1%.py}.log" 2>&1 &
        for _ in $(seq 50); do answers "$2" && break; sleep 0.2; done
    fi
done
mysql -uroot < src/main/resources/schema.sql
