#!/bin/bash
# Builds the app from a clean state and runs every test under Robolectric, with the app's API server
# stand-in (stubs/pizza-api) answering the hosts the code names, as build/start.sh does.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target
bash build/setup.sh
bash stubs/pizza-api/run.sh target/pizza-api >/dev/null
trap 'kill "$(cat target/pizza-api/pid)" 2>/dev/null || true' EXIT
jvm="-Djdk.net.hosts.file=$PWD/target/pizza-api/hosts -Djavax.net.ssl.trustStore=$PWD/target/pizza-api/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit"
mvn -B test -Dstart.jvm="$jvm" "$@"
