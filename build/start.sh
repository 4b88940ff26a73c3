#!/bin/bash
# Starts the app under Robolectric as a device would (see src/test/java/com/iqiyi/pizza/start/StartApp.java).
# Usage: bash build/start.sh [activity class] [key=value ...]
#   e.g. bash build/start.sh com.iqiyi.pizza.link.AppLinkActivity
set -euo pipefail
cd "$(dirname "$0")/.."
activity=${1:-}; shift || true
extras=$(IFS=,; echo "$*")
bash build/setup.sh
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.activity="$activity" -Dstart.extras="$extras" -DtrimStackTrace=false
