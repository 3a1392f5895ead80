#!/bin/sh
# Puts the AAR dependencies (copied to target/aar-files by maven-dependency-plugin) on the class path
# by unpacking their classes into target/classes, and runs aapt once over the app's and their
# resources: it writes R for the app and the libraries, and target/resources.ap_ for Robolectric.
# Robolectric's own AARs (androidx.test) are unpacked into target/test-classes.
set -e
T=$(pwd)/target
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
RES=""
PKGS=""
for f in "$T"/aar-files/*.aar; do
    d="$T/aar/$(basename "$f" .aar)"
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        (cd "$d" && jar xf "$f")
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            if [ -f "$j" ]; then (cd "$T/classes" && jar xf "$j"); fi
        done
    fi
    if [ -d "$d/res" ]; then
        RES="$RES -S $d/res"
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
mkdir -p "$T/test-classes"
for f in "$T"/test-aar-files/*.aar; do
    rm -rf "$T/test-aar" && mkdir -p "$T/test-aar"
    (cd "$T/test-aar" && jar xf "$f" classes.jar)
    (cd "$T/test-classes" && jar xf "$T/test-aar/classes.jar")
done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "${PKGS#:}"
