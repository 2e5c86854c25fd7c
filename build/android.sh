#!/usr/bin/env bash
# Puts the AARs' classes on Maven's class paths and makes R and the resource APK with Debian's aapt.
# Run by maven-antrun-plugin in generate-sources, from the project's folder.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar-x
unpack() { # unpack AAR into class dir
  local aar=$1 dest=$2 x=$t/aar-x/$(basename "$1" .aar)
  rm -rf "$x"; mkdir -p "$x"; unzip -q -o "$aar" -d "$x"
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true; }
  done
  echo "$x"
}
res=() pkgs=com.android.base
for aar in $t/aars/*.aar; do
  x=$(unpack "$aar" $t/classes)
  [ -d "$x/res" ] && res+=(-S "$x/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
for aar in $t/test-aars/*.aar; do
  [ -f "$aar" ] && unpack "$aar" $t/test-classes >/dev/null
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -J $t/generated-sources/r -F $t/resources.ap_ 2>&1
base=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$t/resources.ap_
android_custom_package=com.ixlabex.wjgy
PROPS
