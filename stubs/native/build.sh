#!/bin/bash
# Stand-in for the device's native libraries (the device is not rebuilt here): the app loads these by
# name with System.loadLibrary on its start path (PlayerRepo: gnustl_shared, qtpclient; every screen's
# BaseLifecycleActivity: framefilter, yuv, ffmpeg-armv7-neon) and calls no native method of them on the
# JVM. Each is built as an empty shared object so that the load succeeds; the player is the Java
# stand-in under stubs/java/com/norvabex/player. Surefire's java.library.path points at the output.
set -euo pipefail
out=${1:-target/native}
mkdir -p "$out"
for name in gnustl_shared qtpclient framefilter yuv ffmpeg-armv7-neon; do
  echo "" | gcc -shared -fPIC -x c - -o "$out/lib$name.so"
done
