#!/usr/bin/env bash
# Build step run by Maven in generate-sources (there is no Android Gradle plugin here):
# unpacks the AARs' classes into target/classes, rewrites their aapt2-only resource syntax for
# Debian's aapt v1, and makes R.java for the app and every library package plus target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
AAPT=$(command -v aapt) || { echo "prepare: Debian's aapt is missing (apt-get install aapt android-framework-res)"; exit 1; }

# AARs: unpack once per dependency list.
stamp=$(md5sum $T/aars.txt | cut -d' ' -f1)
if [ "$(cat $T/aar/.stamp 2>/dev/null)" != "$stamp" ]; then
  rm -rf $T/aar $T/classes; mkdir -p $T/aar $T/classes
  tr ':' '\n' < $T/aars.txt | grep '\.aar$' | while read -r a; do
    d=$T/aar/$(basename "$a" .aar)
    mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d $T/classes || true
    done
  done
  # aapt v1 does not know aapt2's macros, <id/> items, % dimens or formats on android: attrs.
  python3 build/aapt1.py $T/aar
  echo "$stamp" > $T/aar/.stamp
fi

# Resource dirs and library packages.
res=(-S src/main/res); pkgs=(); assets=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
[ -d src/main/assets ] && assets=(-A src/main/assets "${assets[@]}")

# Ids referenced anywhere must be declared for aapt v1.
mkdir -p $T/ids-res/values
{ echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' src/main/res $T/aar/*/res 2>/dev/null | sed -E 's#@\+?id/##' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > $T/ids-res/values/ids.xml
res+=(-S $T/ids-res)

# Framework names newer than Debian's API 29 framework-res, at their real ids.
mkdir -p $T/android-stub
"$AAPT" package -f -x -M build/android-stub/AndroidManifest.xml -S build/android-stub/res -F $T/android-stub/android.apk -I "$FW" >/dev/null

mkdir -p $T/generated-sources/r
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I "$FW" -I $T/android-stub/android.apk "${res[@]}" "${assets[@]}" \
  -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_ 2>$T/aapt.log ||
  { grep -vE '^ResourceType|Package not found for resource' $T/aapt.log; exit 1; }

mkdir -p $T/test-classes/com/android/tools
echo "android_resource_apk=$(realpath $T/resources.ap_)" > $T/test-classes/com/android/tools/test_config.properties
