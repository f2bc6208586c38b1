#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class paths (main: target/classes, test-only: target/test-classes),
# runs Debian's aapt over src/main/res and the AARs' res/ to make R and the resource package,
# writes the test config Robolectric reads, and makes the TLS key pair of the server replacement.
set -euo pipefail
T=$1
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
res_args=(); pkgs=()
for kind in main test; do
  out=$T/classes; [ "$kind" = test ] && out=$T/test-classes
  mkdir -p "$out"
  for a in "$T"/aars/$kind/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$a" -d "$d"; fi
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
    if [ "$kind" = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
gen=$T/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
# android.support.v4 has no resources of its own, but the code names android.support.v4.R.id.title
pkgs+=(android.support.v4)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK" --extra-packages "$extra" -J "$gen" -F "$T/resources.ap_"
# the project keeps its own com.galtaza.sibofix.Manifest
rm -f "$gen/com/galtaza/sibofix/Manifest.java"
conf=$T/test-classes/com/android/tools
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.galtaza.sibofix
PROPS
if [ ! -f "$T/stubs.jks" ]; then
  keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=service.example \
    -ext SAN=dns:service.example,dns:rx-service.example,dns:server.example,dns:media-host.example,dns:media.service.example,dns:game.example,dns:greetings.example \
    -keystore "$T/stubs.jks" -storepass changeit -keypass changeit >/dev/null 2>&1
fi
