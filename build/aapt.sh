#!/bin/bash
# Runs Debian's aapt over src/main/res (first, so it wins) and each AAR's res (overlays): writes R.java
# for com.iqiyi.pizza, for every other R package the code imports (build/r-packages.txt) and for every
# AAR package, into target/generated-sources/r, and the resource apk Robolectric loads,
# target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
AARS=build/android-libs/target/aars
args=(-S src/main/res)
pkgs=()
for d in $AARS/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
while read -r p; do
  p=${p%%#*}; p=$(echo $p)
  [ -n "$p" ] && pkgs+=("$p")
done < build/r-packages.txt
extra=$(IFS=:; echo "${pkgs[*]}")
[ -d src/main/assets ] && args+=(-A src/main/assets)  # data files the app reads through AssetManager
rm -rf target/generated-sources/r && mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r --extra-packages "$extra" -F target/resources.ap_
