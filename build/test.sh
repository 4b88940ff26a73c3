#!/bin/bash
# Builds the app from a clean state and runs every test under Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target
bash build/setup.sh
mvn -B test "$@"
