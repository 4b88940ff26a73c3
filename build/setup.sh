#!/bin/bash
# Prepares what the Maven build of the app needs before it starts:
#  1. React Native 0.55.4's AAR, which only the npm package carries, installed into the local Maven repository;
#  2. the classes of every Android AAR installed as one jar (com.iqiyi.pizza.build:android-libs-classes),
#     with each AAR's res/ kept under build/android-libs/target/aars for aapt;
#  3. the Kotlin Android Extensions compiler plugin relocated for the unshaded compiler (build/kae);
#  4. the source tree to compile: every file under src/main/java not named in build/not-built/*.txt;
#  5. R.java for every R package the code imports, and the resource apk Robolectric loads (build/aapt.sh).
#  6. the empty native libraries the app loads at start (stubs/native/build.sh).
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
M2=$(mvn -q help:evaluate -Dexpression=settings.localRepository -DforceStdout 2>/dev/null || echo "$HOME/.m2/repository")
MVN="mvn -q -B"

RN=$M2/com/facebook/react/react-native/0.55.4/react-native-0.55.4.aar
if [ ! -f "$RN" ]; then
  tmp=$(mktemp -d)
  (cd "$tmp" && npm pack --silent react-native@0.55.4 >/dev/null && tar xzf react-native-0.55.4.tgz \
     package/android/com/facebook/react/react-native/0.55.4)
  d=$tmp/package/android/com/facebook/react/react-native/0.55.4
  $MVN install:install-file -Dfile=$d/react-native-0.55.4.aar -DpomFile=$d/react-native-0.55.4.pom -Dpackaging=aar
  rm -rf "$tmp"
fi

LIBS=build/android-libs/target
if [ ! -f $LIBS/android-libs-classes.jar ] || [ build/android-libs/pom.xml -nt $LIBS/android-libs-classes.jar ]; then
  rm -rf $LIBS
  $MVN -f build/android-libs/pom.xml generate-resources
  mkdir -p $LIBS/aars $LIBS/classes
  for f in $LIBS/aar-files/*.aar; do
    n=$(basename "$f" .aar)
    mkdir -p $LIBS/aars/$n && unzip -q -o "$f" -d $LIBS/aars/$n
    for j in $LIBS/aars/$n/classes.jar $LIBS/aars/$n/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d $LIBS/classes; fi
    done
  done
  rm -rf $LIBS/classes/META-INF
  (cd $LIBS/classes && jar cf ../android-libs-classes.jar .)
  $MVN install:install-file -Dfile=$LIBS/android-libs-classes.jar -DgroupId=com.iqiyi.pizza.build \
      -DartifactId=android-libs-classes -Dversion=1 -Dpackaging=jar
fi

if [ ! -f build/kae/target/kae-relocated.jar ] || [ build/kae/pom.xml -nt build/kae/target/kae-relocated.jar ]; then
  $MVN -f build/kae/pom.xml package
fi

bash build/sources.sh
bash build/aapt.sh
bash stubs/native/build.sh target/native
