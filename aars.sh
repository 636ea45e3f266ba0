#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied into target/aar,
# puts their classes into target/classes, and links their resources with src/main/res by aapt into
# R (target/generated-sources/r) and a resource apk, which Robolectric finds through
# test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
res=(-S src/main/res)
pkgs=()
mkdir -p "$t/aars" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
for aar in "$t"/aar/*/*.aar; do
    d=$t/aars/$(basename "$aar" .aar)
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
    if [ -d "$d/res" ]; then
        # This aapt wants ids declared as items.
        [ -f "$d/res/values/values.xml" ] &&
            sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$d/res/values/values.xml"
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay "${res[@]}" --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.ks.helper.byzxy
EOF
