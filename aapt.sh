#!/usr/bin/env bash
# Unpacks the AARs that the dependency plugin copied into target/aar, puts their classes on the
# class path (test-only AARs into the test output) and runs Debian's aapt to make R and the .ap_.
set -euo pipefail
cd target
rm -rf aar/x && mkdir -p aar/x classes test-classes generated-sources/r
res=() packages=()
for aar in aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=aar/x/$name
    unzip -qo "$aar" -d "$dir"
    out=classes
    [ -e "aar/main/$name.aar" ] || out=test-classes
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$out"
    [ "$out" = classes ] || continue
    [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
IFS=:
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages[*]}" \
    -J generated-sources/r -F newyorkwallpapers.ap_
