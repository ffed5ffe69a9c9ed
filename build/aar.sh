#!/usr/bin/env bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied to $1/aar, puts their classes into
# $1/classes, and runs Debian's aapt once for the final R ids (app and every AAR package with
# resources) and the resource APK that Robolectric reads (see src/test/resources/com/android/tools).
set -euo pipefail
T=$1
mkdir -p "$T/classes" "$T/generated-sources/r"
res=() pkgs=()
for f in "$T"/aar/*.aar; do
    d=${f%.aar}
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"; done
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
