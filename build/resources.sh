#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars
# (classes into target/classes, resources for aapt), then lets aapt make R for the app and each
# library, and the resources apk that Robolectric reads through test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=()
pkgs=()
for aar in $T/aars/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt v1 does not know the <id name="x"/> tag of newer AARs.
        grep -rlE '<id name=' "$d/res" | xargs -r sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g'
        res+=(-S "$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")" --non-constant-id
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=it.syberel.bva
PROPS
