#!/bin/sh
# Installs MariaDB from Debian's packages where it is missing, starts it, loads the schema and
# creates the user of mule-app.properties.
set -e
cd "$(dirname "$0")/.."
if ! command -v mariadbd >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb < src/main/resources/schema.sql
mariadb -e "CREATE USER IF NOT EXISTS 'dalrilio'@'localhost' IDENTIFIED BY 'dalrilio';
GRANT ALL ON dalrilio.* TO 'dalrilio'@'localhost';"
