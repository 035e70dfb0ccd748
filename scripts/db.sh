#!/usr/bin/env bash
# Starts the project's MariaDB on 127.0.0.1 (installing Debian's mariadb-server when missing), creates
# the database and its user and loads src/main/resources/schema.sql. Safe to run twice.
# Settings: DB_PORT (3306), DB_NAME (inventory), DB_USER (inventory), DB_PASSWORD (inventory),
# DB_DATA (.mariadb: the server's own data folder).
set -eu
cd "$(dirname "$0")/.."
PORT=${DB_PORT:-3306}
NAME=${DB_NAME:-inventory}
USER_NAME=${DB_USER:-inventory}
PASSWORD=${DB_PASSWORD:-inventory}
DATA=${DB_DATA:-$PWD/.mariadb}

if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server mariadb-client >/dev/null
fi
PATH=$PATH:/usr/sbin

client() { mariadb --protocol=TCP -h 127.0.0.1 -P "$PORT" -u root "$@"; }

if ! client -e 'SELECT 1' >/dev/null 2>&1; then
  if [ ! -d "$DATA/mysql" ]; then
    mkdir -p "$DATA"
    mariadb-install-db --user=root --datadir="$DATA" --auth-root-authentication-method=normal >/dev/null
  fi
  mariadbd --user=root --datadir="$DATA" --bind-address=127.0.0.1 --port="$PORT" \
    --socket="$DATA/mysqld.sock" --pid-file="$DATA/mysqld.pid" \
    >"$DATA/server.log" 2>&1 &
  for _ in $(seq 1 60); do
    client -e 'SELECT 1' >/dev/null 2>&1 && break
    sleep 1
  done
fi
client -e 'SELECT 1' >/dev/null || { echo "MariaDB did not start; see $DATA/server.log" >&2; exit 1; }

client <<SQL
CREATE DATABASE IF NOT EXISTS \`$NAME\`;
CREATE USER IF NOT EXISTS '$USER_NAME'@'127.0.0.1' IDENTIFIED BY '$PASSWORD';
CREATE USER IF NOT EXISTS '$USER_NAME'@'localhost' IDENTIFIED BY '$PASSWORD';
GRANT ALL ON \`$NAME\`.* TO '$USER_NAME'@'127.0.0.1';
GRANT ALL ON \`$NAME\`.* TO '$USER_NAME'@'localhost';
SQL
client "$NAME" < src/main/resources/schema.sql
echo "MariaDB ready: jdbc:mariadb://127.0.0.1:$PORT/$NAME"
