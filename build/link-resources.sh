#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes, links
# all resources with aapt into target/resources.ap_ (adding the tests' assets), writes the R
# classes to target/r and tells Robolectric where the app is.
set -e
cd "$(dirname "$0")/.."
out=$PWD/target
mkdir -p "$out/classes" "$out/r" "$out/ids/values" "$out/test-classes/com/android/tools"
libs=() packages=() ids=""
for aar in "$out"/aar/*/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
    done
    [ -s "$dir/R.txt" ] || continue
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    ids+=$(sed -n 's#^int id \([^ ]*\) .*#<item type="id" name="\1"/>#p' "$dir/R.txt")$'\n'
    if [ -d "$dir/res" ]; then
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
            -e 's#<id name=#<item type="id" name=#g' \
            -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
        libs+=(-S "$dir/res")
    fi
done
echo "<resources>$(sort -u <<<"$ids" | tr -d '\n')</resources>" > "$out/ids/values/ids.xml"
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${libs[@]}" -S "$out/ids" \
    -A src/main/assets --custom-package com.lorriro.vastushastra \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$out/r" -F "$out/resources.ap_"
(cd src/test && aapt add "$out/resources.ap_" assets/* >/dev/null)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.lorriro.vastushastra
EOF
