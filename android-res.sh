#!/bin/bash
# Unpacks the AARs' classes into target/classes and links all resources with Debian's aapt:
# R.java for the app and each library package, and the resource APK that Robolectric loads.
set -euo pipefail
t=$PWD/target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res) pk=() as=()
[ -d src/main/assets ] && as=(-A src/main/assets)
for f in $t/aar/*.aar; do
  a=${f%.aar}; rm -rf $a; mkdir -p $a; (cd $a && unzip -qo $f)
  [ -f $a/classes.jar ] && (cd $t/classes && unzip -qo $a/classes.jar -x 'META-INF/*')
  if [ -d $a/res ]; then res+=(-S $a/res); pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $a/AndroidManifest.xml)); fi
done
pk+=(com.calvebex.syrivo.lib)
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
  "${as[@]}" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenneren.mobile.ta.android
P
