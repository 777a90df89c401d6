#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (one folder each) and puts their classes into target/classes,
# then writes R for the app, for every AAR package and for the SDK packages whose R the first commit
# lacks, and the resource package (target/resources.ap_) that Robolectric loads.
# Usage: tools/aapt.sh <target folder>
set -euo pipefail
target=$1
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/generated-sources/r"
for f in "$target"/aar-files/*.aar; do
  d=$aars/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qq -o "$j" -d "$target/classes" -x "META-INF/*" "module-info.class" || [ $? -eq 11 ]; fi
    done
  fi
done
res=(-S src/main/res); pkgs=(com.nordalio.api com.speedata.deivice)
for d in "$aars"/*/; do
  # the androidx AARs (play-services brings them) repeat the support libraries' resources: their R comes from those
  case $d in */androidx.*) ;; *) [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res") ;; esac
  [ -f "$d/AndroidManifest.xml" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
