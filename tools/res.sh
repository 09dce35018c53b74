#!/usr/bin/env bash
# Prepares library resources for Debian's aapt and makes R.java and the resource APK that
# Robolectric reads. The first commit's library R.java files keep their packages and numeric ids:
# those packages get no generated R, and public.xml pins their names to their ids.
set -euo pipefail
T=target
rm -rf $T/aar-res $T/generated-sources/r $T/public-res $T/classes; mkdir -p $T/aar-res $T/generated-sources/r $T/classes $T/test-classes/com/android/tools $T/public-res/values
: > $T/aar-res/lstar.txt
python3 tools/prep_src.py .
own_r=$(cd src/main/java && find . -name R.java | sed 's|^\./||; s|/R.java$||; s|/|.|g')
pkgs=()
rm -rf $T/aars; mkdir -p $T/aars
for a in $T/aar-files/*.aar; do n=$(basename "$a" .aar); mkdir -p $T/aars/$n; unzip -qo "$a" classes.jar "res/*" AndroidManifest.xml -d $T/aars/$n 2>/dev/null || true; done
resdirs=()
for d in $T/aars/*/; do
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "../../$d/classes.jar" -x 'META-INF/MANIFEST.MF' || [ $? -eq 11 ])
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    n=$(basename "$d"); out=$T/aar-res/$n
    python3 tools/prep_res.py "$d/res" "$out"
    resdirs+=(-S "$out")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    grep -qxF "$p" <<<"$own_r" || pkgs+=("$p")
  fi
done
# The first commit's 3DS2 views and card-payment SDK classes read R of their own packages.
pkgs+=(com.talrono.judo3ds2 com.fenlalio.mobilepaymentssdk)
extra=$(IFS=:; echo "${pkgs[*]}")
python3 tools/public_xml.py src/main/java src/main/res $T/aar-res/* > $T/public-res/values/public.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $T/public-res -S src/main/res "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$extra" --no-version-vectors
python3 tools/patch_r.py $T/generated-sources/r $T/aar-res/lstar.txt $T/java-src
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.ralvirex.premiumapp3
P
