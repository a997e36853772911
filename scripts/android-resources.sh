#!/usr/bin/env bash
# Android build step, run by Maven in generate-sources (pom.xml). Maven puts no AAR on a class path,
# so this unpacks the AARs that Maven copied to target/aars: their classes.jar (and libs/*.jar) into
# target/classes, their res/ to aapt. aapt then makes R for com.niit.charlie and each support library
# package, and the resource package that Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools $t/tmp
res=() packages=()
# androidx sorts before com.android.support, so the support library's copy of a shared class wins.
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    # unzip says 11 when a jar has no META-INF to leave out
    [ ! -f "$j" ] || unzip -qo "$j" -d $t/classes -x 'META-INF/*' &> /dev/null || [ $? -eq 11 ]
  done
  case "$(basename "$a")" in
    com.android.support*)
      if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
      fi ;;
  esac
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$t/resources.ap_
android_custom_package=com.niit.charlie
PROPS
