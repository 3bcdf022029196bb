#!/usr/bin/env bash
# Prepares what Maven can't: unpacks the AARs onto the class path, links the resources with aapt
# (R for every package the code imports it from).
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/aar-test" "$T/generated-sources/r" "$T/test-aar-classes"
mkdir -p "$T/aar" "$T/aar-test" "$T/generated-sources/r" "$T/classes" "$T/test-aar-classes"

unpack() { # aar, class folder, folder to unpack in
  local name dir; name=$(basename "$1" .aar); dir="$3/$name"
  unzip -q -o "$1" -d "$dir"
  case "$name" in arouter-api-*) return ;; esac # rewritten to androidx by jarjar first (pom.xml)
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
  return 0
}
for aar in "$T"/aars/*.aar; do unpack "$aar" "$T/classes" "$T/aar"; done
for aar in "$T"/aars-test/*.aar; do [ -f "$aar" ] && [ ! -f "$T/aars/${aar##*/}" ] && unpack "$aar" "$T/test-aar-classes" "$T/aar-test"; done

# aapt 1 doesn't know aapt2's <id name="x"/>
grep -rlE '<id name=' "$T"/aar/*/res/values* 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'

res=(-S src/main/res) packages=(com.lorlezo.lib_model com.lorlezo.lib_comment com.lorlezo.lib_common com.lorlezo.module_tiku
  com.lorlezo.module_my com.lorlezo.module_forum com.lorlezo.module_course com.lorlezo.module_find com.lorlezo.module_fushi
  com.lorlezo.module_tiku_online com.lorlezo.aliyunplayer)
for dir in "$T"/aar/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets) # the app's assets (e.g. the welcome guide images)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
