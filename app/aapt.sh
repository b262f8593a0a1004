#!/bin/bash
# One aapt run over the app's res/ and the AARs' res/: writes the R classes and the resource apk.
# usage: aapt.sh ROOT AAR_DIR R_OUT APK_OUT FRAMEWORK_RES
set -e
root=$1 aars=$2 rout=$3 apk=$4 framework=$5
# the app's own R packages, beside com.smart.scan
packages=com.smart.library:com.smart.area:com.galdetix.epermission:com.galdetix.env
res=()
for dir in "$aars"/*/; do
    case $(basename "$dir") in
        # old support library: its classes only
        *-28.0.0|runtime-1.*|monitor) continue ;;
    esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        packages=$packages:$pkg
    fi
done
rm -rf "$rout" && mkdir -p "$rout" "$(dirname "$apk")"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res[@]}" \
    -A "$root/src/main/assets" \
    -I "$framework" \
    -J "$rout" --custom-package com.smart.scan --extra-packages "$packages" \
    -F "$apk"
