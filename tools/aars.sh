#!/bin/sh
# 1) Unpacks each AAR copied by maven-dependency-plugin (target/aar/{main,test}/*.aar) into its own folder
#    and unzips its classes.jar (+ libs/*.jar) into target/aar/classes (main; then hard-linked as a fresh
#    target/classes) or target/test-classes (test only).
# 2) Builds the binary resource table target/resources.ap_ with Debian's aapt (v1) from src/main/res plus the
#    res/ folders of all main AARs, and generates R.java for the app and for every AAR package.
# 3) Writes Robolectric's com/android/tools/test_config.properties into target/test-classes.
# Arg 1: the framework-res.apk to link against.
set -e
cd "$(dirname "$0")/.."
FW="${1:-/usr/share/android-framework-res/framework-res.apk}"
T=target
mkdir -p $T/aar/classes $T/test-classes/com/android/tools $T/generated-sources/r
for scope in main test; do
  out=$T/aar/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $T/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    [ -e "$d/.done" ] && continue
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
    # aapt v1 does not know the <id name="x"/> shorthand of AAPT2-era AARs, nor android:lStar (API 31; Debian's
    # framework-res.apk is API 29)
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*/values*' \
      -exec sed -i -e 's#<id name="\([^"]*\)"[ ]*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"/d' {} +
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -q -o "$j" -d $out
    done
    touch "$d/.done"
  done
done
# target/classes starts each build as (hard links to) the AAR classes only: a stale app class there
# would be seen by kapt (e.g. Hilt's processed-root sentinel makes it skip generating the component)
rm -rf $T/classes && cp -al $T/aar/classes $T/classes
RES="-S src/main/res"
PKGS=""
for d in $T/aar/main/*/; do
  [ -d "${d}res" ] && RES="$RES -S ${d}res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml $RES -I "$FW" \
  -J $T/generated-sources/r --extra-packages "${PKGS#:}" \
  -F $T/resources.ap_
B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$B/$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=app.ralvino
P
