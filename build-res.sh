#!/bin/sh
# Run by Maven in generate-sources: unpacks the AAR libraries in target/aar (their classes into
# target/classes, their resources beside ours), makes R with Debian's aapt, and tells Robolectric
# where the packed resources and the manifest are.
set -e
cd "$(dirname "$0")"
top=$(pwd)
out=target/aar-unpacked
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/generated-sources/r target/test-classes/com/android/tools
res="-S src/main/res"
# The tests' own resources (the host app's layouts) are packed beside ours.
if [ -d src/test/res ]; then
    res="$res -S src/test/res"
fi
pkgs="com.tencent.tmsecure.dksdk:com.lorveno.mediation"
for aar in target/aar/*.aar; do
    dir="$out/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d target/classes
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
        res="$res -S $dir/res"
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        pkgs="$pkgs:$pkg"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --extra-packages "$pkgs" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$top/target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
EOF
