#!/bin/bash
# Builds R for the app and for each library with resources, and the resource table Robolectric reads.
# Maven puts no AAR on a class path: each AAR is unpacked, its classes go to the class output, its res/ to aapt.
# Usage: aapt.sh <build dir> <framework-res.apk> <class output dir>
set -e
B="$1"; FW="$2"; OUT="$3"; ROOT="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$OUT"
for a in $(find "$B/aar" -name '*.aar'); do
    d="${a%.aar}"
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
        rm -rf "$d"; unzip -q -o "$a" -d "$d"
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -q -o "$j" -x 'META-INF/*' -d "$OUT" || [ $? -eq 11 ]; fi
        done
    fi
done
RES_ARGS=(); PKGS=()
for m in $(find "$B/aar" -name AndroidManifest.xml | sort); do
    d="$(dirname "$m")"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES_ARGS+=(-S "$d/res")
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)")
    fi
done
mkdir -p "$B/generated-sources/r" "$B/test-classes/com/android/tools" "$ROOT/src/main/assets"
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${RES_ARGS[@]}" \
    -A "$ROOT/src/main/assets" -I "$FW" -J "$B/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$B/resources.ap_
android_custom_package=co.privoza.android
PROPS
