#!/bin/bash
# Starts the app under Robolectric as a device would (see src/test/java/com/iqiyi/pizza/start/StartApp.java).
# Usage: bash build/start.sh [activity class] [key=value ...]
#   e.g. bash build/start.sh com.iqiyi.pizza.link.AppLinkActivity
set -euo pipefail
cd "$(dirname "$0")/.."
activity=${1:-}; shift || true
extras=$(IFS=,; echo "$*")
bash build/setup.sh
# The app's API server stand-in (stubs/pizza-api), on this machine for the hosts the code names.
[ -f target/pizza-api/pid ] && kill "$(cat target/pizza-api/pid)" 2>/dev/null || true
bash stubs/pizza-api/run.sh target/pizza-api >/dev/null
trap 'kill "$(cat target/pizza-api/pid)" 2>/dev/null || true' EXIT
jvm="-Djdk.net.hosts.file=$PWD/target/pizza-api/hosts -Djavax.net.ssl.trustStore=$PWD/target/pizza-api/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit"
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.jvm="$jvm" -Dstart.activity="$activity" -Dstart.extras="$extras" -DtrimStackTrace=false
