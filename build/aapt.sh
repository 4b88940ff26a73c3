#!/bin/bash
# Runs Debian's aapt2 over each AAR's res and src/main/res (last, so it wins; all are overlays): writes
# R.java for com.iqiyi.pizza, for every other R package the code imports (build/r-packages.txt) and for
# every AAR package, into target/generated-sources/r, and the resource apk Robolectric loads,
# target/resources.ap_. aapt2, not aapt: aapt puts attr first (0x7f01) and refuses an anim pin there
# (app.resource.ids.AnimRes); aapt2 honours every <public> pin, and refuses a resource defined twice.
set -euo pipefail
cd "$(dirname "$0")/.."
AARS=build/android-libs/target/aars
FLAT=target/aapt2
rm -rf $FLAT && mkdir -p $FLAT
args=()
pkgs=()
for d in $AARS/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ]; then
    aapt2 compile --dir "$d/res" -o $FLAT/$n.zip
    args+=(-R $FLAT/$n.zip)
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
while read -r p; do
  p=${p%%#*}; p=$(echo $p)
  [ -n "$p" ] && pkgs+=("$p")
done < build/r-packages.txt
extra=$(IFS=:; echo "${pkgs[*]}")
aapt2 compile --dir src/main/res -o $FLAT/app.zip
args+=(-R $FLAT/app.zip)
[ -d src/main/assets ] && args+=(-A src/main/assets)  # data files the app reads through AssetManager
rm -rf target/generated-sources/r && mkdir -p target/generated-sources/r
aapt2 link --auto-add-overlay --no-version-vectors \
  --manifest src/main/AndroidManifest.xml "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --java target/generated-sources/r --extra-packages "$extra" -o target/resources.ap_
